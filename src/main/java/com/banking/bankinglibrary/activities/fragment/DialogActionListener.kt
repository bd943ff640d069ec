/*
 * Dialog click handler where target must match kind. Kind 0 aborts fingerprint authentication in
 * ApprovalsFragment, 1 reports credential deletion to a fingerprint dialog, 2 closes the RDC
 * alert, and 3 records acceptance of the biometric login prompt. Any other kind invokes an
 * optional callback.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import callbacks.ZeroArgFunction
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.utils.Utils
import app.fingerprint.FingerPrintController
import fingerprint.FingerPrintData
import app.device.SharedPrefs
import tracking.AnalyticsTracker

class DialogActionListener(val target: Any?, val kind: Int) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        when(kind)
        {
            0 -> {
                val fragment = target as ApprovalsFragment
                // Authentication is cancelled on every kind-0 click, whether or not a request is
                // outstanding.
                FingerPrintController.getInstance().cancelAuthentication()
                if (fragment.authRequestCode == 7) {
                    // The code is reset before the callback, so a later click no longer sees
                    // request code 7 and the error is delivered only once. fingerPrintListener
                    // must be set whenever the code is 7.
                    fragment.authRequestCode = -1
                    fragment.fingerPrintListener!!.onFingerPrintResult(
                        FingerPrintData(
                            null,
                            null,
                            null,
                            FingerPrintState.AUTHENTICATION_ERROR,
                            null,
                            7
                        )
                    )
                }
                // The dialog is dismissed in all kind-0 cases and must not be null.
                dialog!!.dismiss()
            }
            1 -> {
                val controller = (target as FingerPrintDialogFragment).resultListener
                if (controller != null) {
                    val data = FingerPrintData()
                    data.state =
                        FingerPrintState.ALTERNATE_CREDENTIALS_DELETE
                    controller.onResult(data)
                }
            }
            2 -> (target as RDCGetStartedFragment).dismissAlertDialog()
            3 -> {
                val ctl = target as FingerPrintController.PromptCallback
                val isBiometricAvailable = BiometricUtils.isBiometricAvailable(Utils.context)
                if (isBiometricAvailable) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_ENABLE)
                } else {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_ENABLE)
                }
                Utils.addKnownFeature("fingerprint_feature")
                // The preference is written before the callback receives true, so it is already
                // set when the callback runs.
                SharedPrefs.putInt(2, "FP_LOGIN_PROMPT")
                ctl.onPromptResult(true)
            }
            else -> {
                val ctl = target as ZeroArgFunction?
                ctl?.invoke()
            }
        }
    }
}
