/*
 * Gives the MFA fragments built on this class a Hilt fragment context wrapper and runs member
 * injection when the fragment attaches. Both onAttach overloads build the wrapper once and then
 * inject. getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated
 * views go through this fragment. The injected flag limits injection to one call per instance,
 * even when both overloads run.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.SecureFragment;
import contexts.ContextChecker;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import app.device.ServiceLocator;

public abstract class InjectableMfaFragment extends SecureFragment {
        /**
         * Built lazily on first attach, or on the first getContext call that has a base context,
         * and never cleared in this class.
         */
        public ViewComponentManager.FragmentContextWrapper contextWrapper;

        public boolean contextChecked;

        public boolean injected = false;

        @Override
        public final void onAttach(Activity activity) {
                super.onAttach(activity);
                // A second attach to a different activity fails this check, because the kept
                // wrapper still resolves to the first activity.
                ServiceLocator.check(contextWrapper == null
                                || FragmentComponentManager.findActivity(contextWrapper) == activity,
                                "onAttach called multiple times with different Context! "
                                                + "Hilt Fragments should not be retained.");
                initContextWrapper();
                injectMembers();
        }

        @Override
        public final void onAttach(Context context) {
                super.onAttach(context);
                initContextWrapper();
                injectMembers();
        }

        private void initContextWrapper() {
                if (contextWrapper == null) {
                        contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
                        contextChecked = ContextChecker.check(super.getContext());
                }
        }

        @Override
        public final Context getContext() {
            // Returns null only when there is no base context and the stored check result is
            // false; otherwise the wrapper is built if needed and returned.
            if(super.getContext() == null && !contextChecked)
                return null;
            else
            {
                initContextWrapper();
                return contextWrapper;
            }
        }

        @Override
        public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
                LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
                return layoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
        }

        // Injects only once per instance
        @Override
        public final void injectMembers() {
                if (!injected) {
                        // The flag is set before the component call, so a re-entrant injectMembers
                        // during injection returns at once.
                        injected = true;
                        ((FragmentHostResultCallback)getComponent()).onResult((FragmentHost)this);
                }
        }
}
