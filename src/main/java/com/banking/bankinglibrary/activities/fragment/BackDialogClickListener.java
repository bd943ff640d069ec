/*
 * Dialog button listener that sends any button press to the fragment's dialog-action handler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class BackDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogActionFragment fragment;

    public BackDialogClickListener(DialogActionFragment dialogActionFragment) {
        this.fragment = dialogActionFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Ignores which button was pressed: positive, negative and neutral all do the same thing.
        this.fragment.onDialogAction();
    }
}
