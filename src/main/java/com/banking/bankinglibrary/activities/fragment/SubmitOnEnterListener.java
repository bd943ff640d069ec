/*
 * Runs second-factor field validation when the keyboard editor action with id 6 arrives.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SubmitOnEnterListener
        implements TextView.OnEditorActionListener
{
    public final SecondFactorFragment fragment;

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(i == 6)
            fragment.validateFields();
        // Returning false leaves every action unconsumed, so the editor's default handling still
        // runs after validation.
        return false;
    }

    public SubmitOnEnterListener(SecondFactorFragment secondfactorfragment)
    {
        super();
        fragment = secondfactorfragment;
    }
}
