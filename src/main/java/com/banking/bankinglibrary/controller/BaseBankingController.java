package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.LinkedHashSet;
import java.util.Set;

import app.device.DialogFactory;
import com.banking.core.models.response.ErrorResponse;
import app.registry.SessionState;

/**
 * Base for the app's screens: keeps the fragment's root view, shows alerts, the progress
 * indicator and the activity-managed dialogs the fragment asks for, and logs out on the host
 * activity when the user logs out or the session times out.
 */
public abstract class BaseBankingController extends OrientationAwareFragment
        implements NetworkEventListener, View.OnClickListener {
    /**
     * Id of the activity-managed progress dialog.
     */
    public static final int PROGRESS_DIALOG_ID = 102;

    /**
     * Root of the fragment's layout, set by the subclass in onCreateView.
     */
    public View rootView;
    /**
     * Optional in-layout progress view (id loading_view); without one the progress dialog is
     * used.
     */
    public View loadingView;
    /**
     * The activity this fragment is attached to.
     */
    public Context activityContext;
    /**
     * The same activity, under the name the screens use.
     */
    public Context context;
    /**
     * Ids of the managed dialogs this fragment has shown, so they can all be dismissed.
     */
    public final Set<Integer> shownDialogIds = new LinkedHashSet<>();

    /**
     * @return true while a user is signed in
     */
    public static boolean isSessionActive() {
        // Reads the shared session singleton, so every screen sees the same answer.
        return SessionState.getInstance().loggedIn;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activityContext and context are the same object. appContext is the application, which
        // outlives this activity.
        activityContext = context;
        this.context = context;
        appContext = context.getApplicationContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the view passed here, not rootView. A layout without loading_view leaves
        // this null, so progress falls back to the dialog.
        loadingView = view.findViewById(R.id.loading_view);
    }

    /**
     * @return the inflater bound to the host activity, so layouts take the activity's theme
     */
    public LayoutInflater getThemedInflater(LayoutInflater inflater) {
        Activity activity = getActivity();
        // When detached, getActivity is null and the given inflater is returned as it is.
        return activity != null ? inflater.cloneInContext(activity) : inflater;
    }

    public LayoutInflater getInflater(LayoutInflater inflater) {
        return getThemedInflater(inflater);
    }

    public LayoutInflater wrapInflater(LayoutInflater inflater) {
        return getThemedInflater(inflater);
    }

    /**
     * @return the host screen
     */
    public IFSActivityController getActivityController() {
        // Throws ClassCastException on any other kind of host, and returns null when detached.
        return (IFSActivityController) getActivity();
    }

    /**
     * Asks the bank for the user's accounts; the answer comes to handleMessage.
     */
    public void requestAccountDetails(AccountDetailsInfoObj info) {
        // The progress is shown before the request starts, and handleMessage hides it when the
        // answer arrives.
        showLoading();
        // The forwarder is the listener, so the answer reaches handleMessage rather than
        // onNetworkEvent.
        Utils.startNetworkRequest(info, new MessageForwarder(this));
    }

    /**
     * An answer to a request this fragment made through requestAccountDetails: the progress goes,
     * and the answer's data container is kept in the session (by the network service).
     */
    public void handleMessage(Message msg) {
        // An override that skips super leaves the progress from requestAccountDetails on screen.
        hideProgressDialog();
    }

    /** Hands a request's answer to the fragment's handleMessage. */
    public static final class MessageForwarder implements NetworkEventListener {
        public final BaseBankingController fragment;

        public MessageForwarder(BaseBankingController fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNetworkEvent(Message message) {
            // An answer for a detached fragment is dropped, and the progress is not hidden.
            if (fragment.isAdded()) {
                fragment.handleMessage(message);
            }
        }
    }

    /**
     * Shows an error message in a plain alert.
     */
    public void showErrorMessage(int messageRes) {
        showAlert(R.string.AlertTitle_Sorry, Utils.getStringOrNull(messageRes));
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * Finds a view in the fragment's layout; null before the layout exists.
     */
    public View findViewById(int id) {
        // rootView is set by the subclass, so until then every lookup gives null.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * @return the intent the host activity was started with
     */
    public Intent getActivityIntent() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return requireActivity().getIntent();
    }

    public Intent getIntent() {
        return getActivityIntent();
    }

    public Object getSystemService(String name) {
        // Throws IllegalStateException when not attached.
        return requireActivity().getSystemService(name);
    }

    public Object getSystemServiceByName(String name) {
        return getSystemService(name);
    }

    public void finish() {
        Activity activity = getActivity();
        // Detached, this does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    public void finishActivity() {
        finish();
    }

    /**
     * @return the id of the page this fragment shows, 0 where it has none
     */
    public int getPageId() {
        return 0;
    }

    /**
     * Closes this fragment's screen.
     */
    public void closeFragment() {
        finish();
    }

    /**
     * @return whether the host has an action bar whose display mode this fragment sets
     */
    public boolean shouldSetDisplayMode() {
        return getActivity() instanceof IFSActivityController;
    }

    /**
     * Sets the host action bar's display (navigation) mode; 0 is the standard title bar.
     */
    public void setDisplayMode(int mode) {
        ((IFSActivityController) requireActivity()).actionBarWrapper.setNavigationMode(mode);
    }

    /**
     * The host's logout button (the header button) shows or hides with this visibility.
     */
    public void setHeaderButtonVisibility(int visibility) {
        // Only an IFSActivityController host has the header button. Other hosts ignore the call.
        if (isHeaderButtonAvailable()) {
            ((IFSActivityController) getActivity()).setLogoutVisibility(visibility);
        }
    }

    public boolean isHeaderButtonAvailable() {
        return getActivity() instanceof IFSActivityController;
    }

    public void setupToolbar(int logoutVisibility) {
        setHeaderButtonVisibility(logoutVisibility);
    }

    @Override
    public void onClick(View v) {
        // Only the logout button is handled here. Other clicks do nothing unless a subclass
        // overrides.
        if (v.getId() == R.id.Btn_Logout) {
            onLogout();
        }
    }

    /**
     * Sends a request to the bank; its answer comes back through {@link #onNetworkEvent(Message)}.
     */
    public void sendRequest(GlobalLogInfoObj request) {
        Utils.startNetworkRequest(request, this);
    }

    /**
     * The answer to a request this screen sent: success goes to {@link #onLoginResult()}; a failure
     * to {@link #onLoginCancelled()}, and where that does not handle it the error is shown the
     * code's way.
     */
    @Override
    public void onNetworkEvent(Message msg) {
        // Answers that arrive after detaching are dropped before any view or the activity is
        // touched.
        if (!isAdded()) {
            return;
        }
        // The progress is hidden on success and failure alike.
        hideProgressDialog();
        if (msg.arg1 == Status.STATUS_SUCCESS.code) {
            onLoginResult();
        } else if (!onLoginCancelled()) {
            showErrorResponse(msg);
        }
    }

    /**
     * The request this screen sent succeeded.
     */
    public void onLoginResult() {
    }

    /**
     * The request this screen sent failed; returns true when the screen handled it.
     */
    public boolean onLoginCancelled() {
        return false;
    }

    /**
     * The user asked to reload what the screen shows.
     */
    public void onRefreshRequested() {
    }

    /**
     * Shows this title resource on the host screen's action bar; 0 leaves the screen's own title.
     */
    public void setTitleResource(int resId) {
        // Resource 0, or a host that is not an IFSActivityController, leaves the title unchanged.
        if (resId != 0 && getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) getActivity()).actionBarWrapper.setTitle(resId);
        }
    }

    /**
     * Goes back one fragment, or closes the screen when no fragment is on the back stack.
     */
    public void navigateBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // This is the manager this fragment was added through. With its back stack empty, the
        // whole activity finishes.
        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Shows the activity-managed dialog with this id; the activity asks this fragment to create
     * it through {@link #createDialog(int)}.
     */
    public void showDialog(int id) {
        Activity activity = getActivity();
        // With a host that is not a FragmentHost, or one that is finishing, the dialog is not
        // shown and its id is not recorded.
        if (activity instanceof FragmentHost && !activity.isFinishing()) {
            Bundle args = new Bundle();
            // Under this key the host finds which fragment class creates the dialog, as
            // FragmentHost requires.
            args.putString("Caller Fragment", getClass().getName());
            // The set keeps each id once, in the order first shown, however often the dialog is
            // shown again.
            shownDialogIds.add(id);
            ((FragmentHost) activity).showFragmentDialog(id, args);
        }
    }

    /**
     * Dismisses every managed dialog this fragment has shown.
     */
    public void dismissDialogs() {
        Activity activity = getActivity();
        if (activity != null) {
            for (Integer id : shownDialogIds) {
                activity.removeDialog(id);
            }
        }
        // Ids are cleared even when detached, so no later call tries to remove them again.
        shownDialogIds.clear();
    }

    /**
     * Dismisses the managed dialogs this fragment has shown; their ids are kept.
     */
    public void dismissDialog() {
        Activity activity = getActivity();
        if (activity != null) {
            for (Integer id : shownDialogIds) {
                activity.removeDialog(id);
            }
        }
    }

    @Override
    public final Dialog createDialog(int id) {
        return onCreateDialog(id);
    }

    /**
     * Creates the dialog for an id passed to {@link #showDialog(int)}; the base knows only the
     * progress dialog, which the shared dialog factory builds.
     */
    public Dialog onCreateDialog(int id) {
        if (id == PROGRESS_DIALOG_ID) {
            // Any other id gives null, so a subclass that shows its own dialog ids must override
            // this to create them.
            return DialogFactory.getInstance().createDialog(id, null, null, -1, -1, false, -1, getActivity());
        }
        return null;
    }

    /**
     * Shows or hides the progress: the in-layout progress view when there is one, otherwise the
     * progress dialog.
     */
    public void setProgressVisible(boolean visible) {
        // The in-layout view wins whenever it exists. The dialog is used only when no loading_view
        // was found.
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            showDialog(PROGRESS_DIALOG_ID);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.removeDialog(PROGRESS_DIALOG_ID);
            }
            // The id is forgotten so a later dismissDialogs does not remove the progress dialog
            // again.
            shownDialogIds.remove(PROGRESS_DIALOG_ID);
        }
    }

    public void showLoading() {
        setProgressVisible(true);
    }

    public void hideProgressDialog() {
        setProgressVisible(false);
    }

    /**
     * Shows a plain alert with the title and message and an OK button.
     */
    public void showAlert(int titleResId, String message) {
        Activity activity = getActivity();
        // When detached or finishing, the alert is simply not shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(message)
                .setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK), null)
                .show();
    }

    /**
     * Shows the error of a failed request the code's way: the error handlers turn the answer's
     * status and the bank's error into a title, message and action, and the host activity shows
     * them in its error dialog.
     */
    public void showErrorResponse(Message msg) {
        Activity activity = getActivity();
        if (!(activity instanceof IFSActivityController) || activity.isFinishing()) {
            return;
        }
        // An arg1 that matches no status is treated as STATUS_FAIL.
        NetworkEventListener.Status status = NetworkEventListener.Status.STATUS_FAIL;
        // The loop does not stop at a match, so if two statuses shared a code the last one would
        // win.
        for (NetworkEventListener.Status each : NetworkEventListener.Status.values()) {
            if (each.code == msg.arg1) {
                status = each;
            }
        }
        // Only a server error looks up the bank's error, by the index in arg2. Every other status
        // passes null.
        ErrorDataContainer error = status == NetworkEventListener.Status.STATUS_SERVER_ERROR
                ? SessionState.getInstance().getErrorContainer(msg.arg2) : null;
        ((IFSActivityController) activity).showErrorDialog(new BaseErrorHandler().handleError(status, error));
    }

    /**
     * Logs out through the host activity: the server session is ended by the logout service and
     * the login screen is shown.
     */
    @Override
    public boolean onLogout() {
        Activity activity = getActivity();
        if (!(activity instanceof IFSActivityController)) {
            return false;
        }
        IFSActivityController controller = (IFSActivityController) activity;
        // The logout service is started from the activity first, then the activity performs its
        // own logout.
        controller.startService(new Intent(controller, LogoutService.class));
        controller.performLogout();
        return true;
    }

    /**
     * A timeout while signed in logs out with the timeout reason, which the login screen shows;
     * signed out there is nothing to end.
     */
    @Override
    public boolean onSessionTimeout(int requestCode) {
        Activity activity = getActivity();
        // Returns false when the host is another kind of activity, or when nobody is signed in,
        // leaving the timeout unhandled.
        if (!(activity instanceof IFSActivityController) || !SessionState.getInstance().loggedIn) {
            return false;
        }
        IFSActivityController controller = (IFSActivityController) activity;
        // The reason is set before performLogout runs, so the logout carries it.
        controller.timeoutLogout = true;
        controller.sessionTimeoutType = requestCode;
        controller.startService(new Intent(controller, LogoutService.class));
        controller.performLogout();
        return true;
    }

    // ---- The members the transfer, payment and P2P screens use.

    /** The application, set when the fragment is attached. */
    public Context appContext;
    /** Set by a screen that logs out for a reason: the login screen opens with it. */
    public Intent logoutIntent;
    /** How the screen is laid out: 0 is the normal screen under the action bar. */
    public int screenMode;

    public static boolean hasActiveSession() {
        return isSessionActive();
    }

    /** The inflater that gives layouts the host's theme. */
    public LayoutInflater inflateLayout(LayoutInflater inflater) {
        return getThemedInflater(inflater);
    }

    public android.view.Window getWindow() {
        return requireActivity().getWindow();
    }

    public void setScreenMode(int mode) {
        // Only stored here. Nothing in this class reads it.
        screenMode = mode;
    }

    /** 0 shows the screen's content, anything else its progress. */
    public void setViewState(int state) {
        // Any non-zero state counts as loading.
        setProgressVisible(state != 0);
    }

    public void showProgress(int dialogId) {
        // The progress id goes through showLoading, so the in-layout view is used when present.
        if (dialogId == PROGRESS_DIALOG_ID) {
            showLoading();
        } else {
            showDialog(dialogId);
        }
    }

    public void hideProgress(int dialogId) {
        if (dialogId == PROGRESS_DIALOG_ID) {
            hideProgressDialog();
        } else if (getActivity() != null) {
            // Other ids are removed directly and stay recorded in shownDialogIds.
            getActivity().removeDialog(dialogId);
        }
    }

    public void showAlert(int messageResId, int titleResId) {
        // The message comes first and the title second here, the reverse of showAlert(int,
        // String).
        showAlert(titleResId, Utils.getStringOrNull(messageResId));
    }

    public void showAlertWithMessage(int titleResId, String message) {
        showAlert(titleResId, message);
    }

    public void showInfoDialog(int titleResId, String message) {
        showAlert(titleResId, message);
    }

    /** Ends the bank's session (when asked) and forgets the signed-in state. */
    public void clearSession(boolean endServerSession, boolean signOut) {
        // Detached, the server session is not ended, though signOut still clears the flag.
        if (endServerSession && getActivity() != null) {
            getActivity().startService(new Intent(getActivity(), LogoutService.class));
        }
        if (signOut) {
            // Only the local flag changes. No screen is opened or closed.
            SessionState.getInstance().setLoggedIn(false);
        }
    }

    /** Opens the login screen with the logout intent's reason, or logs out the usual way. */
    public void logout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without a reason intent, this falls back to onLogout, which does nothing on a host that
        // is not an IFSActivityController.
        if (logoutIntent == null) {
            onLogout();
            return;
        }
        // CLEAR_TOP closes activities above an existing instance of the target. This activity is
        // then finished as well.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(logoutIntent);
        activity.finish();
    }

    /** The component that injects this fragment: its host's. */
    public Object getComponent() {
        // Throws ClassCastException when hosted by any other activity type.
        return ((IFSActivityController) requireActivity()).generatedComponent();
    }

    public void injectMembers() {
    }

    /** The answer to a transfer the bank made or checked: sessionIndex holds its status. */
    public void handleTransferStatus() {
    }

    /** An answer handleTransferStatus doesn't take: its error is shown. */
    public void onMessageReceived(Message message) {
        hideProgressDialog();
        showErrorResponse(message);
    }

    /** Runs a core banking command with the progress shown; its callback takes the answer. */
    public void executeCommand(Runnable command, int messageResId, int titleResId) {
        // The command runs on the calling thread straight after the progress is shown. Hiding the
        // progress is left to the answer's handling.
        showLoading();
        command.run();
    }

    public void handleError(ErrorResponse error) {
        hideProgressDialog();
        showAlert(R.string.AlertTitle_Sorry, error.getErrorMessage());
    }

    public void submitTransferInfo(TransferMoneyInfoObj info) {
        showLoading();
        // afterTransfer is false here, so unless the answer is a TransferDetailDataContainer,
        // sessionIndex becomes 1002.
        Utils.startNetworkRequest(info, new TransferStatusListener(this, false));
    }

    /**
     * Loads the accounts again. After a core banking transfer the transfer's status is handled
     * then; otherwise 1002 tells the screen the accounts are fresh.
     */
    public void refreshAccounts(boolean afterTransfer) {
        // No progress is shown for this request, though success still hides any that is showing.
        Utils.startNetworkRequest(new AccountDetailsInfoObj(), new TransferStatusListener(this, afterTransfer));
    }

    /** Hands the answers of transfers and account refreshes to the fragment, with their status. */
    public static final class TransferStatusListener implements NetworkEventListener {
        public final BaseBankingController fragment;
        public final boolean afterTransfer;

        public TransferStatusListener(BaseBankingController fragment, boolean afterTransfer) {
            this.fragment = fragment;
            this.afterTransfer = afterTransfer;
        }

        @Override
        public void onNetworkEvent(Message message) {
            if (!fragment.isAdded()) {
                return;
            }
            // A failure goes to onMessageReceived and leaves sessionIndex as it was.
            if (message.arg1 != NetworkEventListener.Status.STATUS_SUCCESS.code) {
                fragment.onMessageReceived(message);
                return;
            }
            fragment.hideProgressDialog();
            SessionState state = SessionState.getInstance();
            if (message.obj instanceof TransferDetailDataContainer) {
                // A transfer detail answer sets the status directly, whatever afterTransfer says.
                state.sessionIndex = ((TransferDetailDataContainer) message.obj).getTransferStatus();
            } else {
                EpoxyTransferResponse epoxy = (EpoxyTransferResponse) state.getDataContainer(EpoxyTransferResponse.class.getName());
                // For example, afterTransfer true with a stored response whose transferStatus is 5
                // gives 5. False, or nothing stored, gives 1002.
                state.sessionIndex = afterTransfer && epoxy != null ? epoxy.transferStatus : 1002;
            }
            // Runs only on success and after sessionIndex is set, so it reads the new value.
            fragment.handleTransferStatus();
        }
    }
}
