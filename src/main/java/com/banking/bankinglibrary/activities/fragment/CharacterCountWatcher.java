/*
 * Text watcher on the memo field that recomputes the characters left, shows that count and copies
 * the current text into the fragment's memo.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

public final class CharacterCountWatcher implements TextWatcher {
    public final P2PSendMoneyFragment fragment;

    public CharacterCountWatcher(P2PSendMoneyFragment p2PSendMoneyFragment) {
        this.fragment = p2PSendMoneyFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        P2PSendMoneyFragment p2PSendMoneyFragment = this.fragment;
        // With maxMemoLength 140 and 12 characters typed, this gives 128. Nothing here clamps the
        // value, so text longer than the maximum gives a negative count.
        p2PSendMoneyFragment.remainingChars = p2PSendMoneyFragment.maxMemoLength - editable.length();
        ((TextView) p2PSendMoneyFragment.findView(R.id.character_count)).setText(Integer.toString(p2PSendMoneyFragment.remainingChars));
        // The memo is replaced on every edit, so it always matches the field's latest text.
        p2PSendMoneyFragment.memo = editable.toString();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
