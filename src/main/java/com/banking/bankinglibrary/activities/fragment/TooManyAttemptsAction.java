package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Posted when the login screen is opened after too many failed attempts: shows the locked-user
 * message, with the unlock action when credential recovery is available. The int is the action's
 * index; 0 is the only one used.
 */
public final class TooManyAttemptsAction implements Runnable {
    public final int index;
    public final LoginFragment fragment;
    public final Intent intent;

    public TooManyAttemptsAction(int index, LoginFragment fragment, Intent intent) {
        this.index = index;
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The action runs later than it was posted, so the fragment may already be removed;
        // nothing is shown then.
        if (!fragment.isAdded()) {
            return;
        }
        // A configured label for the error code takes priority over the built-in messages.
        String message = fragment.stripLabelPrefix(Utils.getStringOrNull(R.string.multiple_invalid_login_attempts));
        // Null, or empty once the prefix is stripped, falls back to the built-in locked-user
        // message.
        if (TextUtils.isEmpty(message)) {
            message = fragment.getLockedUserMessage();
        }
        // The unlock label is passed whether or not it is configured.
        fragment.showErrorDialog(message, 0, Utils.getStringOrNull(R.string.unlock_login_label));
    }
}
