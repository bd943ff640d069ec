/*
 * The retry button handler for the P2P registration dialog. It launches the fragment's P2P
 * activity from its host activity with null extras, then calls dismissFlow, the same steps as the
 * confirm listener; the button index is ignored.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.device.ActivityLauncher;

public final class P2PRegistrationRetryListener implements DialogInterface.OnClickListener {
  public final P2PRegistrationFragment fragment;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ActivityLauncher.launch(fragment.p2pActivity, fragment.getActivity(), null);
    fragment.dismissFlow();
  }

  public P2PRegistrationRetryListener(P2PRegistrationFragment p2pregistrationfragment) {
    super();
    fragment = p2pregistrationfragment;
  }
}
