/*
 * Item-click listener that runs the list action at the tapped position against the fragment's
 * owner and then closes the owner.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import actions.ListAction;

public final class PayeeItemClickListener implements AdapterView.OnItemClickListener {
    public final ActionListFragment fragment;

    public PayeeItemClickListener(ActionListFragment actionListFragment) {
        this.fragment = actionListFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ActionListFragment actionListFragment = this.fragment;
        // Positions at or past the end of the actions list are ignored, as are null entries.
        if (i < actionListFragment.actions.size()) {
            ListAction listAction = (ListAction) actionListFragment.actions.get(i);
            if (listAction != null) {
                // The action runs before the owner is closed, so it still has an open owner to act
                // on.
                listAction.perform(actionListFragment.owner);
                actionListFragment.owner.close();
            }
        }
    }
}
