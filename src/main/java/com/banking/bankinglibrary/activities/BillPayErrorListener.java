/*
 * Error-dialog action listener for the bill-pay activity: a BACK action finishes the activity
 * unless its preventFinish flag is set, and every other action is ignored.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

public final class BillPayErrorListener implements ErrorDialogFragment.ActionListener {
    public final BillPayActivity activity;

    public BillPayErrorListener(BillPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ErrorStatus.Action action) {
        if (ErrorStatus.Action.BACK.equals(action)) {
            // With preventFinish set, BACK leaves the activity open.
            if (!activity.preventFinish) {
                activity.finish();
            }
        }
    }
}
