/*
 * A text watcher that revalidates the password-reset fields on every text change without passing
 * the text itself; the before and after callbacks are empty.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordResetValidator
        implements TextWatcher
{
    public final PasswordResetFragment fragment;

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Runs for each change, including deletions that leave the field empty.
        fragment.validateFields();
    }

    public PasswordResetValidator(PasswordResetFragment passwordresetfragment)
    {
        super();
        fragment = passwordresetfragment;
    }
}
