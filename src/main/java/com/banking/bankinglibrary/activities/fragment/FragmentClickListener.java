package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.di.mobilesdk.exceptions.SecurityException;

/**
 * Click listener a fragment hands to its buttons; the int selects the action. 4 is the login
 * fragment's sign-in button.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public FragmentClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 4:
                // Action 4 needs a LoginFragment target. A SecurityException from submitLogin
                // turns the sign-in button back on. Other actions do nothing.
                try {
                    ((LoginFragment) target).submitLogin();
                } catch (SecurityException e) {
                    ((LoginFragment) target).loginButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
