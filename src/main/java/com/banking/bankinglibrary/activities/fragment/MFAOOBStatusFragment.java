package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * An out-of-band approval that did not go through (MFAOOBStatusActivity): says whether it was
 * declined or ran out of time; the user may try again from the numbers on file or call the bank.
 */
public class MFAOOBStatusFragment extends BaseMfaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.mfa_oob_status_fragment, container, false);
        String status = requireActivity().getIntent().getStringExtra(EXTRA_OOB_STATUS);
        TextView message = rootView.findViewById(R.id.mfa_oob_status_message);
        // Anything other than DENIED, including a missing extra, reads as expired.
        message.setText("DENIED".equalsIgnoreCase(status) ? R.string.mfa_oob_denied : R.string.mfa_oob_expired);
        rootView.findViewById(R.id.mfa_try_again).setOnClickListener(this);
        rootView.findViewById(R.id.mfa_call_us).setOnClickListener(new MfaCallSupportClickListener(this));
        initialized = true;
        return rootView;
    }

    /**
     * Try again: back to the numbers on file, which this screen was opened over.
     */
    @Override
    public void onClick(View v) {
        // Nothing is sent from here. Closing uncovers the screen that opened this one.
        requireActivity().finish();
    }

    /**
     * This screen starts no request, so there is nothing to handle.
     */
    @Override
    public void onMfaResult(Message msg) {
    }
}
