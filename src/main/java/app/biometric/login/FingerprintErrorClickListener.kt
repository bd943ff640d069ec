package app.biometric.login

import android.content.DialogInterface

/**
 * OK on the biometric error dialog: closes it so the user can retry or sign in with a password.
 */
class FingerprintErrorClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only closes the dialog; nothing stored changes.
        dialog.dismiss()
    }
}
