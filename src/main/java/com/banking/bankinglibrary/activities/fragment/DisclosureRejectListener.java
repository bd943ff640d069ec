/*
 * A dialog button listener for declining a disclosure: it marks the fragment as not accepted and
 * submits the reject code.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;

public final class DisclosureRejectListener implements DialogInterface.OnClickListener 
{
  public final DisclosureFragment fragment;

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
      // The flag is cleared first, so it already reads false while the reject submission runs.
      fragment.accepted = false;
      fragment.submitDisclosure(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
  }

  public DisclosureRejectListener(DisclosureFragment disclosurefragment) 
  {
  	super();
  	fragment = disclosurefragment;
  }
}
