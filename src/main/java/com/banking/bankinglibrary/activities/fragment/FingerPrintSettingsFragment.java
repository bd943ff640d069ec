package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import app.fingerprint.FingerPrintController;
import app.fingerprint.FingerprintStatus;

/**
 * Biometric login settings: shows whether biometric login is on and how the last enrollment or
 * removal went.
 */
public class FingerPrintSettingsFragment extends AbstractBankingFragment implements FingerPrintController.SettingsView {
    private TextView statusText;
    private TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_settings_fragment, container, false);
        statusText = view.findViewById(R.id.fingerprint_settings_status);
        messageText = view.findViewById(R.id.fingerprint_settings_message);
        statusText.setText(FingerPrintController.Companion.getFingerprintStatusText());
        return view;
    }

    /**
     * Shows the controller's latest state: the on/off text and any message that came with it.
     */
    public void updateFingerprintState(FingerprintStatus status) {
        if (statusText == null) {
            return;
        }
        statusText.setText(FingerPrintController.Companion.getFingerprintStatusText());
        String message = status == null ? null : status.getStatusMessage();
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
