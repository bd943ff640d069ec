package com.banking.bankinglibrary.activities;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.banking.bankinglibrary.activities.fragment.LoginFragment;

/**
 * The end icon of the login password field: shows or hides the password, keeping the cursor at
 * the end. The int is the icon's index; 1 is the only one used.
 */
public final class EndIconClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final int index;

    public EndIconClickListener(LoginFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        EditText passwordField = fragment.passwordField;
        // Without a password field the click does nothing.
        if (passwordField == null) {
            return;
        }
        boolean hidden = passwordField.getTransformationMethod() instanceof PasswordTransformationMethod;
        // A null transformation shows the password as plain text.
        passwordField.setTransformationMethod(hidden ? null : new PasswordTransformationMethod());
        // The end icon shows the checked (visible) state while the password is readable.
        view.setActivated(hidden);
        // Swapping the transformation moves the cursor, so it is put back at the end.
        passwordField.setSelection(passwordField.getText().length());
    }
}
