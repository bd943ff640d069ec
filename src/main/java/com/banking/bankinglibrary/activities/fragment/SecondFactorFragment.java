package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;

import app.navigation.P2PFlow;

/**
 * The second factor a payment needs: the code the bank sent (its words in the "message" argument).
 * Submit, or Done on the keyboard, gives the code to the flow, which sends the payment with it.
 */
public class SecondFactorFragment extends BaseBankingController {

    public P2PFlow p2pActivity;
    public EditText inputField;
    /** Shown with the input when EditableTextRevealListener swaps the read-only text for it. */
    public View inputContainer;
    /** Whether the input has been revealed in place of the read-only text. */
    public boolean inputRevealed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be P2PActivity; its flow is taken once, at attach.
        p2pActivity = ((P2PActivity) context).p2pFlow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_second_factor_fragment, container, false);
        ((TextView) rootView.findViewById(R.id.p2p_second_factor_message)).setText(requireArguments().getString("message"));
        inputField = rootView.findViewById(R.id.p2p_second_factor_code);
        inputField.setOnEditorActionListener(new SubmitOnEnterListener(this));
        rootView.findViewById(R.id.p2p_second_factor_submit).setOnClickListener(new SubmitClickListener(this));
        return rootView;
    }

    /** An empty code is asked for again; else the code goes to the flow. */
    public void validateFields() {
        // A code of only spaces counts as empty.
        if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
            inputField.setError(getString(R.string.p2p_enter_code));
            return;
        }
        // A valid code goes on exactly as a tap on the field would.
        new SecondFactorClickListener(this).onClick(inputField);
    }
}
