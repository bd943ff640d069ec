package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Takes the one-time passcode (SecurityCodeActivity) and has the server verify it; a verified
 * code completes the sign-in, a wrong one shows the server's message and the user may try again.
 */
public class SecurityCodeFragment extends BaseMfaFragment {

    public EditText otpInput;
    public View submitButton;
    /** The code's verification request, filled in by SecurityCodeActivity. */
    public VerifyOTPInfoObj verifyOtpInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.security_code_fragment, container, false);
        otpInput = rootView.findViewById(R.id.security_code_input);
        submitButton = rootView.findViewById(R.id.security_code_submit);
        submitButton.setOnClickListener(this);
        initialized = true;
        return rootView;
    }

    /**
     * The submit button: the typed code goes into the verification request, which is sent.
     */
    @Override
    public void onClick(View v) {
        // The code is taken as typed, with no trimming.
        String OTPCode = otpInput.getText().toString();
        // With no request filled in, verifyOtp gets null and nothing is sent.
        if (null != verifyOtpInfo) verifyOtpInfo.setOneTimePasscode(OTPCode);
        verifyOtp(verifyOtpInfo);
    }

    /**
     * Sends the code to the server; an empty code is not sent.
     */
    public void verifyOtp(VerifyOTPInfoObj info) {
        if (info == null) {
            return;
        }
        // An empty code gives an alert and no request.
        if (TextUtils.isEmpty(info.oneTimePasscode)) {
            showAlertDialog(R.string.mfa_enter_security_code, R.string.AlertTitle_Sorry);
            return;
        }
        showLoading();
        Utils.startNetworkRequest(info, this);
    }

    @Override
    public void onMfaResult(Message msg) {
        // Only verification answers are handled here.
        if (msg.arg2 == VerifyOTPInfoObj.REQUEST_TYPE) {
            handleMfaStatus((MFADataContainer) msg.obj);
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        // A wrong code clears the input before the base class shows the message.
        otpInput.setText("");
        super.onErrorResponse(msg);
    }
}
