/*
 * Submits the login when the keyboard's done or go action fires on the password field. The action
 * is consumed whether or not the login succeeds, so the keyboard's own handling of that action is
 * skipped. If the login throws a SecurityException, the login button is enabled again so the user
 * can retry.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.di.mobilesdk.exceptions.SecurityException;

/**
 * The keyboard's done/go action on the password field signs in.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginFragment fragment;

    public PasswordEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            try {
                fragment.submitLogin();
            } catch (SecurityException e) {
                // submitLogin failed with a SecurityException, so the button is turned back on for
                // another attempt.
                fragment.loginButton.setEnabled(true);
            }
            return true;
        }
        // Any other action, for example next, is left to the keyboard's default handling.
        return false;
    }
}
