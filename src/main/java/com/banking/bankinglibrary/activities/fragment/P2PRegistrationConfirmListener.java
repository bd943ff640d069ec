/*
 * On the confirm button, launches the fragment's P2P activity from its host activity with null
 * extras, then dismisses the registration flow; the button index is ignored.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.device.ActivityLauncher;

public final class P2PRegistrationConfirmListener implements DialogInterface.OnClickListener
{
  public final P2PRegistrationFragment fragment;

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    P2PRegistrationFragment p2pregistrationfragment = fragment;
    ActivityLauncher.launch(fragment.p2pActivity, p2pregistrationfragment.getActivity(), null);
    fragment.dismissFlow();
  }

  public P2PRegistrationConfirmListener(P2PRegistrationFragment p2pregistrationfragment)
  {
    super();
    fragment = p2pregistrationfragment;
  }
}
