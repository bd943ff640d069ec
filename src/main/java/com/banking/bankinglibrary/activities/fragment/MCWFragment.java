/*
 * Runs a mobile cash withdrawal screen: the user picks a deposit account that has a card and an
 * amount, then saves (stages) the withdrawal or cancels it. Each onResume registers the fragment
 * on the shared event bus and runs a chain of checks in checkCameraReadiness: camera permission,
 * camera hardware, scanner and Play Services availability, eligible accounts, then any already
 * staged transaction. Most failures show a non-cancelable ConfirmationDialogFragment whose buttons
 * post Dialog*Event objects carrying an ACTION_ code. Those events return to the @Subscribe
 * handlers here, which use the code to clear the staged transaction, reset the form or post a
 * refresh or continue event. The fields amount, accountId, state and existingDialogShown are
 * shared by every handler and are kept across recreation through the saved instance bundle;
 * onCreateView must have run before any handler, since they all use its views and fragmentManager.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.adapters.AccountListAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.AccountListDialog;
import com.banking.bankinglibrary.components.MCWAccountView;
import com.banking.bankinglibrary.components.MCWAmountView;
import com.banking.bankinglibrary.components.MCWReadyView;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import compat.PermissionRationale;
import org.greenrobot.eventbus.Subscribe;
import app.device.AmountFormatter;
import app.device.DeviceCapabilities;
import app.device.PermissionUtils;
import app.device.SharedPrefs;
import app.device.StagedFundingHelper;
import mcw.AccountSelectedEvent;
import mcw.AmountSelectedEvent;
import mcw.MCWContinueEvent;
import mcw.MCWRefreshEvent;
import mcw.OpenAccountListEvent;
import permissions.RuntimePermissions;
import scanner.CameraScannerHelper;
import app.registry.SessionState;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

/**
 * Relies on its superclass for handleMessage, findView, rootView, requestAccountDetails and
 * getSystemService, all used below without being declared here.
 */
public class MCWFragment extends BaseBankingController
{
    private static final String TAG = "MCWFragment";
    /**
     * Action codes travel inside dialog events and are matched again in the dialog handlers, so
     * each value must stay distinct; onDialogConfirmationEvent treats ACTION_SAVE and
     * ACTION_EDITSAVED only through its final state-based branch.
     */
    private static final int ACTION_CONTINUE = 1;
    private static final int ACTION_SAVE = 2;
    private static final int ACTION_EDITSAVED = 3;
    private static final int ACTION_CANCEL = 4;
    private static final int ACTION_STAGEFAIL = 5;
    private static final int ACTION_SAVEDMISMATCH = 6;
    private static final int ACTION_FIXSETTINGS = 7;
    private static final int ACTION_NOCAMERA = 8;
    private static final int ACTION_NOACCOUNT = 9;
    private static final int ACTION_BADSCANNER = 10;
    
    // Message codes for the loaded mobile cash account list
    private static final int MCW_REQUEST_CODE = 1002;
    private static final int MCW_ACCOUNTS_LIST_OK = 2002;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult handles every result the same way,
     * whatever its request code.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 4;
    // Request code of the Play Services error dialog
    private static final int RC_HANDLE_GMS = 19;
    
    // Scanner status codes besides the Play Services result codes
    private static final int SCANNER_NOT_OPERATIONAL = -8;
    /**
     * In checkCameraReadiness, SCANNER_NOT_OPERATIONAL is let through to the account checks like a
     * success, while SCANNER_LOW_STORAGE leads to the storage dialog.
     */
    private static final int SCANNER_LOW_STORAGE = -9;
    
    /**
     * STANDBY is set on create, cancel and account mismatch; READY makes onResume redraw the ready
     * view instead of rerunning the checks; EDIT_SAVED stops onMCWCancel from resetting the form.
     */
    private static final int STATE_STANDBY = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_EDIT_SAVED = 99;
    
    /**
     * Results of validateStagedAmount; only SUCCESS enables the buttons, and any value not named
     * here falls to the default branch of onAmountSelected, which shows the invalid-amount dialog.
     */
    private static final int MCW_VALIDATE_SUCCESS = 0;
    private static final int MCW_VALIDATE_MINIMUM_WITHDRAWAL_AMOUNT = 1;
    private static final int MCW_VALIDATE_FAIL = 3;
    private static final int MCW_VALIDATE_WITHDRAWAL_TOO_LARGE = 5;
    private static final int MCW_VALIDATE_INVALID_ACCOUNT = 6;
    
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView; both sides must
     * use the same keys.
     */
    private static final String LOCAL_EXISTING_DIALOG_KEY = "LOCAL_EXISTING_DIALOG";
    private static final String LOCAL_STATE_KEY = "LOCAL_STATE";
    private static final String LOCAL_ACCOUNT_ID_KEY = "LOCAL_ACCOUNT_ID";
    private static final String LOCAL_AMOUNT_KEY = "LOCAL_AMOUNT";
    
