/*
 * Shows a fixed error-state screen by inflating one layout through the base controller's themed
 * inflater and keeping the result as the root view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;

public class ErrorStateFragment extends BaseBankingController {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LayoutInflater inflaterImpl = getThemedInflater(inflater);
        // Passing false leaves attaching the view to the fragment host, while rootView keeps it
        // for the base controller.
        rootView = inflaterImpl.inflate(R.layout.error_state_fragment_layout, container, false);
        return rootView;
    }

}
