/*
 * A dialog listener that dismisses the P2P registration fragment for any button press. Unlike the
 * confirm and retry listeners, it launches nothing and does not call dismissFlow.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class P2PRegistrationDismissListener implements DialogInterface.OnClickListener {

    public final P2PRegistrationFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int button)
    {
        fragment.dismiss();
    }

    public P2PRegistrationDismissListener(P2PRegistrationFragment p2pregistrationfragment)
    {
        fragment = p2pregistrationfragment;
    }
}
