/*
 * Shows the given profiles' names as a single-choice list with the current one checked; a tap
 * closes the dialog and hands the chosen profile to the listener. The profiles, the current choice
 * and the listener live only in plain fields set by newInstance, not in the fragment's arguments,
 * so a copy the system rebuilds has none of them and closes in onCreate.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

import java.util.List;

/**
 * Dialog in which a business user picks one of the business profiles.
 */
public class AccountSelectionDialog extends DialogFragment {

    /**
     * Told which profile the user picked.
     */
    public interface TinAccountSelectionListener {
        void onTinAccountSelected(TINAccount account);
    }

    public List<TINAccount> accounts;
    public TINAccount selected;
    public TinAccountSelectionListener listener;

    /**
     * The only path that fills the fields; a dialog built with the bare constructor has a null
     * list and closes itself on creation.
     */
    public static AccountSelectionDialog newInstance(List<TINAccount> accounts, TINAccount selected,
                                                     TinAccountSelectionListener listener) {
        AccountSelectionDialog dialog = new AccountSelectionDialog();
        dialog.accounts = accounts;
        dialog.selected = selected;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has neither its profiles nor its listener, so it closes.
        if (accounts == null) {
            // With showsDialog off, DialogFragment no longer builds a dialog, so onCreateDialog is
            // not reached and never reads the null list.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).getName();
        }
        // indexOf gives -1 when selected is null or not in the list, and then no row starts
        // checked.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rdc_choose_business)
                .setSingleChoiceItems(names, accounts.indexOf(selected), (dialog, which) -> {
                    dismiss();
                    // Rows were filled in list order, so the tapped index `which` is also the
                    // picked profile's index in accounts.
                    listener.onTinAccountSelected(accounts.get(which));
                })
                .create();
    }
}
