package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.widget.RadioGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.device.ServiceLocator;
import app.registry.SessionState;

/**
 * Base of the second-factor screens of a sign-in (MFA). They run while the sign-in is pending:
 * each sends its request, reads the answer as a network event, and moves on to the next MFA
 * screen, back to the login screen, or completes the sign-in like the login screen does.
 */
public abstract class BaseMfaFragment extends AbstractBankingFragment {

    /** Channel types of a one-time passcode, and of an out-of-band approval call. */
    public static final String CHANNEL_SMS = "SMS";
    public static final String CHANNEL_VOICE = "VOICE";
    public static final String CHANNEL_OOB = "OOB";

    /** Extra naming the out-of-band status MFAOOBStatusActivity shows. */
    public static final String EXTRA_OOB_STATUS = "mfa_oob_status";

    /** Request code of the call permission both call buttons ask for. */
    public static final int CALL_PHONE_REQUEST = 5;

    /**
     * The MFA screens are part of the pending sign-in: unlike the login screen they leave the
     * pending flag as they found it, so the login screen still sees the user leave the MFA flow.
     * A screen left behind once the sign-in completed closes.
     */
    @Override
    public void onResume() {
        // The flag is saved before the base onResume and put back after it, so whatever the base
        // does to it is undone on MFA screens.
        boolean pending = AbstractBankingFragment.mfaPending;
        super.onResume();
        AbstractBankingFragment.mfaPending = pending;
        // An MFA screen still on the stack after the sign-in completed closes as soon as it
        // resumes.
        if (SessionState.getInstance().loggedIn && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        hideProgressDialog();
        // Only arg1 2002 reaches onMfaResult. Any other value goes through the error handling.
        if (msg.arg1 == 2002) {
            onMfaResult(msg);
        } else {
            onErrorResponse(msg);
        }
    }

    /**
     * The answer to a request this screen sent; arg2 is its request type.
     */
    public abstract void onMfaResult(Message msg);

    /**
     * Too many wrong codes lock the user out: the pending sign-in ends on the login screen, which
     * tells why. Other errors show their message here.
     */
    @Override
    public void onErrorResponse(Message msg) {
        // The error is looked up by arg2. The code is trimmed and compared ignoring case. A
        // missing container or code falls through to the normal error display.
        if (msg.arg1 == 2008) {
            ErrorDataContainer error = SessionState.getInstance().getErrorContainer(msg.arg2);
            if (error != null && error.getErrorCode() != null && error.getErrorCode().trim()
                    .equalsIgnoreCase(Utils.getStringOrNull(R.string.multiple_invalid_login_attempts))) {
                returnToLogin("too_many_attempts");
                return;
            }
        }
        super.onErrorResponse(msg);
    }

    /**
     * Follows the sign-in's MFA state after a second factor was given: ACCEPTED (or OK) completes
     * the sign-in.
     * @return true when the sign-in completed
     */
    public boolean handleMfaStatus(MFADataContainer mfa) {
        // A null container or status does not complete the sign-in. Any status other than ACCEPTED
        // or OK returns false and does nothing, leaving the next step to the caller.
        String status = mfa != null ? mfa.getMFAStatus() : null;
        if (status != null && (status.equalsIgnoreCase("ACCEPTED") || status.equalsIgnoreCase("OK"))) {
            onLoginSuccess();
            return true;
        }
        return false;
    }

    /**
     * The second factor is given: the session goes back to the normal timeout, the sign-in
     * completes to the first screen after login, and this MFA screen closes.
     */
    @Override
    public void onLoginSuccess() {
        // The session timer is reset before the result is delivered and the screen closes.
        sessionTimer.reset();
        deliverLoginResult(new Intent());
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Opens the code entry screen for the one-time passcode the server just sent.
     */
    public void openSecurityCode(InitiateOTPDataContainer otp) {
        // The extra keys come from string resources, so the code entry screen must read them with
        // the same resource keys.
        Intent intent = new Intent(hostContext, SecurityCodeActivity.class);
        intent.putExtra(Utils.getStringOrNull(R.string.title_id), Utils.getStringOrNull(R.string.mfa_security_code_title));
        intent.putExtra(Utils.getStringOrNull(R.string.auth_id), otp.getAuthId());
        intent.putExtra(Utils.getStringOrNull(R.string.protocol), otp.getChannelType());
        intent.putExtra(Utils.getStringOrNull(R.string.destination_id), otp.getDestId());
        startActivityWithFlags(intent, false, false);
    }

    /**
     * Opens the screen that waits for the out-of-band approval.
     */
    public void openPollStatus() {
        startActivityWithFlags(new Intent(hostContext, MFAPollStatusActivity.class), false, false);
    }

    /**
     * Opens the screen that tells an out-of-band approval did not go through (DENIED or EXPIRED).
     */
    public void openOOBStatus(String status) {
        Intent intent = new Intent(hostContext, MFAOOBStatusActivity.class);
        intent.putExtra(EXTRA_OOB_STATUS, status);
        startActivityWithFlags(intent, false, true);
    }

    /**
     * Ends the pending sign-in on the login screen, with the extra that tells it why.
     */
    public void returnToLogin(String reason) {
        Intent intent = new Intent(hostContext, LoginActivity.class);
        // The reason itself is the extra's key, with the value true. For example,
        // too_many_attempts.
        intent.putExtra(reason, true);
        // The pending flag is cleared before the login screen starts, because this sign-in is
        // over.
        AbstractBankingFragment.mfaPending = false;
        startActivityWithFlags(intent, true, true);
    }

    /**
     * The channel the checked radio button stands for.
     */
    public static String checkedChannel(RadioGroup channels) {
        // An empty group (no checked button) or any other id falls back to SMS.
        int checked = channels.getCheckedRadioButtonId();
        if (checked == R.id.mfa_channel_voice) {
            return CHANNEL_VOICE;
        }
        if (checked == R.id.mfa_channel_oob) {
            return CHANNEL_OOB;
        }
        return CHANNEL_SMS;
    }

    /**
     * The call buttons ask for the call permission first; once granted the bank's number is
     * dialled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since one permission is asked for. An empty result, as
        // from a cancelled request, dials nothing.
        if (requestCode == CALL_PHONE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The number is read from the configuration when the permission is granted, not when
            // the button was pressed.
            FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            Utils.dialPhone(fiSpecificConfiguration.getPhone().getPhoneNumber());
        }
    }
}
