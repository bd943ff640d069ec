package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The head of the code entry screen (SecurityCodeActivity): says how the code was sent, and offers
 * to call the bank when no code arrives.
 */
public class MFAVerifyCodeFragment extends BaseMfaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.mfa_verify_code_fragment, container, false);
        // The channel extra is keyed by the protocol string resource.
        String channel = requireActivity().getIntent().getStringExtra(Utils.getStringOrNull(R.string.protocol));
        TextView message = rootView.findViewById(R.id.mfa_verify_code_message);
        // Only the voice channel says "call". Any other value, or none, says "text".
        message.setText(CHANNEL_VOICE.equals(channel) ? R.string.mfa_code_sent_by_call : R.string.mfa_code_sent_by_text);
        rootView.findViewById(R.id.mfa_call_us).setOnClickListener(new MfaCallPhoneClickListener(this));
        initialized = true;
        return rootView;
    }

    /**
     * This screen starts no request, so there is nothing to handle.
     */
    @Override
    public void onMfaResult(Message msg) {
    }
}
