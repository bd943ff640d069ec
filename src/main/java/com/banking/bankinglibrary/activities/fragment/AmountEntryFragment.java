package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.RDCDatabase;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.DepositClickListener;
import com.banking.bankinglibrary.activities.DialogOnClickListener;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositInfoObj;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

import java.util.ArrayList;
import java.util.List;

import app.device.MiSnapIntentHelper;
import app.device.ServiceLocator;
import app.registry.SessionState;

/**
 * The deposit tab: the account the check goes into, its amount, and the captured front and back
 * of the check. The captures and the bank's checks of them are kept in the deposit database
 * (RDCDatabase) for the member the deposit is made for, so they outlast the screen and the app.
 * Submit validates (DepositClickListener) and deposits.
 */
public class AmountEntryFragment extends BaseBankingController {

    /**
     * The screen hosting the deposit tab, told when a deposit has gone through.
     */
    public interface DepositListener {
        void refreshCheckHistory();
    }

    /** Request codes of the camera for the front and the back of the check. */
    public static final int FRONT_REQUEST_CODE = 1001;
    /**
     * The request code tells the camera helper and the result which side was captured.
     */
    public static final int BACK_REQUEST_CODE = 1002;
    /** The id of the check in the member's deposit; a deposit holds one check. */
    public static final long ITEM_ID = 1L;

    /** The most one deposit may take (RDCConfiguration). */
    public static String maxAmount = "0";
    /** The bank's checks of the captured images: the worst hard error, its message, the status. */
    public static VertifyHardErrors frontImageHardErrors;
    /**
     * Static, so shared by every instance and set only by refreshImages.
     */
    public static VertifyHardErrors backImageHardErrors;
    public static String frontImageErrorMessage;
    public static String backImageErrorMessage;
    public static int frontImageStatusCode;

    public final List<Account> accounts = new ArrayList<>();
    /**
     * -1 is no account chosen; the confirmation and the deposit index accounts with it, so both
     * need a chosen account.
     */
    public int selectedAccountIndex = -1;
    public MoneyControl amountField;
    public Button accountButton;
    public Button submitButton;
    /** The deposit confirmation while it shows. */
    public AlertDialog alertDialog;
    public View.OnClickListener submitListener;
    public ImageView iconView;
    public View progressView;
    public boolean progressShown;
    public boolean amountLocked;
    public boolean hasAmount;
    public boolean hasFrontImage;
    public boolean hasBackImage;
    public boolean frontImageError;
    public boolean backImageError;
    public TextView frontStatus;
    public TextView backStatus;

