/*
 * Collects a transfer in steps. The user picks the source and destination from dialogs, which
 * store fromAccount and toAccount and refresh the views. A loan destination shows the
 * single-choice payment options, and a payoff hides the amount entry. The submit check stores the
 * normalized amount and calls submit(0). The bank's answer arrives in handleTransferStatus, which
 * either opens a confirmation dialog with the fee or, once the transfer is done, opens the detail
 * screen with both labels and the amount. Confirming calls submit again with
 * TransferUtils.SUBMIT_INDEX, and the fields here carry the state between these steps.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.DialogOnClickListener;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.controller.FilterPredicate;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.device.SharedPrefs;
import app.registry.SessionState;
import transfers.IntraFIRecipientRequest;

/**
 * The personal transfer page of the transfers screen: from and to account, the payment option when
 * the destination is a loan, and the amount. The bank checks the transfer first and answers with
 * its fee; once the user confirms, the transfer is made and its detail screen opens.
 */
public class TransferFragment extends BaseBankingController {

    /**
     * Starts as REGULAR and is forced back to it whenever the destination is not eligible for
     * payment options. Its ordinal doubles as the checked row in overpaymentList, which works
     * because that list shows the enum's values in declaration order.
     */
    public TransferUtils.LoanOverpaymentDisplayOption overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
    /**
     * When true, refreshAmountViews hides the amount entry and onPrimaryButtonClicked neither
     * reads nor checks the entered text. Here it is only ever reset to false, when the destination
     * is not eligible.
     */
    public boolean payoffSelected;
    /**
     * The normalized amount sent with each submit. It is "0.00" until the first check, and it is
     * replaced by the bank's payoff amount when the status is 1045.
     */
    public String amount = "0.00";
    /**
     * The formatted fee from the bank's check, or null when the bank sent none. showConfirmDialog
     * adds a fee line only when this is set.
     */
    public String fee;
    public Account fromAccount;
    public Account toAccount;
    public View amountLayout;
    public View amountLabel;
    public MoneyControl amountInput;
    public TextView fromField;
    public TextView toField;
    public View overpaymentLabel;
    public ListView overpaymentList;
    /**
     * The account picker and the confirmation dialog are both stored here, so opening one replaces
     * the reference to the other.
     */
    public AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflateLayout(inflater).inflate(R.layout.transfer_fragment, container, false);
        fromField = rootView.findViewById(R.id.transfer_from_account);
        toField = rootView.findViewById(R.id.transfer_to_account);
        amountLabel = rootView.findViewById(R.id.transfer_amount_label);
        amountLayout = rootView.findViewById(R.id.transfer_amount_layout);
        amountInput = rootView.findViewById(R.id.transfer_amount_input);
        overpaymentLabel = rootView.findViewById(R.id.transfer_overpayment_label);
        overpaymentList = rootView.findViewById(R.id.transfer_overpayment_list);
        // The rows are the enum's values in declaration order, so a row's position equals its
        // ordinal. updateOverpaymentViews relies on this for setItemChecked, and each row shows
        // the value's toString.
        overpaymentList.setAdapter(new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_single_choice, TransferUtils.LoanOverpaymentDisplayOption.values()));
        overpaymentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        overpaymentList.setOnItemClickListener(new LoanOverpaymentItemClickListener(this));
        fromField.setOnClickListener(v -> chooseAccount(true));
        toField.setOnClickListener(v -> chooseAccount(false));
        // Started through the activity with request code 99, so the result is delivered to the
        // host activity. handleActivityResult expects result code 3 and the recipient id extra.
        rootView.findViewById(R.id.transfer_add_recipient).setOnClickListener(v ->
                requireActivity().startActivityForResult(new Intent(requireContext(), AddIntraFIRecipientActivity.class), 99));
        Button submit = rootView.findViewById(R.id.transfer_submit_button);
        submit.setOnClickListener(new DispatcherCopies.OnClickDispatcherCopy(this, 6));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls bring the option list and the amount entry in line with the initial field
        // values before any account is chosen.
        updateOverpaymentViews();
        refreshAmountViews();
        // The accounts and their balances are loaded afresh for each transfer.
        refreshAccounts(false);
    }

    /** The user's accounts, then the recipients within the bank they added, as transfer targets. */
    public List<Account> accounts(boolean from) {
        // The list is the session's sorted accounts, plus one CROSS_USER_ACCOUNT entry per cached
        // recipient on the destination side only. Without account details in the session, the
        // source list is empty and the destination list holds only recipients.
        List<Account> accounts = new ArrayList<>();
        AccountDetailsDataContainer details = (AccountDetailsDataContainer) SessionState.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        if (details != null) {
            accounts.addAll(details.getSortedList());
        }
        if (!from) {
            // The cached list holds plain Objects, and each one is cast to
            // EpoxyIntraFIRecipientResponse, so it must hold only that type.
            for (Object recipient : IntraFIRecipientsUtils.INSTANCE.getIntraFIRecipientsList()) {
                EpoxyIntraFIRecipientResponse entry = (EpoxyIntraFIRecipientResponse) recipient;
                accounts.add(new Account(entry.getAccountId(), "CROSS_USER_ACCOUNT"));
            }
        }
        return accounts;
    }

    public void chooseAccount(final boolean from) {
        // The list is built once and captured by the click handler, so "which" indexes the same
        // order as the labels.
        final List<Account> accounts = accounts(from);
        String[] labels = new String[accounts.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = TransferUtils.getAccountLabel(accounts.get(i));
        }
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(from ? R.string.Transfer_from : R.string.Transfer_to)
                .setItems(labels, (dialog, which) -> {
                    if (from) {
                        fromAccount = accounts.get(which);
                    } else {
                        toAccount = accounts.get(which);
                    }
                    // Refreshing after every pick re-checks the destination's eligibility.
                    // Switching away from a loan therefore resets the option to REGULAR, clears
                    // the payoff flag and shows the amount entry again.
                    refreshAccountViews();
                })
                .show();
    }

    public void refreshAccountViews() {
        fromField.setText(fromAccount == null ? null : TransferUtils.getAccountLabel(fromAccount));
        toField.setText(toAccount == null ? null : TransferUtils.getAccountLabel(toAccount));
        updateOverpaymentViews();
        refreshAmountViews();
    }

    /** The payment options show for a loan destination only; any other takes a regular payment. */
    public void updateOverpaymentViews() {
        boolean eligible = TransferUtils.isOverpaymentEligible(toAccount);
        if (!eligible) {
            overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
            payoffSelected = false;
        }
        overpaymentLabel.setVisibility(eligible ? View.VISIBLE : View.GONE);
        overpaymentList.setVisibility(eligible ? View.VISIBLE : View.GONE);
        // This runs even while the list is hidden, so the checked row keeps matching
        // overpaymentOption. For example, after a reset the REGULAR row is checked.
        overpaymentList.setItemChecked(overpaymentOption.ordinal(), true);
    }

    /** A payoff pays the bank's payoff amount, so the amount entry hides. */
    public void refreshAmountViews() {
        int visibility = payoffSelected ? View.GONE : View.VISIBLE;
        amountLabel.setVisibility(visibility);
        amountLayout.setVisibility(visibility);
    }

    /**
     * The transfer button: both accounts, different ones, and an amount above zero and within the
     * transfer limit; then the bank checks the transfer.
     */
    public static void onPrimaryButtonClicked(TransferFragment fragment) {
        // The checks run in this order and stop at the first failure: both accounts are chosen,
        // the two are not equal, and then, unless a payoff is selected, the amount is positive and
        // no larger than the configured maximum.
        if (fragment.fromAccount == null || fragment.toAccount == null) {
            fragment.showAlert(R.string.transfer_select_accounts, R.string.Dialog_Information_Title);
            return;
        }
        if (fragment.fromAccount.equals(fragment.toAccount)) {
            fragment.showAlert(R.string.transfer_accounts_must_be_different, R.string.Dialog_Information_Title);
            return;
        }
        if (!fragment.payoffSelected) {
            // The normalized text is stored before it is validated, so a rejected amount still
            // replaces the previous one.
            fragment.amount = TransferUtils.normalizeAmount(String.valueOf(fragment.amountInput.getText()));
            if (!Utils.isPositiveAmount(fragment.amount)) {
                fragment.showAlert(R.string.transfer_enter_amount, R.string.Dialog_Information_Title);
                return;
            }
            String max = Utils.getStringOrNull(R.string.tranfer_max_amount);
            // The amounts are compared as BigDecimal values, so scale does not matter. For
            // example, with a maximum of 5000, 5000.00 passes and 5000.01 is rejected. Both
            // strings must parse as decimals, or the constructor throws NumberFormatException.
            if (new BigDecimal(fragment.amount).compareTo(new BigDecimal(max)) > 0) {
                fragment.showAlert(R.string.Dialog_Information_Title,
                        Utils.getFormattedString(R.string.Invalid_max_ammount_filled, Utils.formatCurrency(max)));
                return;
            }
        }
        // Index 0 sends the transfer for the bank's check. The confirmed transfer is sent later by
        // onDialogConfirmed.
        fragment.submit(0);
    }

    public void submit(int index) {
        // Both accounts must be set, because their identifiers are read without a null check. The
        // index, together with overpaymentOption, selects the transfer type.
        TransferMoneyInfoObj request = new TransferMoneyInfoObj(index);
        request.amount = amount;
        request.fromAccount = fromAccount.getAcctIdentifier();
        request.toAccount = toAccount.getAcctIdentifier();
        request.userId = SessionState.getInstance().userId;
        request.transferType = TransferUtils.getTransferType(index, overpaymentOption).name();
        // Only options declared after the first one add a paymentOptionType, so the first option
        // sends the request without one.
        if (overpaymentOption.ordinal() > 0) {
            request.paymentOptionType = TransferUtils.getPaymentOptionType(overpaymentOption).name();
        }
        submitTransferInfo(request);
    }

    @Override
    public void handleTransferStatus() {
        TransferDetailDataContainer detail = (TransferDetailDataContainer) SessionState.getInstance()
                .getDataContainer(TransferDetailDataContainer.class.getName());
        // The session index tells which answer arrived. 1045 and 1065 lead to the confirmation,
        // 1005 leads to the detail screen, and any other value does nothing here.
        switch (SessionState.getInstance().sessionIndex) {
            case 1045:
                // The loan's payoff amount changed: that amount is the one confirmed.
                amount = TransferUtils.normalizeAmount(detail.getToAcctPayOffAmount());
                // fall through
            case 1065:
                // Reached directly for 1065, and for 1045 after the amount has been replaced, so
                // the confirmation shows the payoff amount. A missing container or a blank fee
                // leaves fee null, so no fee line appears.
                fee = detail == null || Utils.isBlank(detail.getTransferFee()) ? null : Utils.formatCurrency(detail.getTransferFee());
                showConfirmDialog();
                return;
            case 1005:
                SharedPrefs.putBoolean("updateAcc", true);
                Intent intent = new Intent(requireContext(), TransferDetailActivity.class);
                // The amount goes under "Transfer Account", the labels under "from Account" and
                // "to Account", and the message under "displayRegEMessage"; these are the keys the
                // detail screen reads for those rows.
                intent.putExtra("from Account", TransferUtils.getAccountLabel(fromAccount));
                intent.putExtra("to Account", TransferUtils.getAccountLabel(toAccount));
                intent.putExtra("Transfer Account", amount);
                intent.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());
                intent.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
                // A message gains a closing period, so "Funds available tomorrow" becomes "Funds
                // available tomorrow.". With no message the extra is empty, and the detail screen
                // hides that row.
                intent.putExtra("displayRegEMessage", detail == null || detail.getMessage() == null ? "" : detail.getMessage() + ".");
                startActivity(intent);
                finish();
                return;
            default:
        }
    }

    public void showConfirmDialog() {
        // The message lists the amount and both labels. It then adds the chosen option's toString
        // for a loan destination, and a fee line only when the bank sent a fee, so a loan with a
        // fee gets two extra lines.
        String message = Utils.getFormattedString(R.string.transfer_confirm_message, Utils.formatCurrency(amount),
                TransferUtils.getAccountLabel(fromAccount), TransferUtils.getAccountLabel(toAccount));
        if (TransferUtils.isOverpaymentEligible(toAccount)) {
            message += "\n" + overpaymentOption;
        }
        if (fee != null) {
            message += "\n" + Utils.getFormattedString(R.string.transfer_fee_text, fee);
        }
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.transfer_confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_Yes, new DialogOnClickListener(this, 3))
                .setNegativeButton(R.string.AlertButton_No, new DispatcherCopies.DialogActionClickCopy(this, 0))
                .show();
    }

    /** The user confirmed the checked transfer: it is made. */
    public void onDialogConfirmed() {
        submit(TransferUtils.SUBMIT_INDEX);
    }

    public void dismissAlertDialog() {
        // Works when there is no dialog or the dialog is already closed, and clears the reference
        // in every case.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    public void F0() {
        dismissAlertDialog();
    }

    /** A recipient added on the bank's page: the recipients are loaded again and it is the destination. */
    public void onRecipientAdded(final IntraFIRecipientRequest request) {
        // The callback hides the progress dialog before it branches, so the dialog also closes on
        // errors.
        showLoading();
        Utils.startNetworkRequest(request, message -> {
            hideProgressDialog();
            // Any answer other than a recipients list is shown as an error, and the cache and the
            // destination stay unchanged.
            if (!(message.obj instanceof EpoxyIntraFIRecipientsResponse)) {
                showErrorResponse(message);
                return;
            }
            // The cached list is changed in place. Each returned recipient is appended only when
            // no cached entry matches it under a FilterPredicate built with 2, so adding the same
            // recipient again does not duplicate it.
            List<Object> cached = IntraFIRecipientsUtils.INSTANCE.getIntraFIRecipientsList();
            for (EpoxyIntraFIRecipientResponse recipient : ((EpoxyIntraFIRecipientsResponse) message.obj).getRecipients()) {
                boolean known = false;
                for (Object each : cached) {
                    // The OR keeps scanning every entry rather than stopping at the first match,
                    // but the outcome is the same: the recipient counts as known if any entry
                    // matches.
                    known |= new FilterPredicate(recipient, 2).test(each);
                }
                if (!known) {
                    cached.add(recipient);
                }
                // The recipient whose id equals the requested one becomes the destination, in the
                // same CROSS_USER_ACCOUNT form the picker uses. If none matches, toAccount keeps
                // its old value.
                if (recipient.getRecipientId().equals(request.recipientId)) {
                    toAccount = new Account(recipient.getAccountId(), "CROSS_USER_ACCOUNT");
                }
            }
            // The answer can arrive after the fragment is detached, and then its views are left
            // alone. The cache and toAccount are still updated in that case.
            if (isAdded()) {
                refreshAccountViews();
            }
        });
    }

    /** The add-recipient screen's result, when opened through an activity result launcher. */
    public static void handleActivityResult(TransferFragment fragment, ActivityResult result) {
        // Only result code 3 with data carries a new recipient; every other result is ignored.
        if (result.getResultCode() == 3 && result.getData() != null) {
            fragment.onRecipientAdded(new IntraFIRecipientRequest(result.getData().getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY")));
        }
    }
}
