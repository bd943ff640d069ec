/*
 * Builds a P2P send form from the profile held by the hosting P2PActivity and keeps the user's
 * choices in public fields. The contact and the delivery speed start at the first entry of their
 * lists, and the account starts unset. The speed picker updates fee through updateFees, every
 * picker ends in refreshSummary, and watchers on the amount and memo fields are attached in
 * onCreateView. Send runs confirm, which checks the account, the amount and the email limit in
 * that order. It then shows a dialog whose Send button fills the reused sendMoneyRequest and
 * passes it to P2PActivity.send.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContact;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PProfileDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.bankinglibrary.model.request.beans.P2PSendMoneyInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Sends money to one of the user's contacts: the account it comes from, the amount (at most the
 * bank's email limit for an email contact), a memo and the delivery speed with its fee; Send asks
 * to confirm, then the P2P screen sends it.
 */
public class P2PSendMoneyFragment extends BaseBankingController {

    public P2PAccountDataContainer selectedAccount;
    public P2PContact selectedContact;
    public EditText amountInput;
    /** The amount field (the same field as amountInput). */
    public EditText amountField;
    public ArrayList<P2PTransferSpeed> deliverySpeeds;
    public String transferSpeed;
    /**
     * Both values stay zero until set, so refreshSummary can format them before any amount is
     * typed. Fee also stays zero if no delivery speed matches.
     */
    public BigDecimal fee = BigDecimal.ZERO;
    public BigDecimal amount = BigDecimal.ZERO;
    public boolean amountEntered;
    public BigDecimal emailLimit;
    public boolean exceedsEmailLimit;
    /**
     * Set to true just before the confirm dialog shows, and back to false when its Send button is
     * tapped.
     */
    public boolean confirmDialogShowing;
    public int maxMemoLength;
    public int remainingChars;
    public String memo = "";
    /**
     * One request object serves the fragment's whole life, and each Send overwrites its four
     * fields before handing it on.
     */
    public P2PSendMoneyInfoObj sendMoneyRequest = new P2PSendMoneyInfoObj();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_send_money_fragment, container, false);
        P2PProfileDataContainer profile = ((P2PActivity) requireActivity()).profile;
        deliverySpeeds = profile.deliverySpeeds;
        emailLimit = new BigDecimal(profile.emailLimit);
        // contacts and deliverySpeeds must each hold at least one entry, because get(0) on an
        // empty list throws IndexOutOfBoundsException.
        selectedContact = profile.contacts.get(0);
        transferSpeed = deliverySpeeds.get(0).getDeliverySpeed();
        maxMemoLength = getResources().getInteger(R.integer.p2p_memo_max_length);
        amountInput = rootView.findViewById(R.id.p2p_amount);
        amountField = amountInput;
        amountField.addTextChangedListener(new SendMoneyAmountWatcher(this));
        ((EditText) rootView.findViewById(R.id.p2p_memo)).addTextChangedListener(new CharacterCountWatcher(this));
        rootView.findViewById(R.id.p2p_account).setOnClickListener(view -> showAccounts(profile.accounts));
        rootView.findViewById(R.id.p2p_contact).setOnClickListener(view -> {
            String[] names = new String[profile.contacts.size()];
            for (int i = 0; i < names.length; i++) {
                // Each entry is the name and token joined by a space, in list order, so the tapped
                // index maps straight back into contacts.
                names[i] = profile.contacts.get(i).getName() + " " + profile.contacts.get(i).getToken();
            }
            new AlertDialog.Builder(requireActivity()).setItems(names, (dialog, which) -> {
                selectedContact = profile.contacts.get(which);
                // The limit depends on the contact: the amount is applied again.
                amountInput.setText(amountInput.getText());
                refreshSummary();
            }).show();
        });
        rootView.findViewById(R.id.p2p_speed).setOnClickListener(view -> {
            String[] labels = new String[deliverySpeeds.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = deliverySpeeds.get(i).getLabel();
            }
            new AlertDialog.Builder(requireActivity()).setItems(labels, (dialog, which) -> {
                // which is the tapped label's index, and the labels were built in deliverySpeeds
                // order, so it picks the matching speed.
                transferSpeed = deliverySpeeds.get(which).getDeliverySpeed();
                updateFees();
                refreshSummary();
            }).show();
        });
        rootView.findViewById(R.id.p2p_send).setOnClickListener(view -> confirm());
        // Runs once here so the speed label and the fee match the first speed before the user
        // picks one.
        updateFees();
        refreshSummary();
        return rootView;
    }

    void showAccounts(ArrayList<P2PAccountDataContainer> accounts) {
        Dialog dialog = new Dialog(requireActivity());
        ListView list = new ListView(requireActivity());
        list.setAdapter(new ArrayAdapter<P2PAccountDataContainer>(requireActivity(), android.R.layout.simple_list_item_1, accounts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                P2PAccountDataContainer account = getItem(position);
                row.setText(getString(R.string.p2p_account_row, account.getAccountId(), Utils.formatCurrency(account.getAvailableBalance())));
                // Each row shows the account id and its available balance passed through
                // Utils.formatCurrency, and the account is also set as the row's tag.
                row.setTag(account);
                return row;
            }
        });
        list.setOnItemClickListener(new P2PAccountItemClickListener(this, dialog));
        dialog.setContentView(list);
        dialog.show();
    }

    /**
     * This only stores the account; onAccountChanged is the separate step that writes its id to
     * the p2p_account view.
     */
    public void setSelectedAccount(P2PAccountDataContainer account) {
        selectedAccount = account;
    }

    /** Shows the chosen account. */
    public static void onAccountChanged(P2PSendMoneyFragment fragment) {
        ((TextView) fragment.findView(R.id.p2p_account)).setText(fragment.selectedAccount.getAccountId());
    }

    /** The fee of the chosen delivery speed. */
    public void updateFees() {
        // Every speed is checked and the last match wins. With no match, fee and the label keep
        // their previous values.
        for (P2PTransferSpeed speed : deliverySpeeds) {
            if (speed.getDeliverySpeed().equals(transferSpeed)) {
                fee = new BigDecimal(speed.getFee());
                ((TextView) findView(R.id.p2p_speed)).setText(speed.getLabel());
            }
        }
    }

    public void updateAmount(BigDecimal value) {
        // Stores the value and redraws the summary; exceedsEmailLimit is not changed here.
        amount = value;
        refreshSummary();
    }

    /**
     * Hides the soft keyboard for the window that holds rootView.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * toPlainString avoids exponent notation before formatting, so a BigDecimal of 1E+2 is passed
     * as "100".
     */
    public void refreshSummary() {
        ((TextView) findView(R.id.p2p_contact)).setText(selectedContact.getName() + " " + selectedContact.getToken());
        ((TextView) findView(R.id.p2p_summary)).setText(getString(R.string.p2p_summary,
                Utils.formatCurrency(amount.toPlainString()), selectedContact.getName(), Utils.formatCurrency(fee.toPlainString())));
    }

    void confirm() {
        // The first failing check wins. With no account chosen, a zero amount is not reported
        // until an account is picked.
        String problem = null;
        if (selectedAccount == null) {
            problem = getString(R.string.p2p_choose_account);
        } else if (amount.signum() <= 0) {
            problem = getString(R.string.transfer_enter_amount);
        } else if (exceedsEmailLimit) {
            problem = getString(R.string.p2p_email_limit, Utils.formatCurrency(emailLimit.toPlainString()));
        }
        if (problem != null) {
            showAlert(R.string.AlertTitle_Sorry, problem);
            return;
        }
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.p2p_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.p2p_confirm_text)).setText(getString(R.string.p2p_confirm,
                Utils.formatCurrency(amount.toPlainString()), selectedContact.getName(), selectedAccount.getAccountId(),
                Utils.formatCurrency(fee.toPlainString())));
        dialog.findViewById(R.id.p2p_confirm_cancel).setOnClickListener(new PopMoneyCancelClickListener(this, dialog));
        // The request takes the account, contact token, speed and memo as they are when Send is
        // tapped, not as they were when the dialog opened.
        dialog.findViewById(R.id.p2p_confirm_send).setOnClickListener(view -> {
            dialog.dismiss();
            confirmDialogShowing = false;
            sendMoneyRequest.accountId = selectedAccount.getAccountId();
            sendMoneyRequest.contactToken = selectedContact.getToken();
            sendMoneyRequest.deliverySpeed = transferSpeed;
            sendMoneyRequest.memo = memo;
            ((P2PActivity) requireActivity()).send(sendMoneyRequest);
        });
        confirmDialogShowing = true;
        dialog.show();
    }
}
