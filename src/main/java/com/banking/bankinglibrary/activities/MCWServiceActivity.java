/*
 * On start the activity registers with the shared event bus and calls dispatchState. If the
 * session state is IDLE, dispatchState starts MCWService with a transaction built from intent
 * extras and staged funding data; otherwise it replays the stored state into StateHandler so a
 * recreated screen shows the same step again. Service events become Messages whose arg1 is a state
 * ordinal, and StateHandler uses them to switch the wait animation and the terminal success or
 * error panels. The repeat, save, cancel and logout buttons act on the staged transaction; save
 * and cancel end in a one-button dialog whose code onDialogConfirmationEvent checks. The
 * dialogOpen and backButtonEnabled flags are kept in the saved-instance Bundle so they survive
 * recreation.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;

import app.device.ActivityLauncher;
import app.device.StagedFundingHelper;
import app.device.PreferenceStore;
import app.device.SharedPrefs;
import app.registry.SessionState;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWTerminalFragment;
import com.banking.bankinglibrary.activities.fragment.MCWWaitFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.MCWService;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

import mcwevents.AuthenticatingEvent;
import mcwevents.CompleteEvent;
import mcwevents.ErrorEvent;
import mcwevents.InitiatingEvent;
import app.navigation.Navigator;
import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that drives a mobile cash withdrawal through MCWService. Service events arrive on the
 * event bus and are turned into Messages for StateHandler, which updates the wait and terminal
 * fragments. The current state and error come from SessionState's dataHolder, where second holds
 * the MCWServiceState and first holds the MCWError.
 */
public class MCWServiceActivity extends com.banking.bankinglibrary.activities.MCWServiceActivityBase {

    /**
     * Only this instance's getMcwPreferences is used; all other StagedFundingHelper calls here are
     * static.
     */
    public final StagedFundingHelper transactionSession;
    /**
     * Shared singleton whose dataHolder pair is read by dispatchState and the button handlers, and
     * reset to (null, IDLE) by onMCWRepeat.
     */
    public SessionState transactionState;
    /**
     * Created in onCreate, before any bus registration, so the null checks in the event handlers
     * only guard calls that arrive before creation.
     */
    public StateHandler stateHandler;
    /**
     * Set in onAttachFragment by matching the fragment's container id.
     */
    public com.banking.bankinglibrary.activities.fragment.MCWTerminalFragment terminalFragment;
    public com.banking.bankinglibrary.activities.fragment.MCWWaitFragment waitFragment;
    /**
     * Keeps register and unregister calls paired; onStart and onResume both register, but only the
     * first call after a pause does anything.
     */
    public boolean registered;
    /**
     * Stops showConfirmationDialog from stacking a second dialog; it is restored after recreation
     * and cleared when a confirmation event arrives.
     */
    public boolean dialogOpen;
    /**
     * Set true only by the RESULT_SUCCESS branch of StateHandler; onCreate and onMCWRepeat set it
     * to false. While it is false, onKeyDown consumes the back key and does nothing.
     */
    public boolean backButtonEnabled;
    public Navigator navigator;

    public MCWServiceActivity() {
        this.transactionSession = new StagedFundingHelper();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setBackEnabled(false);
        this.backButtonEnabled = false;
        this.dialogOpen = false;
        this.registered = false;
        // Restored flags are read after these defaults, so a saved Bundle overrides them.
        this.transactionState = SessionState.getInstance();

        setHeaderVisibility(View.GONE);

        if (savedInstanceState != null) {
            this.dialogOpen = savedInstanceState.getBoolean("DIALOG_OPEN", false);
            this.backButtonEnabled = savedInstanceState.getBoolean("BACK_BUTTON_ENABLED", false);
        }

        this.stateHandler = new StateHandler();
        // The handler holds the activity only weakly, so a message queued after the activity is
        // destroyed is dropped rather than keeping the activity alive. The handler is created with
        // no Looper argument, so its messages run on the thread that runs onCreate.
        this.stateHandler.activityRef = new WeakReference<>(this);
        // Fragment container ids passed to inflateContent; onAttachFragment uses the same two ids
        // to sort the attached fragments into waitFragment and terminalFragment.
        int[] fragIds = new int[]{
                R.id.fragment_mobile_cash_wait,
                R.id.fragment_mobile_cash_terminal
        };
        inflateContent(R.layout.mcw_service_activity, fragIds, false);
        AnalyticsTracker.trackResume(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Events are not received between onPause and the next onStart or onResume. A state change
        // during that gap is picked up when onStart calls dispatchState, which reads the stored
        // session state.
        if (this.registered) {
            this.registered = false;
            Utils.getSharedInstance().unregister(this);
        }
        AnalyticsTracker.trackPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.registered) {
            Utils.getSharedInstance().register(this);
            this.registered = true;
        }
    }

