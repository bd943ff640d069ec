/*
 * Uses the tapped view's text as the second-factor token, stores it in the P2P activity's extras
 * under SecondFactorToken and resumes that activity's flow.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class SecondFactorClickListener
        implements android.view.View.OnClickListener
{
    public final SecondFactorFragment fragment;

    @Override
    public void onClick(View view)
    {
        // The clicked view must be a TextView, or this cast throws ClassCastException.
        String token = ((TextView)view).getText().toString();
        Bundle extras = fragment.p2pActivity.extras;
        extras.putString("SecondFactorToken", token);
        fragment.p2pActivity.extras = extras;
        // The token is stored in extras before the flow resumes.
        fragment.p2pActivity.resumeFlow();
    }

    public SecondFactorClickListener(SecondFactorFragment secondfactorfragment)
    {
        super();
        fragment = secondfactorfragment;
    }
}