    public Context getHostContext() {
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.rdc_amount_entry_fragment, container, false);
        accountButton = (Button) rootView.findViewById(R.id.rdc_account_button);
        accountButton.setOnClickListener(this);
        amountField = (MoneyControl) rootView.findViewById(R.id.rdc_amount_field);
        amountField.addTextChangedListener(new MaxAmountTextWatcher(this));
        iconView = (ImageView) rootView.findViewById(R.id.rdc_amount_icon);
        rootView.findViewById(R.id.rdc_front_capture).setOnClickListener(this);
        rootView.findViewById(R.id.rdc_back_capture).setOnClickListener(this);
        frontStatus = (TextView) rootView.findViewById(R.id.rdc_front_status);
        backStatus = (TextView) rootView.findViewById(R.id.rdc_back_status);
        submitButton = (Button) rootView.findViewById(R.id.rdc_submit_button);
        submitListener = new DepositClickListener(this, 3);
        submitButton.setOnClickListener(submitListener);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The messages of the bank's image errors, in the app's language.
        VertifyHardErrors.loadUserErrorMessages(context);
        // Without a configured maximum the previous value stays, since maxAmount is static.
        RDCConfiguration configuration = ServiceLocator.getConfiguration(RDCConfiguration.class);
        if (configuration != null && configuration.getMaxDepositAmount() != null) {
            maxAmount = configuration.getMaxDepositAmount();
        }
        AccountDetailsInfoObj request = new AccountDetailsInfoObj();
        request.setFIID(Utils.getStringOrNull(R.string.fiid));
        // The answer fills accounts in onNetworkEvent.
        request.setFICustomerId(SessionState.getInstance().getRdcUserGuid());
        sendRequest(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so a side just captured shows on return from the camera.
        refreshImages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rdc_account_button) {
            chooseAccount();
        } else if (id == R.id.rdc_front_capture) {
            capture(FRONT_REQUEST_CODE);
        } else if (id == R.id.rdc_back_capture) {
            capture(BACK_REQUEST_CODE);
        } else {
            // Clicks on other views, such as submit's base handling, go to the base controller.
            super.onClick(v);
        }
    }

    /**
     * Offers the accounts a check can be deposited into.
     */
    public void chooseAccount() {
        // Empty until the account list has arrived.
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).getAcctIdentifier();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rdc_choose_account)
                .setItems(names, (dialog, which) -> {
                    // which indexes both names and accounts, since they share order.
                    selectedAccountIndex = which;
                    accountButton.setText(names[which]);
                })
                .show();
    }

    /**
     * Opens the camera for one side of the check, with the capture settings and how the image is
     * to be sent.
     */
    public void capture(int requestCode) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, CameraActivity.class);
        // The request code goes into the intent as well as to startActivityForResult.
        MiSnapIntentHelper.populateMiSnapIntent(getActivity(), intent, requestCode);
        RDCConfiguration configuration = ServiceLocator.getConfiguration(RDCConfiguration.class);
        intent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", configuration.getCompressionQuality());
        intent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", configuration.getImageFormat());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture left without an image still carries the user's capture preferences.
        MiSnapIntentHelper.storeIntentPreferences(data);
    }

    /**
     * The check of the member's deposit as the deposit database holds it.
     */
    public DepositItem depositItem() {
        // Keyed by the member and ITEM_ID; null when nothing was captured for that member.
        return RDCDatabase.getInstance(context).getDepositItemDao().find(SessionState.getInstance().getRdcUserGuid(), ITEM_ID);
    }

    /**
     * Shows each side as captured, with the bank's check of it.
     */
    public void refreshImages() {
        DepositItem item = depositItem();
        // No stored item means neither side counts as captured.
        RDCImageDataContainer front = results(item == null ? null : item.resultsFront);
        RDCImageDataContainer back = results(item == null ? null : item.resultsBack);
        hasFrontImage = front != null;
        hasBackImage = back != null;
        // A captured side is in error when no image hash was stored or the bank reported hard
        // errors; item is non-null whenever front is.
        frontImageError = front != null && (item.frontHash == null || hasErrors(front));
        backImageError = back != null && (item.backHash == null || hasErrors(back));
        frontImageHardErrors = worst(front);
        backImageHardErrors = worst(back);
        frontImageErrorMessage = front == null ? null : front.getErrorMessage();
        backImageErrorMessage = back == null ? null : back.getErrorMessage();
        // 0 when the front is not captured.
        frontImageStatusCode = front == null ? 0 : front.getStatusCode();
        frontStatus.setText(status(front, frontImageError, frontImageHardErrors));
        backStatus.setText(status(back, backImageError, backImageHardErrors));
    }

    public static RDCImageDataContainer results(String json) {
        // Results are stored as JSON and parsed again on every refresh.
        return json == null ? null : UnSecuredConfigService.gson().create().fromJson(json, RDCImageDataContainer.class);
    }

    /**
     * A null list and an empty list both mean no hard errors.
     */
    public static boolean hasErrors(RDCImageDataContainer results) {
        return results.getHardErrors() != null && !results.getHardErrors().isEmpty();
    }

    /**
     * The hard error of the first priority among those the bank found, or null.
     */
    public static VertifyHardErrors worst(RDCImageDataContainer results) {
        VertifyHardErrors worst = null;
        if (results != null && hasErrors(results)) {
            for (String name : results.getHardErrors()) {
                for (VertifyHardErrors error : VertifyHardErrors.values()) {
                    // Declaration order of the enum is the priority: the lowest ordinal wins, and
                    // names matching no constant are ignored. Example: names of the third and the
                    // first constants give the first.
                    if (error.name().equals(name) && (worst == null || error.ordinal() < worst.ordinal())) {
                        worst = error;
                    }
                }
            }
        }
        return worst;
    }

    public static String status(RDCImageDataContainer results, boolean error, VertifyHardErrors hardError) {
        // Three states: not captured, captured without error, and in error with the worst error's
        // message or a plain retake request.
        if (results == null) {
            return Utils.getStringOrNull(R.string.rdc_image_not_captured);
        }
        if (!error) {
            return Utils.getStringOrNull(R.string.rdc_image_captured);
        }
        return hardError != null ? hardError.mStrUserErrorMessage : Utils.getStringOrNull(R.string.rdc_image_retake);
    }

    /**
     * Typing an amount brings back the submit button a too large amount took away.
     */
    public void onAmountChanged() {
        // A locked amount keeps the button hidden.
        if (!amountLocked) {
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The amount typed; an empty field is 0.
     */
    public String getEnteredAmount() {
        String amount = amountField.getText() == null ? "" : amountField.getText().toString().trim();
        // Example: "  " becomes "0".
        return TextUtils.isEmpty(amount) ? "0" : amount;
    }

    public void showInfoDialog(int messageResId, int titleResId) {
        showMessageDialog(titleResId, Utils.getStringOrNull(messageResId));
    }

    public void showMessageDialog(int titleResId, String message) {
        showAlert(titleResId, message);
    }

    public void showProgress(int dialogId) {
        showDialog(dialogId);
    }

    /**
     * Asks the user to confirm the deposit before it is sent.
     */
    public void showDepositConfirmation() {
        // Kept so dismissAlertDialog can close it later.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rdc_confirm_deposit_title)
                .setMessage(Utils.getFormattedString(R.string.rdc_confirm_deposit_message,
                        Utils.formatCurrency(getEnteredAmount()), accounts.get(selectedAccountIndex).getAcctIdentifier()))
                .setPositiveButton(R.string.AlertButton_OK, new DialogOnClickListener(this, 1))
                .setNegativeButton(R.string.Back, new FragmentDialogClickListener(this, 1))
                .show();
    }

    /** The deposit is confirmed: it is made. */
    public void onDialogConfirmed() {
        // Progress shows before the request is sent.
        showProgress(PROGRESS_DIALOG_ID);
        depositCheck(getEnteredAmount());
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Cleared even when not showing, so repeated calls do nothing.
        alertDialog = null;
    }

    public void F0() {
        dismissAlertDialog();
    }

    /**
     * Deposits the check: the amount into the chosen account, with the images the bank holds.
     */
    public void depositCheck(String amount) {
        DepositItem item = depositItem();
        // The hashes come from the stored item, so both sides must have been captured first.
        sendRequest(new RDCDepositInfoObj(accounts.get(selectedAccountIndex).getAcctIdentifier(), amount,
                item.frontHash, item.backHash));
    }

    @Override
    public void onNetworkEvent(Message msg) {
        // Only the account list answer is handled here; arg2 tells the request type, and every
        // other answer goes to the base controller.
        if (msg.arg1 == Status.STATUS_SUCCESS.code && msg.arg2 == AccountDetailsInfoObj.REQUEST_TYPE) {
            // Cleared first so a repeated answer replaces the list; only deposit accounts are
            // kept.
            accounts.clear();
            for (Account account : ((AccountDetailsDataContainer) msg.obj).getSortedList()) {
                if (account.getAccountCategoryEnum() == Account.AccountCategoryEnum.DEPOSIT) {
                    accounts.add(account);
                }
            }
        } else {
            super.onNetworkEvent(msg);
        }
    }

    /**
     * The deposit went through: the member's deposit starts over and its confirmation shows.
     */
    @Override
    public void onLoginResult() {
        // The member's stored captures go before refreshImages, so both sides show as not
        // captured.
        RDCDatabase.getInstance(context).getDepositItemDao().deleteAll(SessionState.getInstance().getRdcUserGuid());
        // The account choice and the amount start over for the next deposit.
        selectedAccountIndex = -1;
        accountButton.setText(R.string.rdc_choose_account);
        amountField.setAmount("");
        refreshImages();
        startActivityForResult(new Intent(getActivity(), CheckDepositConfirmationActivity.class),
                CheckDepositConfirmationFragment.REQUEST_CODE);
        // Only a host implementing DepositListener is told.
        if (getActivity() instanceof DepositListener) {
            ((DepositListener) getActivity()).refreshCheckHistory();
        }
    }
}
