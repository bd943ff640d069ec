/*
 * Dialog click handler that switches on kind, and each kind needs target to be one specific type
 * or the cast throws. Kind 0 reports a server error to a fingerprint dialog's result listener, and
 * kinds 1 and 2 drive the RDC and transfer fragments. Any other kind records the learn-more choice
 * on a biometric login prompt.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.utils.Utils
import app.fingerprint.FingerPrintController
import fingerprint.FingerPrintData
import app.device.SharedPrefs
import tracking.AnalyticsTracker
import java.util.Calendar

class BiometricPromptClickListener(val target: Any?, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val controller = (target as FingerPrintDialogFragment).resultListener
                // With no result listener the click does nothing.
                if (controller != null) {
                    val data = FingerPrintData()
                    data.state =
                        FingerPrintState.SERVER_ERROR
                    controller.onResult(data)
                }
            }
            1 -> {
                val account = target as RDCGetStartedFragment
                account.dismissAlertDialog()
                account.startFlow(115)
            }
            2 -> (target as TransferFragment).onDialogConfirmed()
            else -> {
                val ctl = target as FingerPrintController.PromptCallback
                val isBiometricAvailable = BiometricUtils.isBiometricAvailable(Utils.context)
                if (isBiometricAvailable) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_LEARNMORE)
                } else {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_LEARNMORE)
                }
                FingerPrintController.getInstance()
                // Stores 1 in FP_LOGIN_PROMPT along with the current time in milliseconds, while
                // DialogActionListener's enable path stores 2 and no time.
                SharedPrefs.putInt(1, "FP_LOGIN_PROMPT")
                SharedPrefs.putLong(Calendar.getInstance().timeInMillis, "FP_LOGIN_PROMPT_DATE")
                Utils.addKnownFeature("fingerprint_feature")
                // The analytics, preference and known-feature updates all finish before the
                // callback is told the prompt was not accepted.
                ctl.onPromptResult(false)
            }
        }
    }
}
