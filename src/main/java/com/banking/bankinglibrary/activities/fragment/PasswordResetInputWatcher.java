/*
 * A text watcher that hands every changed character sequence of a password-reset field to
 * validateInput on its fragment; the before and after callbacks do nothing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordResetInputWatcher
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
        // Runs on every keystroke, paste or deletion and receives the full new text, not only the
        // changed range.
        fragment.validateInput(charsequence);
    }

    public PasswordResetInputWatcher(PasswordResetFragment passwordresetfragment)
    {
        super();
        fragment = passwordresetfragment;
    }
}