    public final CameraScannerHelper cameraScannerHelper = new CameraScannerHelper();
    /**
     * Source of the eligible accounts, the staged-transaction state and the amount validation used
     * throughout this fragment.
     */
    public final StagedFundingHelper mobileCashManager = new StagedFundingHelper();
    public View setupContainer;
    public View readyContainer;
    public MCWAccountView accountView;
    public MCWReadyView readyView;
    public MCWAmountView amountView;
    public Button beginButton;
    public Button continueButton;
    public Button saveButton;
    public Button cancelButton;
    /**
     * Read from the mobile cash configuration in onCreateView and passed as the upper bound to
     * every validateStagedAmount call.
     */
    public int maxAmount;
    /**
     * Withdrawal amount as a float; 0 stands for none chosen and is what cancel, validation
     * failure and too-large results reset it to.
     */
    public float amount;
    /**
     * Null until an account is chosen; showSetupState fills it with the first eligible account
     * when it is still null.
     */
    public String accountId;
    /**
     * Keeps the staged-transaction dialog from stacking when checkCameraReadiness runs again on
     * each resume; it is set when that dialog or the permission prompt is shown and cleared by any
     * confirmation and by the permission result.
     */
    public boolean existingDialogShown;
    /**
     * Pairs the bus register in onResume with the unregister in onPause so neither happens twice.
     */
    public boolean registered;
    /**
     * The activity's support fragment manager, captured in onCreateView; every dialog in this
     * fragment is shown on it.
     */
    public FragmentManager fragmentManager;
    public int state;
    
    public MCWFragment()
    {
        super();
    }
    
    @Override
    public final void handleMessage(final Message msg)
    {
        // A message with arg2 1002 and arg1 2002 means the account list has loaded, so the setup
        // form is drawn; every message, matching or not, is still passed to the superclass.
        if(msg.arg2 == MCW_REQUEST_CODE && msg.arg1 == MCW_ACCOUNTS_LIST_OK)
        {
            showSetupState();
        }
        super.handleMessage(msg);
    }
    
