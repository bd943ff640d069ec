/*
 * Closes the disclosure of its fragment when any dialog button is pressed, without checking which
 * one; it does the same as the close listener.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

 public final class DisclosureExitListener implements DialogInterface.OnClickListener 
 {
	public final DisclosureFragment fragment;
   
  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
      fragment.closeDisclosure();
  }

  public DisclosureExitListener(DisclosureFragment disclosurefragment) 
  {
  	super();
  	fragment = disclosurefragment;
  }
}
