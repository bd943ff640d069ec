/*
 * Runs a fingerprint sign-in. Either the button or an automatic prompt on resume starts
 * authentication through the FingerPrintController singleton, and the outcome comes back through
 * onStateUpdate. On a successful verification, fingerprint_login is recorded and the SecureVault
 * is opened with values read from SharedPrefs. An AuthTokenAlternateInfoObj is then built from the
 * vault's secret and passed to handleLoginResult. Other failure states send a FingerprintEvent to
 * the host, and unlisted states change nothing. Events reach the host only if the activity
 * implements Callback; otherwise they are dropped and the prompt never opens by itself.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.device.SharedPrefs;
import app.fingerprint.FingerPrintController;
import app.fingerprint.FingerprintStatus;
import app.registry.SessionState;
import fingerprint.FingerprintEvent;
import vault.SecureVault;
import vault.SecureVaultInitializer;

/**
 * The fingerprint page of the login pager: the biometric prompt unlocks the alternate credential
 * kept in the vault, which is then submitted for sign-in. Progress and errors go to the host
 * through Callback.
 */
public class FingerprintLoginFragment extends AbstractBankingFragment implements FingerPrintController.StateCallback {

    /**
     * Implemented by the activity hosting the pager.
     */
    public interface Callback {
        boolean isFirstStart();

        void handleEvent(FingerprintEvent event);
    }

    /**
     * Stays null when the host activity does not implement Callback, which is why onResume and
     * sendEvent check it before use.
     */
    public Callback fingerprintCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            fingerprintCallback = (Callback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_login_layout, container, false);
        TextView label = view.findViewById(R.id.fingerprint_login_text);
        label.setText(Utils.getFormattedString(R.string.fingerprint_login_label,
                BiometricUtils.getBiometricName(requireContext())));
        // Each tap starts a new authentication; nothing here stops a second tap while a prompt is
        // already open.
        view.findViewById(R.id.fingerprint_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAuthentication();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt opens by itself only on the activity's first start, when this page is the
        // one the user last signed in with.
        if (fingerprintCallback != null && fingerprintCallback.isFirstStart()
                && "fingerprint_login".equals(SharedPrefs.getString(androidx.activity.o_2.N()))
                && BiometricUtils.isAutoPromptEnabled(requireContext())) {
            startAuthentication();
        }
    }

    private void startAuthentication() {
        // This fragment is passed twice, once as the StateCallback, so the controller's result
        // arrives in onStateUpdate below.
        FingerPrintController.getInstance().startAuthentication(this, requireContext(), this);
    }

    @Override
    public void onStateUpdate(FingerprintStatus status) {
        // Only the four states below are handled; any other state leaves the screen as it is.
        FingerPrintState state = status.getFingerPrintState();
        if (state == FingerPrintState.VERIFICATION_SUCCESS) {
            submitStoredCredential();
        } else if (state == FingerPrintState.AUTHENTICATION_ERROR) {
            // The controller's error code and status message are forwarded to the host unchanged.
            sendEvent(FingerprintEvent.Type.AUTHENTICATION_STATE_CHANGED, status.getErrorCode(), status.getStatusMessage());
        } else if (state == FingerPrintState.INVALID_KEY) {
            // The enrolled key is gone, so biometric login is switched off and the page removed.
            SharedPrefs.remove(androidx.activity.o_2.P());
            // There is no code or message here, so the host gets 0 and null.
            sendEvent(FingerprintEvent.Type.REFRESH_LOGIN_SCREEN, 0, null);
        } else if (state == FingerPrintState.SYSTEM_ERROR) {
            // A system error is reported to the host as FILE_WRITE_ERROR with the generic
            // fingerprint error text. This is the same event sent when the vault yields no
            // credential.
            sendEvent(FingerprintEvent.Type.FILE_WRITE_ERROR, 0,
                    Utils.getStringOrNull(R.string.fingerprint_authentication_error));
        }
    }

    /**
     * Opens the vault with the key and password saved at enrollment and submits the alternate
     * credential it holds.
     */
    private void submitStoredCredential() {
        // This is written before the vault is opened, so it stays recorded even if no credential
        // is found below.
        SharedPrefs.putString(androidx.activity.o_2.O(SessionState.getInstance().useTinAccounts), "fingerprint_login");
        // The vault initializer must run before get can return the SecureVault instance.
        SecureVaultInitializer.initialize(requireContext());
        SecureVault vault = SecureVaultInitializer.get(SecureVault.class);
        String password = SharedPrefs.getString(androidx.activity.o_2.Q());
        String credential = null;
        // An empty saved password skips open entirely, and a failed open leaves credential null.
        // Both cases end in the error event below.
        if (!TextUtils.isEmpty(password)
                && vault.open(SharedPrefs.getString(androidx.activity.o_2.R()), password)) {
            credential = vault.getSecret(androidx.activity.o_2.E());
        }
        if (TextUtils.isEmpty(credential)) {
            sendEvent(FingerprintEvent.Type.FILE_WRITE_ERROR, 0,
                    Utils.getStringOrNull(R.string.fingerprint_authentication_error));
            return;
        }
        // A fresh UUID is stored as the pending session key before the credential is handed on for
        // sign-in.
        SessionState.getInstance().pendingSessionKey = Utils.generateUuid();
        AuthTokenAlternateInfoObj credentialInfo = new AuthTokenAlternateInfoObj();
        credentialInfo.setFiId(Utils.replaceDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        // The credential type is sent as its enum constant name.
        credentialInfo.setType(BiometricUtils.getCredentialType(requireContext()).name());
        credentialInfo.setValue(credential);
        // handleLoginResult is inherited from AbstractBankingFragment and receives the assembled
        // credential.
        handleLoginResult(credentialInfo);
    }

    private void sendEvent(FingerprintEvent.Type type, int code, String message) {
        // With no host, the event is silently discarded.
        if (fingerprintCallback != null) {
            fingerprintCallback.handleEvent(new FingerprintEvent(type, code, message));
        }
    }
}
