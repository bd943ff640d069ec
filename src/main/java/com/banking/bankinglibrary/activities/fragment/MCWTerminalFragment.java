/*
 * Inflates the withdrawal terminal layout and keeps its success and error sections and text views
 * in public fields. onCreateView only looks these views up. Which section is visible and what the
 * texts say are left to whoever holds the fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;

/** The end of a withdrawal: what to do at the ATM, or what went wrong. */
public class MCWTerminalFragment extends BaseBankingController {
    public View successLayout;
    public View errorLayout;
    public TextView errorTitle;
    public TextView errorMessage;
    public TextView initiatedMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached views belong to this inflated layout and are only meaningful while the
        // fragment's view exists.
        rootView = inflater.inflate(R.layout.fragment_mobile_cash_terminal, container, false);
        successLayout = rootView.findViewById(R.id.terminal_success);
        errorLayout = rootView.findViewById(R.id.terminal_error);
        errorTitle = (TextView) rootView.findViewById(R.id.terminal_error_title);
        errorMessage = (TextView) rootView.findViewById(R.id.terminal_error_message);
        initiatedMessage = (TextView) rootView.findViewById(R.id.terminal_initiated_message);
        return rootView;
    }
}
