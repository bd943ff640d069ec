package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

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
}
