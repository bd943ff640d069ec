package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.R;

/**
 * Posted when the login screen is opened because the bank's service stopped: tells the user the
 * service is unavailable. The int is the action's index; 0 is the only one used.
 */
public final class ServiceStoppedAction implements Runnable {
    public final LoginFragment fragment;
    /**
     * Kept, but never read by run.
     */
    public final int index;

    public ServiceStoppedAction(LoginFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        // The action may run after the fragment has gone; then nothing is shown.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showAlertDialog(R.string.AlertMessage_Service_Stopped, R.string.AlertTitle_Sorry);
    }
}
