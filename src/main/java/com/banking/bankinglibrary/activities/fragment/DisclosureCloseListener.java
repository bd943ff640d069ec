/*
 * A dialog button listener that closes the disclosure on the fragment it was built with, whichever
 * button was pressed; the button index is ignored.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

 public final class DisclosureCloseListener implements DialogInterface.OnClickListener
 {
     public final DisclosureFragment fragment;
     
     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
             fragment.closeDisclosure();
     }
     
     public DisclosureCloseListener(DisclosureFragment disclosurefragment) {
     	super();
     	fragment = disclosurefragment;
     }
}
