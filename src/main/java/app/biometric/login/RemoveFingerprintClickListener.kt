package app.biometric.login

import android.content.DialogInterface
import app.fingerprint.FingerPrintController

/**
 * OK on the "set up biometric login again" dialog: removes the stored biometric login so the
 * user has to enrol again. The int is the dialog's index; 0 is the only one used.
 */
class RemoveFingerprintClickListener(val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Stored biometric login is removed before the dialog closes.
        FingerPrintController.clearFingerprintPrefs()
        dialog.dismiss()
    }
}
