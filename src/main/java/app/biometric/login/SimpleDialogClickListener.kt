package app.biometric.login

import android.content.DialogInterface

/**
 * Closes the dialog it is attached to. The int is the dialog's index; 0 is the only one used.
 */
class SimpleDialogClickListener(val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing else happens; which button it was is ignored.
        dialog.dismiss()
    }
}
