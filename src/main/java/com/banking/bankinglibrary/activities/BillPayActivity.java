package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayExistingPayeeFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * The bill pay screen; its fragments are shown in its prime frame, the payees first. Its errors
 * close it on BACK (BillPayErrorListener) unless a fragment asks it to stay (preventFinish).
 */
public class BillPayActivity extends IFSActivityController {

    /**
     * Set by a fragment to keep the screen open when an error dialog is dismissed.
     * BillPayErrorListener reads it.
     */
    public boolean preventFinish;

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.BILLPAY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.bill_pay_activity, null, false);
        // After recreation the payees fragment is restored, so it is added only on first creation.
        if (savedInstanceState == null) {
            addFragment(new BillPayExistingPayeeFragment(), R.id.prime_frame, false);
        }
    }

    @Override
    public void showErrorDialog(ErrorStatus error) {
        // Every error on this screen goes through the bill pay listener, which may close the
        // screen.
        ErrorDialogFragment.newInstance(error, new BillPayErrorListener(this))
                .show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }
}