    /**
     * The checks run in a fixed order and only the first failing one acts, so a permission problem
     * is reported before a missing camera, and that before a scanner problem or missing accounts.
     */
    public final void checkCameraReadiness()
    {
        final Context context = Utils.context;
        // A result of 0 is Play Services' success code; any other value is a Play Services error
        // code, which may be replaced below by one of the two scanner codes.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        
        // Play Services is there, but the barcode detector may not be ready yet
        if(status == 0 && !new BarcodeDetector.Builder(context).setBarcodeFormats(256).build().isOperational())
        {
            // Registering a null receiver for the sticky storage-low broadcast only returns the
            // last sticky intent; a non-null result means storage is low right now, which explains
            // why the detector is not ready.
            if(context.registerReceiver(null, new IntentFilter("android.intent.action.DEVICE_STORAGE_LOW")) != null)
                status = SCANNER_LOW_STORAGE;
            else
                status = SCANNER_NOT_OPERATIONAL;
        }
        
        // When the user has already refused once, the explanation and settings dialog is shown
        // instead of asking again.
        if(PermissionRationale.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.CAMERA))
        {
            PermissionUtils.showSettingsDialog(getActivity(), R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied, true);
        }
        else if(RuntimePermissions.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // Set before the system prompt so the staged-transaction dialog stays hidden until
            // onRequestPermissionsResult clears the flag and runs the checks again.
            existingDialogShown = true;
            requestPermissions(new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
        else if(!DeviceCapabilities.hasCamera())
        {
            showDismissableDialog(R.string.mcw_no_camera_dialog_title, R.string.mcw_no_camera_dialog, ACTION_NOCAMERA);
        }
        else if(status != 0 && status != SCANNER_NOT_OPERATIONAL)
        {
            if(status == SCANNER_LOW_STORAGE)
            { // Not enough storage for the scanner
                showDismissableDialog(R.string.mcw_scanner_storage_title, R.string.mcw_scanner_storage_message, ACTION_BADSCANNER);
            }
            else if(GoogleApiAvailability.getInstance().isUserResolvableError(status))
            {
                // The error dialog uses request code 19 and reports through
                // PlayServicesErrorListener, not through the dialog events handled here.
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), status, RC_HANDLE_GMS, new PlayServicesErrorListener());
                dialog.show();
            }
            else
            {
                showDismissableDialog(R.string.mcw_scanner_unavailable_title, R.string.mcw_scanner_unavailable_message, ACTION_BADSCANNER);
            }
        }
        else 
        {
            // With no deposit account that has a card there is nothing to withdraw from, so the
            // dialog's close button posts a refresh event.
            final List<Account> eligibleAccounts = mobileCashManager.getDepositAccountsWithCard();
            
            if(eligibleAccounts.isEmpty())
            {
                showDismissableDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, ACTION_NOACCOUNT);
            }
            else if(mobileCashManager.hasActiveStagedTransaction())
            {
                // The guard makes this dialog appear once per pending staged transaction, even
                // though onResume runs these checks again each time.
                if(!existingDialogShown)
                {
                    existingDialogShown = true;
                    // The staged amount and account are loaded into the fields first, so choosing
                    // edit opens the form with these values.
                    amount = mobileCashManager.getStagedTransactionAmount();
                    accountId = mobileCashManager.getStagedTransactionId();
                    
                    // Float.toString gives text such as "20.0" for 20f, and stripCheckSuffix is
                    // applied to it before it goes into the dialog title.
                    final String formattedAmount = StagedFundingHelper.stripCheckSuffix(Float.toString(amount));
                    final int status2 = mobileCashManager.validateStagedAmount(amount, accountId, maxAmount);
                    
                    // A valid staged withdrawal gets three buttons: positive (edit) loads the form
                    // and clears the staged record, negative cancels through onMCWCancel, and
                    // neutral posts MCWContinueEvent.
                    if(status2 == MCW_VALIDATE_SUCCESS)
                    {
                        String message = Utils.getStringOrNull(R.string.mcw_staged_transaction_dialog);
                        String title = Utils.getFormattedString(R.string.mcw_staged_transaction_dialog_title, formattedAmount);
                        String positiveLabel = Utils.getStringOrNull(R.string.mcw_existing_withdrawal_edit_btn);
                        DialogConfirmationEvent confirm = new DialogConfirmationEvent(ACTION_CONTINUE);
                        String negativeLabel = Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn);
                        DialogRejectionEvent rejection = new DialogRejectionEvent(ACTION_CONTINUE);
                        String neutralLabel = Utils.getStringOrNull(R.string.mcw_continue_button);
                        // The neutral event carries ACTION_CONTINUE, so pressing the neutral
                        // button here posts the continue event from onDialogNeutralEvent.
                        DialogNeutralEvent neutral = new DialogNeutralEvent(ACTION_CONTINUE);
                        ConfirmationDialogFragment df = new ConfirmationDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MCW_TITLE", title);
                        bundle.putString("MCW_MESSAGE", message);
                        bundle.putString("MCW_POSITIVE_LABEL", positiveLabel);
                        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
                        bundle.putString("MCW_NEGATIVE_LABEL", negativeLabel);
                        bundle.putParcelable("MCW_NEGATIVE_EVENT", rejection);
                        bundle.putString("MCW_NEUTRAL_LABEL", neutralLabel);
                        bundle.putParcelable("MCW_NEUTRAL_EVENT", neutral);
                        df.setArguments(bundle);
                        // Not cancelable, so the user must press a button, and exactly one event
                        // comes back to clear the flag or act on the staged transaction.
                        df.setCancelable(false);
                        df.showDialog(fragmentManager);
                    }
                    else if(status2 == MCW_VALIDATE_WITHDRAWAL_TOO_LARGE)
                    {
                        // Zeroed so that editing starts from an empty amount, while the title
                        // still shows the old amount from formattedAmount; this dialog has no
                        // neutral button, so continuing is not offered.
                        amount = 0;
                        String message = Utils.getStringOrNull(R.string.mcw_staged_invalid_amount_dialog);
                        String title = Utils.getFormattedString(R.string.mcw_staged_invalid_amount_title, formattedAmount);
                        String positiveLabel = Utils.getStringOrNull(R.string.mcw_existing_withdrawal_edit_btn);
                        DialogConfirmationEvent confirm = new DialogConfirmationEvent(ACTION_CONTINUE);
                        String negativeLabel = Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn);
                        DialogRejectionEvent rejection = new DialogRejectionEvent(ACTION_CONTINUE);
                        ConfirmationDialogFragment df = new ConfirmationDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MCW_TITLE", title);
                        bundle.putString("MCW_MESSAGE", message);
                        bundle.putString("MCW_POSITIVE_LABEL", positiveLabel);
                        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
                        bundle.putString("MCW_NEGATIVE_LABEL", negativeLabel);
                        bundle.putParcelable("MCW_NEGATIVE_EVENT", rejection);
                        bundle.putString("MCW_NEUTRAL_LABEL", null);
                        bundle.putParcelable("MCW_NEUTRAL_EVENT", null);
                        df.setArguments(bundle);
                        df.setCancelable(false);
                        df.showDialog(fragmentManager);
                    }
                    else if(status2 == MCW_VALIDATE_INVALID_ACCOUNT)
                    {
                        // Confirming goes to ACTION_SAVEDMISMATCH, which drops the staged record
                        // and resets the form to the default account.
                        showOkDialog(R.string.mcw_staged_invalid_account_title, R.string.mcw_staged_invalid_account_dialog, ACTION_SAVEDMISMATCH);
                    }
                    else if(status2 == MCW_VALIDATE_FAIL)
                    {
                        // Confirming goes to ACTION_STAGEFAIL, which drops the staged record,
                        // zeroes the amount and redraws the setup form.
                        showOkDialog(R.string.mcw_invalid_staged_amount_title, R.string.mcw_invalid_staged_amount, ACTION_STAGEFAIL);
                    }
                }
                // Else do nothing
            }
            else
            {
                // When the "updateAcc" preference is set, account details are requested again and
                // the form is drawn later from handleMessage; otherwise it is drawn right away.
                boolean reloadAccounts = SharedPrefs.getBoolean("updateAcc");
                
                if(reloadAccounts)
                {
                    AccountDetailsInfoObj info = new AccountDetailsInfoObj();
                    info.setFIID(Utils.getStringOrNull(R.string.fiid));
                    info.setFICustomerId(SessionState.getInstance().userId);
                    requestAccountDetails(info);
                    // Cleared right after the request is sent so the next resume does not request
                    // the accounts again.
                    SharedPrefs.putBoolean("updateAcc", false);
                }
                else
                    showSetupState();
            }
        }
    }
    
    //--------------------
    // Support for setup state
    //--------------------
    public final void setButtonsEnabled(final boolean enabled)
    {
        // Only continue and cancel are toggled; save and begin keep their state.
        continueButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }
    
    public final void selectDefaultAccount()
    {
        final List<Account> eligibleAccounts = mobileCashManager.getDepositAccountsWithCard();
        
        if(eligibleAccounts.isEmpty())
            showDismissableDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, ACTION_NOACCOUNT);
        else
        {
            // The first eligible account becomes the default; when the list is empty the dialog is
            // shown instead and accountId keeps its old value, which may be null.
            Account account = eligibleAccounts.get(0);
            accountId = account.getAcctIdentifier();
        }
    }
    
    public final void showSetupState()
    {
        // Redraws the form from the current fields, filling a default account first when none is
        // chosen, so it can be called after any reset.
        amountView.setAmount(amount);
        
        if(accountId == null)
            selectDefaultAccount();
        
        accountView.setAccount(accountId);
        // The buttons follow validation, so a restored or reset amount that fails any rule leaves
        // continue and cancel disabled.
        int status = mobileCashManager.validateStagedAmount(amount, accountId, maxAmount);
        
        if(status == MCW_VALIDATE_SUCCESS)
            setButtonsEnabled(true);
        else
            setButtonsEnabled(false);
        
        readyContainer.setVisibility(View.GONE);
        setupContainer.setVisibility(View.VISIBLE);
    }
    
    /**
     * A single close button whose confirmation carries actionId; for ACTION_NOCAMERA,
     * ACTION_NOACCOUNT and ACTION_BADSCANNER that posts MCWRefreshEvent.
     */
    public final void showDismissableDialog(int title, int message, int actionId)
    {
        String msg = Utils.getStringOrNull(message);
        String actionTitle = Utils.getStringOrNull(title);
        String buttonTitle = Utils.getStringOrNull(R.string.mcw_close_dialog_btn);
        DialogConfirmationEvent confirm = new DialogConfirmationEvent(actionId);
        ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MCW_TITLE", actionTitle);
        bundle.putString("MCW_MESSAGE", msg);
        bundle.putString("MCW_POSITIVE_LABEL", buttonTitle);
        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
        bundle.putString("MCW_NEGATIVE_LABEL", null);
        bundle.putParcelable("MCW_NEGATIVE_EVENT", null);
        bundle.putString("MCW_NEUTRAL_LABEL", null);
        bundle.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.showDialog(fragmentManager);
    }
    
    public final void showInvalidAmountDialog()
    {
        // The message shows the allowed range from a fixed minimum of 20 up to maxAmount; for
        // example, with a maximum of 500 the strings "20" and "500" pass through stripCheckSuffix
        // before formatting.
        final String max = Integer.toString(maxAmount);
        final String formattedMax = StagedFundingHelper.stripCheckSuffix(max);
        final String min = Integer.toString(20);
        final String formattedMin = StagedFundingHelper.stripCheckSuffix(min);
        String message = Utils.getFormattedString(R.string.mcw_invalid_amount, formattedMin, formattedMax);
        String title = Utils.getStringOrNull(R.string.mcw_invalid_amount_title);
        String buttonTitle = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        // Confirming uses the ACTION_STAGEFAIL path, so the amount returns to 0 and the setup form
        // is drawn again.
        DialogConfirmationEvent confirm = new DialogConfirmationEvent(ACTION_STAGEFAIL);
        ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MCW_TITLE", title);
        bundle.putString("MCW_MESSAGE", message);
        bundle.putString("MCW_POSITIVE_LABEL", buttonTitle);
        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
        bundle.putString("MCW_NEGATIVE_LABEL", null);
        bundle.putParcelable("MCW_NEGATIVE_EVENT", null);
        bundle.putString("MCW_NEUTRAL_LABEL", null);
        bundle.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.showDialog(fragmentManager);
    }
    
    /**
     * Same layout as showDismissableDialog but labelled OK; the caller's actionId decides what
     * confirming does.
     */
    public final void showOkDialog(int title, int message, int actionId)
    {
        String message2 = Utils.getStringOrNull(message);
        String title2 = Utils.getStringOrNull(title);
        String buttonTitle = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        DialogConfirmationEvent confirm = new DialogConfirmationEvent(actionId);
        ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MCW_TITLE", title2);
        bundle.putString("MCW_MESSAGE", message2);
        bundle.putString("MCW_POSITIVE_LABEL", buttonTitle);
        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
        bundle.putString("MCW_NEGATIVE_LABEL", null);
        bundle.putParcelable("MCW_NEGATIVE_EVENT", null);
        bundle.putString("MCW_NEUTRAL_LABEL", null);
        bundle.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.showDialog(fragmentManager);
    }
    
    //--------------------
    // Support for ready state
    //--------------------
    public final void showReadyState()
    {
        // The amount text is set first because the spoken message below reads
        // readyView.amountText; it announces the waiting text, a space, then the completion text.
        readyView.setAmountText(amount);
        readyContainer.setVisibility(View.VISIBLE);
        setupContainer.setVisibility(View.GONE);
        String message = Utils.getFormattedString(R.string.mcw_money_waiting, readyView.amountText).concat(" ");
        message = message.concat(Utils.getStringOrNull(R.string.mcw_to_complete));
        readyView.announceForAccessibility(message);
    }
    
    @Subscribe
    public void onAccountSelected(AccountSelectedEvent event)
    {
        // Validation takes the account id, so switching account can turn an amount that was valid
        // into one that is too large.
        accountId = event.accountId;
        int status = mobileCashManager.validateStagedAmount(amount, accountId, maxAmount);
        
        if(status == MCW_VALIDATE_WITHDRAWAL_TOO_LARGE)
        {
            showOkDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, ACTION_STAGEFAIL);
            
            // A too-large amount is cleared in both the field and the amount view so the form
            // cannot be continued with it.
            amount = 0;
            amountView.setAmount(amount);
            setButtonsEnabled(false);
        }
        else 
            setButtonsEnabled(status == MCW_VALIDATE_SUCCESS);
    }
    
    /**
     * Parses the entered text, revalidates, and sets the buttons and any dialog from the result.
     */
    @Subscribe
    public void onAmountSelected(final AmountSelectedEvent event)
    {
        final int status;
        final String formated = event.amount;
        float value;
        
        try
        {
            value = AmountFormatter.parseAmount(formated);
        }
        catch(Throwable e)
        {
            e.getMessage();
            Utils.refreshLogSetting();
            // Text that cannot be parsed counts as amount 0.
            value = 0;
        }
        
        // Ignore since we're not changing anything
        if(amount == value) return;
        
        // The equality check returns early, so sending the same amount again neither revalidates
        // nor repeats a dialog.
        amount = value;
        status = mobileCashManager.validateStagedAmount(amount, accountId, maxAmount);
        
        // Example: an amount under the minimum only disables the buttons, with no dialog, a
        // too-large amount shows the too-large dialog, and any other failure shows the range
        // dialog.
        switch(status)
        {
            case MCW_VALIDATE_SUCCESS:
                setButtonsEnabled(true);
                // The ready view's text is updated only on success, so it never holds a rejected
                // amount.
                readyView.setAmountText(amount);
                break;
            case MCW_VALIDATE_MINIMUM_WITHDRAWAL_AMOUNT:
                // Ignore
                setButtonsEnabled(false);
                break;
            case MCW_VALIDATE_WITHDRAWAL_TOO_LARGE:
                setButtonsEnabled(false);
                showOkDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, ACTION_STAGEFAIL);
                break;
            default:
                setButtonsEnabled(false);
                showInvalidAmountDialog();
                break;
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.mcw_layout, container, false);
        setupContainer = findView(R.id.setup_container);
        readyContainer = findView(R.id.ready_container);
        accountView = (MCWAccountView) findView(R.id.mobile_cash_account);
        readyView = (MCWReadyView) findView(R.id.mobile_cash_ready);
        amountView = (MCWAmountView) findView(R.id.mobile_cash_amount);
        continueButton = (Button) findView(R.id.mobile_cash_continue);
        saveButton = (Button) findView(R.id.mobile_cash_save);
        cancelButton = (Button) findView(R.id.mobile_cash_cancel);
        beginButton = (Button) findView(R.id.mobile_cash_begin);
        continueButton.setOnClickListener(new ContinueClickListener(this));
        beginButton.setOnClickListener(new BeginClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        // Default state, overwritten below when a saved bundle is present.
        state = STATE_STANDBY;
        
        MobileCashConfiguration mobileCashCfg = (MobileCashConfiguration) androidx.core.view.b1_2.K(MobileCashConfiguration.class);
        // The configured maximum withdrawal becomes the upper bound used by every validation and
        // by the invalid-amount message.
        maxAmount = mobileCashCfg.getWithdrawalAmount().getMaximum();
        // Needs the fragment attached to an activity here; every later dialog depends on this
        // manager.
        fragmentManager = getActivity().getSupportFragmentManager();

        // Restored after the defaults so saved values win; a null account id keeps the
        // default-account selection for the next showSetupState.
        if(savedInstanceState != null)
        {
            existingDialogShown = savedInstanceState.getBoolean(LOCAL_EXISTING_DIALOG_KEY, false);
            state = savedInstanceState.getInt(LOCAL_STATE_KEY, STATE_STANDBY);
            accountId = savedInstanceState.getString(LOCAL_ACCOUNT_ID_KEY, null);
            amount = savedInstanceState.getFloat(LOCAL_AMOUNT_KEY, 0f);
        }
        return rootView;
    }
    
    @Subscribe
    public void onDialogConfirmationEvent(final DialogConfirmationEvent event)
    {
        // If a dialog is dismissed then it means that it's no longer showing and
        // the state has been resolved.
        existingDialogShown = false;
        // Each dialog's positive button arrives here with the action code chosen when that dialog
        // was built.
        final int action =  event.action;
        
        if(ACTION_CONTINUE == action)
        {
            // The edit button of the staged dialog: the form takes the staged amount and account,
            // and the staged record is cleared so the values become a fresh draft.
            AnalyticsTracker.trackState(IfsAppState.MCW_SAVED_TRANSACTION_EDITED);
            // Do all the same stuff as showSetupState
            accountView.setAccount(accountId);
            amountView.setAmount(amount);
            mobileCashManager.clearStagedTransaction();
        } 
        else if(ACTION_STAGEFAIL == action)
        {
            // Cleared before the reset so the next checkCameraReadiness does not find the failed
            // record and show its dialog again.
            mobileCashManager.clearStagedTransaction();
            // Validation failed. Go back to normal
            amount = 0;
            showSetupState();
        }
        else if(ACTION_SAVEDMISMATCH == action)
        {
            // Reset to the first eligible account because the staged account no longer validated.
            state = STATE_STANDBY;
            // Clear local information, something changed while it was staged
            mobileCashManager.clearStagedTransaction();
            amount = 0;
            selectDefaultAccount();
            showSetupState();
        }
        else if(ACTION_FIXSETTINGS == action || ACTION_NOCAMERA == action || ACTION_NOACCOUNT == action || ACTION_CANCEL == action || ACTION_BADSCANNER == action)
        {
            // Go back
            Utils.getSharedInstance().post(new MCWRefreshEvent());
        }
        else if(state == STATE_READY || state == STATE_EDIT_SAVED)
        {
            // Any other action, including ACTION_SAVE and ACTION_EDITSAVED from onMCWSave,
            // refreshes only in the READY or EDIT_SAVED state and otherwise does nothing.
            Utils.getSharedInstance().post(new MCWRefreshEvent());
        }
    }
    
    @Subscribe
    public void onDialogNeutralEvent(final DialogNeutralEvent event)
    {
        final int action =  event.action;
        
        if(ACTION_CONTINUE == action)
        {
            // Unlike the confirmation handler, this leaves existingDialogShown set, and the staged
            // transaction stays in place for whatever handles MCWContinueEvent.
            AnalyticsTracker.trackState(IfsAppState.MCW_SAVED_TRANSACTION_CONTINUED);
            Utils.getSharedInstance().post(new MCWContinueEvent());
        }
    }
    
    @Subscribe
    public void onDialogRejectionEvent(final DialogRejectionEvent event)
    {
        
        final int action =  event.action;
        // Rejecting the cancel notice itself does nothing
        if(ACTION_CANCEL != action)
        {
            // Only the staged-transaction dialogs give their negative button ACTION_CONTINUE, so
            // only those rejections are tracked as cancelled saved transactions.
            if(ACTION_CONTINUE == action)
                AnalyticsTracker.trackState(IfsAppState.MCW_SAVED_TRANSACTION_CANCELLED);
            // Clear out the saved transaction and go back to setup
            onMCWCancel(null);
        }
    }
    
    /**
     * Static, so it holds only the account view and the dialog, not the fragment; assigning
     * AccountListDialog to the BottomSheetDialog field means it is a bottom sheet subtype.
     */
    public static final class AccountItemClickListener implements AdapterView.OnItemClickListener
    {
        public final MCWAccountView accountView;
        public final BottomSheetDialog dialog;
        
        public AccountItemClickListener(final MCWAccountView accountView, final AccountListDialog dialog)
        {
            super();
            this.accountView = accountView;
            this.dialog = dialog;
        }
        
        @Override
        public final void onItemClick(AdapterView<?> listView, View v, int pos, long theard_id)
        {
            // Each row's tag must be an Account for this cast to work; the chosen account goes to
            // the account view and the sheet then closes.
            final Account account = (Account) v.getTag();
            accountView.selectAccount(account);
            dialog.dismiss();
        }
    }
    
    @Subscribe
    public void onOpenAccountList(final OpenAccountListEvent event)
    {
        // Builds a bottom sheet that lists the eligible accounts under a header in the theme's
        // primary colour; a tap is handled by AccountItemClickListener.
        FragmentActivity context = getActivity();
        AccountListDialog dialog = new AccountListDialog(context);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.mcw_account_list_layout, null, false);
        final TextView header = (TextView) view.findViewById(R.id.title);
        
        header.setText(getString(R.string.mcw_popup_title_from));
        header.setBackgroundColor(ThemeColors.primaryColor());
        
        final ListView list = (ListView) view.findViewById(R.id.list);
        // The same eligible-account query that drives the default selection and the no-account
        // dialog.
        ArrayList<Account> accounts = mobileCashManager.getDepositAccountsWithCard();
        Context context2 = getContext();
        AccountListAdapter adapter = new AccountListAdapter(context2, accounts);
        list.setAdapter(adapter);
        dialog.setContentView(view);
        AccountItemClickListener listener = new AccountItemClickListener(accountView, dialog);
        list.setOnItemClickListener(listener);
        
        dialog.show();
    }
    
    @Override
    public final void onPause()
    {
        // Unregistering on pause stops bus events from reaching a fragment that is not in the
        // foreground.
        if(registered)
        {
            registered = false;
            Utils.getSharedInstance().unregister(this);
        }
        super.onPause();
    }
    
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The flag is cleared before checking again so that, once the permission is granted, the
        // staged-transaction dialog is allowed to appear; a denial shows the settings explanation.
        existingDialogShown = false;
        // A grant runs the whole check chain again from the start; a denial or an empty result
        // shows the explanation and settings dialog.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            checkCameraReadiness();
        else
            PermissionUtils.showSettingsDialog(getActivity(), R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied, true);
    }
    
    @Override
    public final void onResume()
    {
        super.onResume();
        
        if(!registered)
        {
            // Registered before the checks below so the dialog events they cause can reach the
            // handlers.
            Utils.getSharedInstance().register(this);
            registered = true;
        }
        
        // A ready withdrawal is only redrawn, and the checks and dialogs are skipped.
        if(state == STATE_READY)
        {
            // Just re-display the ready state without changing anything
            showReadyState();
        }
        else 
            checkCameraReadiness();
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These four fields are all the screen state that survives recreation; the views are
        // rebuilt from them.
        outState.putBoolean(LOCAL_EXISTING_DIALOG_KEY, existingDialogShown);
        outState.putInt(LOCAL_STATE_KEY, state);
        outState.putString(LOCAL_ACCOUNT_ID_KEY, accountId);
        outState.putFloat(LOCAL_AMOUNT_KEY, amount);
    }
    
    /**
     * The view argument is never read, which is why onDialogRejectionEvent can pass null.
     */
    public void onMCWCancel(final View v)
    {
        // The staged record is cleared in every state, but the form is reset only outside
        // EDIT_SAVED.
        mobileCashManager.clearStagedTransaction();
        
        if(STATE_EDIT_SAVED != state)
        {
            state = STATE_STANDBY;
            mobileCashManager.clearStagedTransaction();
            amount = 0;
            selectDefaultAccount();
            showSetupState();
        }
        // The buttons are disabled in both paths, even after showSetupState has enabled them.
        setButtonsEnabled(false);
        // Tell the user that the withdrawal was cancelled
        String message = Utils.getStringOrNull(R.string.mcw_transaction_cancelled);
        String title = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        // The notice's OK posts ACTION_CANCEL, which posts MCWRefreshEvent in
        // onDialogConfirmationEvent.
        DialogConfirmationEvent confirm = new DialogConfirmationEvent(ACTION_CANCEL);
        ConfirmationDialogFragment df = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MCW_TITLE", null);
        bundle.putString("MCW_MESSAGE", message);
        bundle.putString("MCW_POSITIVE_LABEL", title);
        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
        bundle.putString("MCW_NEGATIVE_LABEL", null);
        bundle.putParcelable("MCW_NEGATIVE_EVENT", null);
        bundle.putString("MCW_NEUTRAL_LABEL", null);
        bundle.putParcelable("MCW_NEUTRAL_EVENT", null);
        df.setArguments(bundle);
        df.setCancelable(false);
        df.show(fragmentManager, TAG);
    }
    
    /**
     * Stages the current account and amount as they are, without validating them again here.
     */
    public void onMCWSave(final View v)
    {
        final String id = accountId;
        final float stagedAmount = amount; // It's already stored as a float
        int actionId;
        String message;
        
        // A successful save is tracked and confirmed with ACTION_SAVE; a failure reports
        // ACTION_EDITSAVED, and both reach the state-based refresh branch when confirmed.
        if(mobileCashManager.stageTransaction(stagedAmount, id))
        {
            AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
            message = Utils.getStringOrNull(R.string.mcw_transaction_saved);
            actionId = ACTION_SAVE;
        }
        else 
        {
            message = Utils.getStringOrNull(R.string.mcw_transaction_save_failed);
            actionId = ACTION_EDITSAVED;
        }
        // The OK label serves as the only button; the dialog has no title and no other buttons.
        String title = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        DialogConfirmationEvent confirm = new DialogConfirmationEvent(actionId);
        ConfirmationDialogFragment df = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MCW_TITLE", null);
        bundle.putString("MCW_MESSAGE", message);
        bundle.putString("MCW_POSITIVE_LABEL", title);
        bundle.putParcelable("MCW_POSITIVE_EVENT", confirm);
        bundle.putString("MCW_NEGATIVE_LABEL", null);
        bundle.putParcelable("MCW_NEGATIVE_EVENT", null);
        bundle.putString("MCW_NEUTRAL_LABEL", null);
        bundle.putParcelable("MCW_NEUTRAL_EVENT", null);
        df.setArguments(bundle);
        df.setCancelable(false);
        df.show(fragmentManager, TAG);
    }
}
