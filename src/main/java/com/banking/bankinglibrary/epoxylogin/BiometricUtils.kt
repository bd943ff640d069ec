package com.banking.bankinglibrary.epoxylogin

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.o_2
import androidx.biometric.BiometricManager
import app.device.SharedPrefs
import app.fingerprint.FingerPrintController
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * What kind of biometric login the device offers, its display name, and whether the opt-in
 * prompt may be shown.
 */
object BiometricUtils {

    enum class BiometricType {
        Fingerprint,
        Face,
        NoBiometrics
    }

    /**
     * Set when the current session was signed in with a biometric.
     */
    @JvmField
    var loggedInWithBiometrics = false

    /**
     * The opt-in prompt on screen, so a second one is not stacked over it.
     */
    @JvmField
    var fingerPrintAlertDialog: Dialog? = null

    /**
     * Face when the device can only do face unlock, Fingerprint for any other strong biometric,
     * NoBiometrics when none is enrolled or usable.
     */
    @JvmStatic
    fun getBiometricType(context: Context): BiometricType {
        // Only strong biometrics count. A device whose only biometric is weaker gets NoBiometrics.
        val status = BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        // Any other status, such as none enrolled or no hardware, means no biometric login.
        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
            return BiometricType.NoBiometrics
        }
        val packageManager = context.packageManager
        // A device with both sensors counts as Fingerprint. Face applies only when there is no
        // fingerprint hardware.
        return if (!packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
            && packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)
        ) {
            BiometricType.Face
        } else {
            BiometricType.Fingerprint
        }
    }

    /**
     * The credential type sent to the server; its name matches the type stored at enrollment.
     */
    @JvmStatic
    fun getCredentialType(context: Context): BiometricType {
        // Always the same value as getBiometricType, NoBiometrics included.
        return getBiometricType(context)
    }

    @JvmStatic
    fun isFaceUnlock(context: Context): Boolean {
        // Each call asks BiometricManager again, so enrollment changes show at once.
        return getBiometricType(context) == BiometricType.Face
    }

    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean {
        return getBiometricType(context) != BiometricType.NoBiometrics
    }

    /**
     * "Face Unlock" or "Fingerprint" as shown in titles and messages.
     */
    @JvmStatic
    fun getBiometricName(context: Context): String {
        // Anything but face-only gets the fingerprint name, NoBiometrics included.
        return if (isFaceUnlock(context)) {
            context.getString(R.string.biometric_name_face)
        } else {
            context.getString(R.string.biometric_name_fingerprint)
        }
    }

    /**
     * Whether the biometric prompt opens by itself when the login screen resumes.
     */
    @JvmStatic
    fun isAutoPromptEnabled(context: Context): Boolean {
        // Set per build through a resource, not by the user.
        return context.resources.getBoolean(R.bool.biometric_auto_prompt_enabled)
    }

    /**
     * The opt-in prompt needs biometric login switched on for the app, a usable biometric, and
     * no biometric login set up yet.
     */
    @JvmStatic
    fun canShowPrompt(context: Context): Boolean {
        // Stops at the first false, so the device is not queried when the app has biometric login
        // off.
        return FingerPrintController.isFingerprintEnabled
            && isBiometricAvailable(context)
            && !SharedPrefs.contains(o_2.P())
    }
}