    @Override
    public final void onSessionTimeout(int actionType) {
        this.finish();
    }

    @Override
    public final StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public final void onAttachFragment(Fragment frag) {
        super.onAttachFragment(frag);
        if (R.id.fragment_mobile_cash_wait == frag.getId()) {
            this.waitFragment = (com.banking.bankinglibrary.activities.fragment.MCWWaitFragment) frag;
        } else if (R.id.fragment_mobile_cash_terminal == frag.getId()) {
            this.terminalFragment = (com.banking.bankinglibrary.activities.fragment.MCWTerminalFragment) frag;
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // The error is passed to the handler by enum name in the Bundle, and the handler turns it
        // back into an MCWError with valueOf.
        Objects.toString(event.error);
        Utils.resetSessionTimer();
        if (this.stateHandler != null) {
            Message message = createMessage(MCWServiceState.RESULT_FAILED);
            Bundle data = new Bundle();
            MCWError error = event.error;
            String name = error.name();
            data.putString("KEY_ERROR", name);
            message.setData(data);
            this.stateHandler.sendMessage(message);
        }
    }

    @Subscribe
    public void onInitiating(InitiatingEvent event) {
        Utils.resetSessionTimer();
        if (this.stateHandler != null) {
            Message message = createMessage(MCWServiceState.INITIATE_TRANSACTION);
            this.stateHandler.sendMessage(message);
        }
    }

    @Subscribe
    public void onAuthenticating(AuthenticatingEvent event) {
        Utils.resetSessionTimer();
        if (this.stateHandler != null) {
            Message message = createMessage(MCWServiceState.FETCH_AUTH_TOKEN);
            this.stateHandler.sendMessage(message);
        }
    }

    @Subscribe
    public void onComplete(CompleteEvent event) {
        Utils.resetSessionTimer();
        if (this.stateHandler != null) {
            Message message = createMessage(MCWServiceState.RESULT_SUCCESS);
            this.stateHandler.sendMessage(message);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DIALOG_OPEN", dialogOpen);
        outState.putBoolean("BACK_BUTTON_ENABLED", this.backButtonEnabled);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!this.registered) {
            Utils.getSharedInstance().register(this);
            this.registered = true;
        }

        // The scan timed-out key is cleared on every start, before the state is dispatched.
        PreferenceStore preferences = this.transactionSession.getMcwPreferences();
        if (preferences != null) {
            preferences.removeKey("KEY_MCW_SCAN_TIMED_OUT");
        }
        // Runs on every start, including returning from background. An IDLE state starts a new
        // service run each time; any other state only redraws the screen.
        dispatchState();
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        this.dialogOpen = false;
        int eventType = event.action;
        // Codes 2, 3 and 4 are the ones passed by onMCWSave (saved, save failed) and onMCWCancel.
        // Any of them sends the user on through the navigator and closes this screen.
        if (2 == eventType || 3 == eventType || 4 == eventType) {
            ActivityLauncher.launch(this.navigator, this, null);
            this.finish();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. It goes to MCWActivity only after a successful
        // result has set backButtonEnabled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.backButtonEnabled) {
                Intent intent = new Intent(this, MCWActivity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog has only a positive button and cannot be cancelled, so the user must confirm. Its
     * positive event carries code, which onDialogConfirmationEvent checks.
     */
    public final void showConfirmationDialog(int code, String message) {
        if (!this.dialogOpen) {
            this.dialogOpen = true;
            String positiveBtn = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
            DialogConfirmationEvent positiveEvent = new DialogConfirmationEvent(code);
            ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", null);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", positiveBtn);
            args.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
            args.putString("MCW_NEGATIVE_LABEL", null);
            args.putParcelable("MCW_NEGATIVE_EVENT", null);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT", null);
            dialog.setArguments(args);
            dialog.setCancelable(false);
            dialog.show(this.getSupportFragmentManager(), getClass().getName());
        }
    }

    public void onMCWSave(View view) {
        // The last error is kept as first in the session pair. The stored interaction id is
        // removed only for a TID mismatch or an OAuth2 network error.
        MCWError error = (MCWError) this.transactionState.dataHolder.first;
        boolean shouldClearInteractionId = error != null && error == MCWError.MCW_TID_MISMATCH ||
                error != null && error == MCWError.MCW_OAUTH2_NETWORK_ERROR;
        if (shouldClearInteractionId) {
            SharedPrefs.remove("LastUsedInteractionId");
        }
        boolean staged = false;
        // staged stays false unless a staged transaction exists and stageTransaction(amount,
        // atmId) succeeds. For example, with no active staged transaction the user sees the
        // save-failed dialog (code 3).
        if (StagedFundingHelper.hasActiveStagedTransaction()) {
            String atmId = StagedFundingHelper.getStagedTransactionId();
            float amount = StagedFundingHelper.getStagedTransactionAmount();
            staged = StagedFundingHelper.stageTransaction(amount, atmId);
        }
        if (staged) {
            showConfirmationDialog(2, Utils.getStringOrNull(R.string.mcw_transaction_saved));
        } else {
            showConfirmationDialog(3, Utils.getStringOrNull(R.string.mcw_transaction_save_failed));
        }
    }

    public void onMCWRepeat(View view) {
        MCWError error = (MCWError) this.transactionState.dataHolder.first;
        // Resetting the pair to (null, IDLE) makes the following dispatchState start a new
        // MCWService run instead of replaying the failure.
        this.transactionState.dataHolder = new Pair(null, MCWServiceState.IDLE);
        if (error.shouldClearInteractionId()) {
            SharedPrefs.remove("LastUsedInteractionId");
        }
        findViewById(R.id.terminal_layout).setVisibility(View.GONE);
        actionBarWrapper.setBackEnabled(false);
        setHeaderVisibility(View.GONE);
        findViewById(R.id.mobile_cash_logout).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
        this.backButtonEnabled = false;
        Intent intent;
        // Branches on the error's enum ordinal. Ordinals 0 and 2 retry in place; 1 and 4 drop the
        // staged transaction and return to MCWActivity; 5 opens MCWQRSetupActivity. Any other
        // ordinal leaves the screen with its buttons hidden.
        switch (error.ordinal()) {
            case 0:
            case 2:
                dispatchState();
                return;
            case 1:
            case 4:
                StagedFundingHelper.clearStagedTransaction();
                intent = new Intent(this, MCWActivity.class);
                startActivity(intent);
                finish();
                return;
            case 5:
                intent = new Intent(this, MCWQRSetupActivity.class);
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }

    public void onMCWCancel(View view) {
        // Staged data and the interaction id are cleared before the dialog appears, so they are
        // gone whether or not the user confirms.
        StagedFundingHelper.clearStagedTransaction();
        SharedPrefs.remove("LastUsedInteractionId");
        showConfirmationDialog(4, Utils.getStringOrNull(R.string.mcw_transaction_cancelled));
    }

    public void onMCWLogout(View view) {
        StagedFundingHelper.clearStagedTransaction();
        logout();
    }

    @Override
    public final void notifyFragmentsNavigation() {
        MCWError error = (MCWError) this.transactionState.dataHolder.first;
        // For these three errors, navigating away also discards the staged transaction, before the
        // base class notifies the fragments.
        boolean forceClear = error != null && (error == MCWError.MCW_UNKNOWN_ERROR
                || error == MCWError.MCW_INITIATE_BAD_REQUEST_ERROR
                || error == MCWError.MCW_INTERACTION_NETWORK_ERROR);
        if (forceClear) {
            StagedFundingHelper.clearStagedTransaction();
        }
        super.notifyFragmentsNavigation();
    }

    public final void dispatchState() {
        Pair holder = this.transactionState.dataHolder;
        MCWServiceState state = (MCWServiceState) holder.second;
        // An interactionId or atmId missing from the intent is passed on as null. The
        // print-receipt flag defaults to true when there are no preferences or no stored value.
        // The locale is always US.
        if (state == MCWServiceState.IDLE) {
            Locale locale = Locale.US;
            Intent intent = getIntent();
            String interactionId = intent != null ? intent.getStringExtra("interactionId") : null;
            Intent intent2 = getIntent();
            String atmId = intent2 != null ? intent2.getStringExtra("atmId") : null;
            PreferenceStore preferences = transactionSession.getMcwPreferences();
            boolean printReceipt = preferences != null ? preferences.getFlag("KEY_MCW_PRINT_RECEIPT", true) : true;
            String transactionId = StagedFundingHelper.getStagedTransactionId();
            float amount = StagedFundingHelper.getStagedTransactionAmount();
            MCWTransaction transaction = new MCWTransaction(interactionId, atmId, transactionId, amount, printReceipt, locale);
            Intent serviceIntent = new Intent(this, MCWService.class);
            serviceIntent.putExtra("mcwTransactionKey", transaction);
            startService(serviceIntent);
        } else if (state == MCWServiceState.RESULT_FAILED) {
            Message message;
            MCWError error = (MCWError) holder.first;
            if (error != null) {
                message = createMessage(state);
                Bundle data = new Bundle();
                data.putString("KEY_ERROR", error.name());
                message.setData(data);
            } else {
                message = createMessage(state);
            }
            stateHandler.sendMessage(message);
        } else {
            Message message = createMessage(state);
            this.stateHandler.sendMessage(message);
        }
    }

    public final void announceMessage(int resId) {
        // The text is spoken through the drop-shadow view, and only while accessibility is
        // enabled.
        View dropShadow = findViewById(R.id.mobile_cash_drop_shadow);
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            if (accessibilityManager.isEnabled()) {
                dropShadow.announceForAccessibility(Utils.getStringOrNull(resId));
            }
        }
    }

    /**
     * Only the state ordinal travels in arg1; handleMessage maps it back with values()[arg1], so
     * both ends rely on the same MCWServiceState order.
     */
    public static Message createMessage(MCWServiceState state) {
        Message message = new Message();
        message.arg1 = state.ordinal();
        return message;
    }

    public static final class StateHandler extends Handler {
        public WeakReference<MCWServiceActivity> activityRef;

        @Override
        public final void handleMessage(Message msg) {
            // If the activity has been collected, the message is ignored.
            MCWServiceActivity controller = activityRef.get();
            if (controller != null) {
                MCWServiceState state = MCWServiceState.values()[msg.arg1];
                switch (state) {
                    case FETCH_AUTH_TOKEN:
                        MCWWaitFragment waitFrag = controller.waitFragment;
                        MCWWaitFragment.WaitHandler animHandler = waitFrag.animationHandler;
                        // The running flag prevents a second chain of delayed animation messages
                        // (what 100, after 500 ms) when another waiting state arrives while the
                        // animation is already running.
                        if (animHandler != null && !animHandler.running) {
                            animHandler.running = true;
                            animHandler.sendEmptyMessageDelayed(100, 500);
                        }
                        if (waitFrag.rootView != null) {
                            waitFrag.rootView.setVisibility(View.VISIBLE);
                        }
                        TextView waitText = (TextView) waitFrag.findView(R.id.wait_text);
                        if (waitText != null) {
                            waitText.setText(Utils.getStringOrNull(R.string.mcw_please_wait_authenticate));
                        }
                        controller.announceMessage(R.string.mcw_please_wait_authenticate);
                        MCWTerminalFragment termFrag1 = controller.terminalFragment;
                        termFrag1.successLayout.setVisibility(View.GONE);
                        termFrag1.errorLayout.setVisibility(View.GONE);
                        return;
                    // Same as the authentication branch except for the wait text and the spoken
                    // message.
                    case INITIATE_TRANSACTION:
                        MCWWaitFragment waitFrag2 = controller.waitFragment;
                        MCWWaitFragment.WaitHandler animHandler2 = waitFrag2.animationHandler;
                        if (animHandler2 != null && !animHandler2.running) {
                            animHandler2.running = true;
                            animHandler2.sendEmptyMessageDelayed(100, 500);
                        }
                        if (waitFrag2.rootView != null) {
                            waitFrag2.rootView.setVisibility(View.VISIBLE);
                        }
                        TextView waitText2 = (TextView) waitFrag2.findView(R.id.wait_text);
                        if (waitText2 != null) {
                            waitText2.setText(Utils.getStringOrNull(R.string.mcw_please_wait_initiate));
                        }
                        controller.announceMessage(R.string.mcw_please_wait_initiate);
                        MCWTerminalFragment termFrag2 = controller.terminalFragment;
                        termFrag2.successLayout.setVisibility(View.GONE);
                        termFrag2.errorLayout.setVisibility(View.GONE);
                        return;
                    case RESULT_SUCCESS:
                        MCWWaitFragment waitFrag3 = controller.waitFragment;
                        MCWWaitFragment.WaitHandler animHandler3 = waitFrag3.animationHandler;
                        // Clears the running flag and removes pending messages with what 100,
                        // which stops the wait animation chain.
                        if (animHandler3 != null) {
                            animHandler3.running = false;
                            animHandler3.removeMessages(100);
                        }
                        if (waitFrag3.rootView != null) {
                            waitFrag3.rootView.setVisibility(View.GONE);
                        }
                        MCWTerminalFragment termFrag3 = controller.terminalFragment;
                        // The announcement and the reveal happen only the first time. A later
                        // RESULT_SUCCESS, for example one replayed by dispatchState in onStart,
                        // finds the success layout already visible and stays silent.
                        if (termFrag3.successLayout.getVisibility() != View.VISIBLE) {
                            View fragView = termFrag3.rootView;
                            if (fragView != null) {
                                AccessibilityManager accessibilityManager = (AccessibilityManager) fragView.getContext().getSystemService("accessibility");
                                if (accessibilityManager != null) {
                                    if (accessibilityManager.isEnabled()) {
                                        String announcement = Utils.getStringOrNull(R.string.mcw_initiated_transaction_message)
                                                .concat(" ")
                                                .concat(Utils.getStringOrNull(R.string.mcw_consult_atm_message))
                                                .concat(" ")
                                                .concat(Utils.getStringOrNull(R.string.mcw_ok_to_logout_message));
                                        termFrag3.initiatedMessage.announceForAccessibility(announcement);
                                    }
                                }
                            }
                            termFrag3.successLayout.setVisibility(View.VISIBLE);
                        }
                        termFrag3.errorLayout.setVisibility(View.GONE);
                        // Success is the only state that sets backButtonEnabled; logout is then
                        // the only action button shown.
                        controller.actionBarWrapper.setBackEnabled(true);
                        controller.backButtonEnabled = true;
                        controller.findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
                        controller.findViewById(R.id.mobile_cash_logout).setVisibility(View.VISIBLE);
                        controller.findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
                        controller.findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
                        controller.findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
                        return;
                    case RESULT_FAILED:
                        String errorName = msg.getData() != null ? msg.getData().getString("KEY_ERROR") : null;
                        // A missing error name falls back to MCW_UNKNOWN_ERROR, so the title,
                        // message and button flags always come from some MCWError.
                        MCWError error = errorName != null ? com.banking.bankinglibrary.mcw.MCWError.valueOf(errorName) : MCWError.MCW_UNKNOWN_ERROR;
                        MCWWaitFragment waitFrag4 = controller.waitFragment;
                        if (waitFrag4 != null) {
                            MCWWaitFragment.WaitHandler animHandler4 = waitFrag4.animationHandler;
                            if (animHandler4 != null) {
                                animHandler4.running = false;
                                animHandler4.removeMessages(100);
                            }
                            if (waitFrag4.rootView != null) {
                                waitFrag4.rootView.setVisibility(View.GONE);
                            }
                        }
                        MCWTerminalFragment termFrag4 = controller.terminalFragment;
                        if (termFrag4 != null) {
                            termFrag4.successLayout.setVisibility(View.GONE);
                            termFrag4.errorLayout.setVisibility(View.VISIBLE);
                            TextView errorTitle = termFrag4.errorTitle;
                            String errorTitleStr = Utils.getStringOrNull(error.getErrorTtlResId());
                            errorTitle.setText(errorTitleStr);
                            String errorMsg = Utils.getStringOrNull(error.getErrorMsgResId());
                            TextView errorMessage = termFrag4.errorMessage;
                            errorMessage.setText(errorMsg);
                            if (termFrag4.rootView != null) {
                                Context context = termFrag4.rootView.getContext();
                                AccessibilityManager accessibilityManager2 = (AccessibilityManager) context.getSystemService("accessibility");
                                if (accessibilityManager2 != null) {
                                    if (accessibilityManager2.isEnabled()) {
                                        TextView errorMessage2 = termFrag4.errorMessage;
                                        errorMessage2.announceForAccessibility(errorMsg);
                                    }
                                }
                            }
                        }
                        // The error's canRepeat, canSave, canCancel and canLogout flags decide
                        // which of the four action buttons appear.
                        controller.actionBarWrapper.setBackEnabled(true);
                        controller.findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
                        controller.findViewById(R.id.mobile_cash_repeat).setVisibility(error.canRepeat() ? View.VISIBLE : View.GONE);
                        controller.findViewById(R.id.mobile_cash_save).setVisibility(error.canSave() ? View.VISIBLE : View.GONE);
                        controller.findViewById(R.id.mobile_cash_cancel).setVisibility(error.canCancel() ? View.VISIBLE : View.GONE);
                        controller.findViewById(R.id.mobile_cash_logout).setVisibility(error.canLogout() ? View.VISIBLE : View.GONE);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
