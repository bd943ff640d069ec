package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultStatus;

import app.device.SharedPrefs;
import app.fingerprint.FingerPrintController;
import app.fingerprint.FingerprintCipherHelper;
import app.fingerprint.FingerprintStatus;
import app.registry.SessionState;
import vault.SecureVaultInitializer;

/**
 * Biometric login settings: a switch that turns biometric login on (the biometric prompt
 * encrypts with a new key, then the bank enrols an alternate credential that the vault keeps) or
 * off (the bank removes the credential, then the device forgets it), and the state it is in.
 */
public class FingerPrintSettingsFragment extends AbstractBankingFragment implements FingerPrintController.SettingsView {
    /**
     * Request code of the biometric enrolment this screen starts.
     */
    public static final int REQUEST_CODE = 1058;

    public CompoundButton fingerprintSwitch;
    private TextView statusText;
    private TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_settings_fragment, container, false);
        rootView = view;
        fingerprintSwitch = view.findViewById(R.id.fingerprint_settings_switch);
        statusText = view.findViewById(R.id.fingerprint_settings_status);
        messageText = view.findViewById(R.id.fingerprint_settings_message);
        fingerprintSwitch.setText(Utils.getFormattedString(R.string.fingerprint_settings_switch_label, biometricName()));
        // A click listener rather than a checked-change one, so setChecked in refreshSettings
        // never opens a dialog.
        fingerprintSwitch.setOnClickListener(this);
        // Called once the fields above are found; before then it returns early.
        refreshSettings();
        return view;
    }

    /**
     * The switch was flipped by the user: turning on or off is confirmed first.
     */
    @Override
    public void onClick(View v) {
        if (v != fingerprintSwitch) {
            return;
        }
        // The switch has already toggled when the click arrives, so checked means the user asked
        // for on.
        if (fingerprintSwitch.isChecked()) {
            // Not cancelable: only the two buttons close it, and each one decides what becomes of
            // the switch.
            new AlertDialog.Builder(requireActivity())
                    .setTitle(Utils.getFormattedString(R.string.fingerprint_enable_dialog_title, biometricName()))
                    .setMessage(Utils.getFormattedString(R.string.fingerprint_enable_dialog_message, biometricName()))
                    .setPositiveButton(R.string.fingerprint_enable_dialog_positive, (dialog, which) -> startEnrollment())
                    .setNegativeButton(R.string.fingerprint_dialog_cancel, new FingerPrintCancelClickListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            // Signed in as the user it belongs to, the bank is asked to remove the credential;
            // otherwise only this device forgets it.
            boolean ownEnrollment = SessionState.getInstance().loggedIn
                    && FingerPrintController.Companion.isUsernameLoginSelected();
            // The positive button either asks the bank to remove the credential or only runs the
            // login listener for this device.
            new AlertDialog.Builder(requireActivity())
                    .setTitle(Utils.getFormattedString(R.string.fingerprint_disable_dialog_title, biometricName()))
                    .setMessage(R.string.fingerprint_disable_dialog_message)
                    .setPositiveButton(R.string.fingerprint_disable_dialog_positive, ownEnrollment
                            ? (dialog, which) -> requestUnenrollment()
                            : new FingerPrintLoginClickListener(this))
                    .setNegativeButton(R.string.fingerprint_dialog_cancel, new FingerPrintDisableClickListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Shows the biometric prompt over a cipher made with a new key; what the prompt gives goes to
     * the controller in mode 1, which asks the bank for the alternate credential.
     */
    private void startEnrollment() {
        // The controller is shared; this screen registers itself to hear how the enrolment ends.
        FingerPrintController controller = FingerPrintController.getInstance();
        controller.setSettingsView(this);
        controller.setContext(requireContext());
        // The controller and the cipher helper must both be in mode 1 before the prompt opens.
        controller.setMode(1);
        FingerprintCipherHelper helper = FingerprintCipherHelper.getInstance();
        helper.callback = controller;
        helper.mode = 1;
        // No prompt opens when the cipher cannot be made.
        if (helper.initCipher(1, null)) {
            helper.authenticate(new BiometricPrompt.CryptoObject(helper.cipher), requireContext(), this);
        }
    }

    /**
     * Asks the bank to remove this device's alternate credential. The controller handles the
     * answer (an error comes back through updateFingerprintState); this screen hears it after.
     */
    private void requestUnenrollment() {
        FingerPrintController controller = FingerPrintController.getInstance();
        controller.setSettingsView(this);
        // Starts from the initial state, so the answer is judged on its own.
        controller.setCurrentState(new FingerprintStatus(null, null, null, FingerPrintState.INITIAL_STATE, null, -1));
        String token = SecureVaultInitializer.get(androidx.window.layout.b_2.r()).readToken(androidx.activity.o_2.G());
        // The token read from the vault goes with the removal request.
        controller.requestAlternateCredential(token, new AlternateCredentialsInfoObj(AlternateCredentialsInfoObj.UNENROLL));
        // Registered under the request's id once it is known; the controller handles the message
        // before this screen checks the vault.
        SessionState.getInstance().addListener(controller.getRequestId(), message -> {
            controller.onNetworkEvent(message);
            unenrollmentAnswered();
        });
    }

    /**
     * Once the controller has removed the biometric vault, biometric login is off: OK forgets it
     * here too and ends a session that was signed in with it.
     */
    private void unenrollmentAnswered() {
        // Nothing is shown when the screen has gone or the vault still holds the credential; an
        // error reaches the screen through updateFingerprintState.
        if (isAdded() && !biometricVaultHeld()) {
            refreshSettings();
            showResult(Utils.getFormattedString(R.string.fingerprint_unenrollment_success, biometricName()),
                    new FingerPrintLoginClickListener(this));
        }
    }

    /**
     * Whether the vault that enrolment makes for the biometric login still holds its credential;
     * turning biometric login off deletes it.
     */
    private static boolean biometricVaultHeld() {
        // Any status but NO_DATA_FOUND, errors included, counts as held.
        return SecureVaultStatus.getStatus(androidx.activity.o_2.b0()) != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
    }

    /**
     * Shows the switch and the on/off text as the stored settings say: on when this device holds
     * a biometric login of the signed-in user (of anyone while signed out). Turning it on needs a
     * signed-in user and a usable biometric.
     */
    public void refreshSettings() {
        // May be called before onCreateView has found the switch; there is nothing to show yet.
        if (fingerprintSwitch == null) {
            return;
        }
        boolean loggedIn = SessionState.getInstance().loggedIn;
        // Turning biometric login off deletes its vault; the stored owner goes with it, so that
        // neither this screen nor the login screen offers it any more.
        if (!biometricVaultHeld()) {
            SharedPrefs.remove(androidx.activity.o_2.P());
        }
        // For example, signed out with a stored owner shows on; signed in, it shows on only when
        // username login is selected.
        boolean on = SharedPrefs.contains(androidx.activity.o_2.P())
                && (!loggedIn || FingerPrintController.Companion.isUsernameLoginSelected());
        fingerprintSwitch.setChecked(on);
        // Left enabled while on, so it can always be turned off; turning on needs a session, the
        // feature and a usable biometric.
        fingerprintSwitch.setEnabled(on || (loggedIn && FingerPrintController.isFingerprintEnabled()
                && BiometricUtils.isBiometricAvailable(requireContext())));
        statusText.setText(FingerPrintController.Companion.getFingerprintStatusText());
        // Signed out and off: the message explains that turning it on needs a sign-in.
        if (!loggedIn && !on) {
            showMessage(Utils.getFormattedString(R.string.fingerprint_sign_in_required, biometricName()));
        }
    }

    /**
     * Shows the controller's latest state: the on/off text, and what came of an enrolment, or the
     * error a removal met.
     */
    public void updateFingerprintState(FingerprintStatus status) {
        // The controller may call after the screen has gone.
        if (!isAdded() || fingerprintSwitch == null) {
            return;
        }
        // Refreshed for every status, null included, before any message for the state.
        refreshSettings();
        FingerPrintState state = status == null ? null : status.getFingerPrintState();
        if (state == null) {
            return;
        }
        switch (state) {
            case ENROLLMENT_SUCCESS:
                showMessage(Utils.getFormattedString(R.string.fingerprint_enrollment_success, biometricName()));
                break;
            case ENROLLMENT_ERROR:
                showResult(Utils.getFormattedString(R.string.fingerprint_enrollment_error, biometricName()),
                        new FingerPrintDisableClickListener(this));
                break;
            case UNENROLLMENT_ERROR:
                showResult(Utils.getFormattedString(R.string.fingerprint_unenrollment_error, biometricName()),
                        new FingerPrintDisableClickListener(this));
                break;
            case TIMEOUT_ERROR:
                // The bank no longer knows the session: back to the login screen.
                showResult(Utils.getStringOrNull(R.string.fingerprint_timeout_error),
                        (dialog, which) -> endSession(true, true));
                break;
            case SYSTEM_ERROR:
            case INVALID_KEY:
                showResult(Utils.getFormattedString(R.string.fingerprint_system_error, biometricName()),
                        new FingerPrintDisableClickListener(this));
                break;
            case AUTHENTICATION_ERROR:
                // The prompt was closed or gave up; the switch is back off.
                showMessage(status.getStatusMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Signs out and returns to the login screen. timedOut makes the login screen say the
     * session timed out; serverEnded skips telling the bank, which has ended it already.
     */
    public void endSession(boolean timedOut, boolean serverEnded) {
        Activity activity = getActivity();
        // Only an IFSActivityController can log out; in any other activity this does nothing.
        if (!(activity instanceof IFSActivityController)) {
            return;
        }
        IFSActivityController controller = (IFSActivityController) activity;
        controller.timeoutLogout = timedOut;
        // The bank is told through LogoutService only when it has not ended the session itself.
        if (!serverEnded) {
            controller.startService(new Intent(controller, LogoutService.class));
        }
        controller.performLogout();
    }

    private void showMessage(String message) {
        messageText.setText(message);
        // An empty or null message hides the text instead of leaving a blank line.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private void showResult(String message, DialogInterface.OnClickListener onOk) {
        showMessage(message);
        // Not cancelable, so OK's listener always runs.
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, onOk)
                .setCancelable(false)
                .show();
    }

    private String biometricName() {
        return BiometricUtils.getBiometricName(requireContext());
    }
}
