/*
 * Reacts to a click on its prompt dialog by logging a face or fingerprint decline event. It then
 * stores 1 under FP_LOGIN_PROMPT and the current time in milliseconds under FP_LOGIN_PROMPT_DATE,
 * and dismisses the dialog.
 */
package app.biometric.login

import tracking.AnalyticsTracker
import app.device.SharedPrefs
import app.fingerprint.FingerPrintController

import android.content.DialogInterface

import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.utils.Utils

import java.util.Calendar

class FingerprintPromptDeclineListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (BiometricUtils.isFaceUnlock(
                Utils.context
            )
        ) {
            AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_PROMPT_DECLINE)
        } else {
            AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_PROMPT_DECLINE)
        }
        FingerPrintController.getInstance()
        // Here SharedPrefs takes the value first and the key second.
        SharedPrefs.putInt(
            1,
            "FP_LOGIN_PROMPT"
        )
        SharedPrefs.putLong(
            Calendar.getInstance().getTimeInMillis(),
            "FP_LOGIN_PROMPT_DATE"
        )
        dialog.dismiss()
    }
}
