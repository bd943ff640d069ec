package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;

/**
 * The bank refused the P2P registration: its words (the "message" argument), and a button that
 * calls the bank's support number.
 */
public class P2PRegistrationErrorFragment extends BaseBankingController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_registration_error_fragment, container, false);
        ((TextView) rootView.findViewById(R.id.p2p_registration_error)).setText(requireArguments().getString("message"));
        // The button calls the bank's support number.
        rootView.findViewById(R.id.p2p_call_support).setOnClickListener(new CallSupportClickListener(this));
        return rootView;
    }
}
