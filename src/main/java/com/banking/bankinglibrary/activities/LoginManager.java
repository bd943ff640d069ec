/*
 * A static helper that shows the session-timeout alert on a fragment-hosting activity. Its private
 * constructor prevents instances.
 */
package com.banking.bankinglibrary.activities;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Messages the login screen shows when a session ends on its own.
 */
public final class LoginManager {

    private LoginManager() {
    }

    /**
     * Tells the user the session ended because of inactivity.
     */
    public static void displaySessionTimeoutMessage(Activity activity) {
        // A plain Activity has no support fragment manager, and an activity that is finishing gets
        // no dialog; in both cases nothing is shown.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        // All texts come from string resources. The dialog has only a positive button, carries no
        // event, and is tagged with this class's simple name.
        new AlertDialogFragment.Builder(Utils.getStringOrNull(R.string.AlertMessage_SessionTimeout))
                .setTitle(Utils.getStringOrNull(R.string.AlertTitle_SessionTimeout))
                .setPositiveText(Utils.getStringOrNull(R.string.dialog_fragment_positive_button))
                .setEvent(null)
                .build()
                .show(((FragmentActivity) activity).getSupportFragmentManager(), LoginManager.class.getSimpleName());
    }
}
