package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.device.ActivityLauncher;
import app.device.SessionTimer;
import app.device.SharedPrefs;
import app.registry.SessionState;

/**
 * Base for the sign-in screens: sends the login requests, receives their answers as network
 * events, and either completes the sign-in or shows the error the server returned.
 * Answers: arg1 2002 is success, 2008 a server error whose details are stored under arg2, any
 * other status a network or service failure.
 */
public abstract class AbstractBankingFragment extends BaseBankingController
        implements NetworkEventListener, View.OnClickListener {
    /**
     * Ids of the dialogs telling the user that the app or the OS must be updated.
     */
    public static final int APP_UPDATE_DIALOG_ID = 1005;
    /**
     * showStatusAction passes its status straight to showDialog, so only these two values get the
     * update dialogs; any other id goes to super.onCreateDialog.
     */
    public static final int OS_UPDATE_DIALOG_ID = 1006;

    /**
     * Set while the user is in the MFA screens of a sign-in that is not finished yet.
     */
    public static boolean mfaPending = false;
    /**
     * Whether a screen keeps a session going apart from the signed-in state (the add-recipient page
     * logs out only while either holds).
     */
    public static boolean sessionActive;

    /**
     * A shared timer, restarted when a sign-in completes.
     */
    public final SessionTimer sessionTimer = SessionTimer.getInstance();
    /**
     * The activity context, set on attach.
     */
    public Context hostContext;
    /**
     * Set by the subclass once its views are set up.
     */
    public boolean initialized = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until attached; the conversion screen's intent is built from it.
        hostContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back here while MFA is still pending means the user left the MFA screens.
        if (mfaPending) {
            // Cleared before the hook so the hook runs once per pending MFA, even if this screen
            // resumes again.
            mfaPending = false;
            onLoginCancelled();
        }
        // Runs on every resume, not only when a request is sent.
        updateRememberUser();
    }

    public Context appContext() {
        return requireContext().getApplicationContext();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * @return the intent of the host activity, or null while detached
     */
    public Intent getIntentOrNull() {
        Activity activity = getActivity();
        return activity != null ? activity.getIntent() : null;
    }

    public Window getWindow() {
        return requireActivity().getWindow();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetworkEvent(Message msg) {
        // Answers that arrive after detach are dropped, and their progress dialog is not hidden
        // here.
        if (isAdded()) {
            handleMessage(msg);
        }
    }

    /**
     * Handles the answer to a request sent from this screen.
     */
    public void handleMessage(Message msg) {
        // Hidden before either branch; onErrorResponse hides it again, which does no harm.
        hideProgressDialog();
        if (msg.arg1 == 2002) {
            onLoginResult();
        } else {
            onErrorResponse(msg);
        }
    }

    /**
     * Shows the error of a failed request: the server's message for a server error, a network
     * message otherwise.
     */
    public void onErrorResponse(Message msg) {
        hideProgressDialog();
        if (msg.arg1 == 2008) {
            // arg2 is the key the error details were stored under; error may be null.
            ErrorDataContainer error = SessionState.getInstance().getErrorContainer(msg.arg2);
            // A legacy user converts the sign-in details on the bank's conversion page first.
            if (AdaptiveConversionActivity.isConversionError(error)) {
                startActivityWithFlags(new Intent(hostContext, AdaptiveConversionActivity.class), false, false);
                return;
            }
            // Fallback order: the bank's configured text for the trimmed code, then the server's
            // message, then the generic backend error.
            String message = null;
            if (error != null && error.getErrorCode() != null) {
                message = stripLabelPrefix(error.getErrorCode().trim());
            }
            if (TextUtils.isEmpty(message) && error != null) {
                message = error.getErrorMessage();
            }
            if (TextUtils.isEmpty(message)) {
                message = Utils.getStringOrNull(R.string.AlertMessage_BackendServerError);
            }
            showAlert(R.string.AlertTitle_Sorry, message);
        } else if (msg.arg1 == 2007) {
            showAlertDialog(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);
        } else {
            showAlertDialog(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
        }
    }

    /**
     * Called when a login request succeeded; the subclass decides the next step.
     */
    public void onLoginResult() {
        onLoginSuccess();
    }

    /**
     * The user is signed in and needs no further check: the sign-in is completed.
     */
    public void onLoginSuccess() {
        deliverLoginResult(new Intent());
    }

    /**
     * Completes the sign-in: the session is marked signed in and the first screen after login
     * opens with the extras of data, after the conditions the bank asks the user to go through.
     */
    public void deliverLoginResult(Intent data) {
        // The session is marked signed in and persisted before any navigation, so the next screen
        // already sees it.
        SessionState.getInstance().setLoggedIn(true);
        SharedPrefs.putBoolean("LOGIN_STATUS", true);
        // Cleared so that onResume does not report this finished sign-in as cancelled.
        mfaPending = false;
        dismissDialogs();
        sessionTimer.restartTimer();
        Activity activity = getActivity();
        // Only an IFSActivityController host navigates; any other host is marked signed in but
        // opens nothing.
        if (activity instanceof IFSActivityController) {
            IFSActivityController controller = (IFSActivityController) activity;
            controller.sessionActive = true;
            // Conditions the bank still asks for come first; the conditions screen gets data in
            // place of the first screen.
            if (PostLoginConditionsActivity.pendingConditions().isEmpty()) {
                ActivityLauncher.launch(controller.navigationHelper, controller, data);
            } else {
                PostLoginConditionsActivity.start(controller, data);
            }
        }
        // Credentials are forgotten last, after the next screen has been started.
        clearCredentials();
    }

    /**
     * The host logs out for this session-timeout reason, which the login screen shows.
     */
    public void setLogoutReason(int reason) {
        // Throws when detached, and the cast throws when the host is not an IFSActivityController.
        IFSActivityController controller = (IFSActivityController) requireActivity();
        controller.timeoutLogout = true;
        controller.sessionTimeoutType = reason;
    }

    /**
     * Hook for the user leaving a sign-in before it finished; returns true when handled.
     */
    public boolean onLoginCancelled() {
        return false;
    }

    /**
     * Sends a login request; its answer comes back through {@link #handleMessage(Message)}.
     */
    public void handleLoginResult(GlobalLogInfoObj request) {
        showLoading();
        // This screen is the listener, so the answer goes through onNetworkEvent and is dropped
        // once detached.
        Utils.startNetworkRequest(request, this);
        updateRememberUser();
    }

    /**
     * Sends a sign-in request whose success goes to {@link #onLoginResult()} and whose failure to
     * {@link #handleMessage(Message)}.
     */
    public void executeRequest(GlobalLogInfoObj request) {
        showLoading();
        Utils.startNetworkRequest(request, msg -> {
            // The same detach guard as onNetworkEvent, since this callback bypasses it.
            if (!isAdded()) {
                return;
            }
            if (msg.arg1 == 2002) {
                // Progress is hidden before onLoginResult so the next screen does not open under
                // the spinner.
                hideProgressDialog();
                onLoginResult();
            } else {
                handleMessage(msg);
            }
        });
    }

    /**
     * Signs in with client credentials; its answer comes back through
     * {@link #handleMessage(Message)}.
     */
    public void startLoginWithCredentials(ClientCredentialInfoObj credentials, boolean showProgress) {
        // Without progress nothing is shown, yet the answer still hides any progress dialog.
        if (showProgress) {
            showLoading();
        }
        Utils.startNetworkRequest(credentials, this);
        updateRememberUser();
    }

    /**
     * @return true when the error says this user has to sign in with client credentials
     */
    public boolean needsClientCredentials(ErrorDataContainer error) {
        // The code is trimmed and compared ignoring case; a missing resource string never matches.
        return error != null && error.getErrorCode() != null
                && error.getErrorCode().trim().equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode_nomfa));
    }

    /**
     * Starts an activity from this screen; clearTop brings an existing instance forward and
     * finish closes this screen.
     */
    public void startActivityWithFlags(Intent intent, boolean clearTop, boolean finish) {
        Activity activity = getActivity();
        // Detached: nothing starts and the intent gets no flags.
        if (activity == null) {
            return;
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        if (finish) {
            // Finished only after the new activity has been started.
            activity.finish();
        }
    }

    /**
     * Hook to forget the entered credentials.
     */
    public void clearCredentials() {
    }

    /**
     * Clears the password field and keeps the user id; requestFocus moves the focus into it.
     */
    public void clearPasswordOnly(boolean requestFocus) {
        View view = findViewById(R.id.Edt_Password);
        // Also covers a layout without the password field, where the view is null.
        if (view instanceof EditText) {
            ((EditText) view).setText("");
            if (requestFocus) {
                view.requestFocus();
            }
        }
    }

    /**
     * Hook to update the remember-me choice for the current request.
     */
    public void updateRememberUser() {
    }

    public void setRememberUserEnabled(boolean enabled) {
        View view = findViewById(R.id.login_save_userid_switch);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * @return the bank's configured message for this error code, without its label prefix;
     * null when the bank configured none
     */
    public String stripLabelPrefix(String errorCode) {
        LocalizationLabel label = Utils.getErrorMessageLabel(errorCode);
        // A null result lets onErrorResponse fall back to the server's message.
        return label != null ? Utils.stripLabelPrefix(label.getString()) : null;
    }

    /**
     * Alert with a message and a title, both resources.
     */
    public void showAlertDialog(int messageResId, int titleResId) {
        showAlert(titleResId, Utils.getStringOrNull(messageResId));
    }

    /**
     * Alert with a title, a button label and a message.
     */
    public void showAlertDialog(int titleResId, int buttonResId, String message) {
        Activity activity = getActivity();
        // No dialog for a detached or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(message)
                .setPositiveButton(buttonResId, null)
                .show();
    }

    /**
     * Tells the user that the app (1005) or the OS (1006) has to be updated first.
     */
    public void showStatusAction(int status) {
        showDialog(status);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == APP_UPDATE_DIALOG_ID || id == OS_UPDATE_DIALOG_ID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.update_required_title)
                    .setCancelable(false);
            if (id == APP_UPDATE_DIALOG_ID) {
                builder.setMessage(R.string.app_update_required_message)
                        .setPositiveButton(R.string.update_now, (dialog, which) -> openStoreListing());
            } else {
                builder.setMessage(R.string.os_update_required_message)
                        .setPositiveButton(R.string.AlertButton_OK, null);
            }
            return builder.create();
        }
        return super.onCreateDialog(id);
    }

    /**
     * Opens this app's page in the app store.
     */
    public void openStoreListing() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            // Does nothing when no app handles the market scheme.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
