/*
 * When tapped, swaps a read-only text view for the second-factor fragment's editable input. It
 * hides the text view, shows and focuses the input field and its container, asks for the soft
 * keyboard and marks the input as revealed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class EditableTextRevealListener
        implements View.OnClickListener
{
    public final SecondFactorFragment fragment;
    public final TextView textView;

    @Override
    public void onClick(View view)
    {
        textView.setVisibility(View.GONE);
        fragment.inputField.setVisibility(View.VISIBLE);
        fragment.inputContainer.setVisibility(View.VISIBLE);
        // Focus comes before showSoftInput because the input method manager opens the keyboard
        // only for the focused view.
        fragment.inputField.requestFocus();
        ((InputMethodManager)fragment.getSystemServiceByName("input_method")).showSoftInput(fragment.inputField, 0);
        fragment.inputRevealed = true;
    }

    public EditableTextRevealListener(SecondFactorFragment secondfactorfragment, TextView textview)
    {
        super();
        fragment = secondfactorfragment;
        textView = textview;
    }
}
