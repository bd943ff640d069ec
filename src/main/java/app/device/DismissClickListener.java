/*
 * Dialog click handler that dismisses the dialog, ignoring which button was pressed.
 */
package app.device;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
