package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.request.beans.AddMFAChannelInfoObj;
import com.banking.bankinglibrary.tab.components.PhoneTextView;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A second-factor sign-in with no number on file (MFAAddChannelActivity): the user enters a phone
 * number and how to get the code; the server sends a one-time passcode there, SecurityCodeActivity
 * takes it, and the number is kept once the code is verified.
 */
public class MFAAddChannelFragment extends BaseMfaFragment {

    public PhoneTextView phoneField;
    public RadioGroup channelGroup;
    public View continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.mfa_add_channel_fragment, container, false);
        phoneField = rootView.findViewById(R.id.tfrAmntEditTxt);
        channelGroup = rootView.findViewById(R.id.mfa_channel_group);
        continueButton = rootView.findViewById(R.id.mfa_continue);
        continueButton.setOnClickListener(this);
        initialized = true;
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // stripSeparators keeps only the dialable characters, so "(555) 010-2000" counts as ten
        // digits. A number typed with a leading +1 counts as twelve and is refused.
        String number = PhoneNumberUtils.stripSeparators(String.valueOf(phoneField.getText()));
        if (number.length() != 10) {
            showAlertDialog(R.string.mfa_enter_phone_number, R.string.AlertTitle_Sorry);
            return;
        }
        // The loading indicator stays up until the answer reaches onMfaResult or the error
        // handling.
        showLoading();
        Utils.startNetworkRequest(new AddMFAChannelInfoObj(number, checkedChannel(channelGroup)), this);
    }

    @Override
    public void onMfaResult(Message msg) {
        // Only the answer to the add-channel request opens the code screen. Any other message is
        // ignored.
        if (msg.arg2 == AddMFAChannelInfoObj.REQUEST_TYPE) {
            openSecurityCode((InitiateOTPDataContainer) msg.obj);
        }
    }
}
