package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ActionDispatcher;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.utils.TransferUtils;

import java.util.ArrayList;
import java.util.List;

import app.registry.SessionState;

/**
 * Lists the accounts of the user's business (TIN) profiles that may transfer; the one picked goes
 * to the select listener under the chooser's kind (100 source, 101 destination).
 */
public class TinAccountChooserDialog extends DialogFragment {

    public interface SelectListener {
        void onAccountSelected(int kind, Account account);
    }

    /**
     * A value of 100 gives the Transfer from title; any other value gives Transfer to.
     */
    public int kind;
    public SelectListener selectListener;
    /** Handed by the business transfer, whose screen is its target. */
    public ActionDispatcher dismissListener;
    /**
     * Row n of the adapter is accounts.get(n), so the two lists are always filled together and in
     * the same order.
     */
    public final List<Account> accounts = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adapter must exist before refreshAccounts(), which clears and refills it.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        refreshAccounts();
        // The tapped row's index picks the account from the parallel list, and that account goes
        // out under this chooser's kind.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(kind == 100 ? R.string.Transfer_from : R.string.Transfer_to)
                .setAdapter(adapter, (dialog, which) -> selectListener.onAccountSelected(kind, accounts.get(which)))
                .create();
    }

    /** Lists the accounts again, e.g. once they were loaded afresh. */
    public void refreshAccounts() {
        // Both lists are cleared together so their indexes stay in step.
        accounts.clear();
        adapter.clear();
        for (TINAccount tin : SessionState.getInstance().tinAccounts.getActiveTINAccountsForSRT()) {
            for (Account account : tin.getAccounts()) {
                accounts.add(account);
                // Each row reads as the location name, a space, then the account label.
                adapter.add(tin.getLocationName() + " " + TransferUtils.getAccountLabel(account));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs whenever the chooser closes, whether or not an account was picked.
        super.onDismiss(dialog);
        // The transfer screen's rows show what was chosen.
        if (dismissListener != null) {
            // The dispatcher's target must be a BusinessTransferFragment, or this cast throws.
            BusinessTransferFragment fragment = (BusinessTransferFragment) dismissListener.target;
            fragment.populateFromAccount();
            fragment.populateToAccount();
        }
    }
}
