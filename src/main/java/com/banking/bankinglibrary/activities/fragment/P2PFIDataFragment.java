/*
 * Reads the FI data from the profile held by the hosting P2PActivity and writes its name and phone
 * number into the p2p_fi_data text. It also hands this fragment to a CallPhoneClickListener for
 * the call button.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;

/**
 * Who answers questions about sending money to people (the P2P profile's FI data), with a button
 * that calls them.
 */
public class P2PFIDataFragment extends BaseBankingController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_fi_data_fragment, container, false);
        P2PFIDataContainer data = getFiDataContainer();
        ((TextView) rootView.findViewById(R.id.p2p_fi_data)).setText(getString(R.string.p2p_fi_data, data.getName(), data.getPhoneNumber()));
        rootView.findViewById(R.id.p2p_fi_call).setOnClickListener(new CallPhoneClickListener(this));
        return rootView;
    }

    public P2PFIDataContainer getFiDataContainer() {
        // The host must be a P2PActivity. requireActivity throws if the fragment is not attached,
        // and a null profile throws a NullPointerException.
        return ((P2PActivity) requireActivity()).profile.fiData;
    }
}
