/*
 * Handles the Enter key of a hardware keyboard in the password field. Every Enter event is
 * consumed, so Enter never reaches the field itself. A login starts only when the key is released
 * and LoginFragment.loginInProgress is false.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.di.mobilesdk.exceptions.SecurityException;

/**
 * Enter on a hardware keyboard in the password field signs in, once per key release.
 */
public final class PasswordKeyListener implements View.OnKeyListener {
    public final LoginFragment fragment;

    public PasswordKeyListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            // Keys other than Enter are returned unhandled, so typing works as usual.
            return false;
        }
        // Enter sends both ACTION_DOWN and ACTION_UP, and only ACTION_UP submits, so one press
        // makes one attempt; loginInProgress stops a second press while a login runs.
        if (event.getAction() == KeyEvent.ACTION_UP && !LoginFragment.loginInProgress) {
            try {
                fragment.submitLogin();
            } catch (SecurityException e) {
                fragment.loginButton.setEnabled(true);
            }
        }
        // True for both the press and the release of Enter, including ignored ones, so neither
        // falls through to the field.
        return true;
    }
}
