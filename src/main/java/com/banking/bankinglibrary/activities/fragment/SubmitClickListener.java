/*
 * A click listener that runs field validation on the second-factor fragment for any tap, whichever
 * view was clicked.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class SubmitClickListener
        implements View.OnClickListener
{
    public final SecondFactorFragment fragment;

    @Override
    public void onClick(View view)
    {
        fragment.validateFields();
    }

    public SubmitClickListener(SecondFactorFragment secondfactorfragment)
    {
        super();
        fragment = secondfactorfragment;
    }
}
