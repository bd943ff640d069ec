package app.biometric.login

import app.device.SharedPrefs
import app.fingerprint.FingerPrintController
import app.fingerprint.FingerprintCipherHelper
import app.fingerprint.FingerprintStatus
import logging.AppLogger

import android.util.Base64

import androidx.biometric.BiometricPrompt

import com.banking.bankinglibrary.fingerprint.FingerPrintState

import javax.crypto.spec.IvParameterSpec

/**
 * Turns BiometricPrompt results into FingerprintStatus updates for the controller; helper must be
 * a FingerprintCipherHelper whose callback is a FingerPrintController, or the casts throw.
 */
class BiometricAuthCallback(val helper: BiometricAuthHandler) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
        //Called when an unrecoverable error has been encountered and the operation is
        // complete. No additional calls will be made on the application callback object
        // until a new operation is attempted.
        AppLogger.logger.log("errCode is $errCode and errString is: $errString")
        val fingerprintStatus = FingerprintStatus(
            encryptedString = null,
            decrypted = null,
            ivBase64EncodedString = null,
            fingerPrintState = FingerPrintState.AUTHENTICATION_ERROR,
            statusMessage = errString.toString(),
            errorCode = errCode
        )
        ((helper as FingerprintCipherHelper).callback as FingerPrintController).onStateChanged(fingerprintStatus)
    }

    override fun onAuthenticationFailed() {
        //Called when a biometric is valid but not recognized.
        // This callback is helpful to notify the user that something went wrong,
        // or to send a new authentication request to BiometricPrompt.
        // A user cannot reattempt authentication on their device until they receive a callback
        // on this method or another error callback. If a user tries to authenticate with a valid,
        // but not recognized fingerprint after being rejected,
        // they will not be rejected a second time.
        AppLogger.logger.log("User biometric rejected")
        val fingerprintStatus = FingerprintStatus(
            encryptedString = null,
            decrypted = null,
            ivBase64EncodedString = null,
            fingerPrintState = FingerPrintState.AUTHENTICATION_FAILED,
            statusMessage = null,
            errorCode = -1
        )
        ((helper as FingerprintCipherHelper).callback as FingerPrintController).onStateChanged(fingerprintStatus)
    }

    /**
     * Mode 1 encrypts plainText and reports the ciphertext and IV; mode 2 decrypts the stored
     * fp_en blob; any other mode sends no status at all.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        AppLogger.logger.log("Authentication was successful")
        val cipherHelper = helper as FingerprintCipherHelper
        // The prompt has to be started with a CryptoObject; without one this line throws outside
        // the try.
        cipherHelper.cipher = result.cryptoObject!!.cipher
        // The signal is cleared after cancelling so a second success does not cancel it again.
        cipherHelper.cancelSignal?.let {
            it.cancel()
            cipherHelper.cancelSignal = null
        }
        try {
            if (cipherHelper.mode == 1) {
                //ENCRYPT mode
                val encrypted = cipherHelper.cipher!!.doFinal(cipherHelper.plainText.toByteArray())
                val ivSpec =
                    cipherHelper.cipher!!.parameters.getParameterSpec(IvParameterSpec::class.java)
                val iv = ivSpec.iv
                // The IV is needed later to set up the decrypt cipher, so it is returned with the
                // ciphertext.
                val encryptedText = Base64.encodeToString(encrypted, Base64.DEFAULT)
                val ivBase64Encoded = Base64.encodeToString(iv, Base64.DEFAULT)
                val status = FingerprintStatus(
                    encryptedString = encryptedText,
                    decrypted = null,
                    ivBase64EncodedString = ivBase64Encoded,
                    fingerPrintState = FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS,
                    statusMessage = null,
                    errorCode = -1
                )
                (cipherHelper.callback as FingerPrintController).onStateChanged(status)
            } else if (cipherHelper.mode == 2) {
                // Decrypt the Stored value from sharedPrefs
                // fp_en is encrypted blob
                val decryptedBytes =cipherHelper.cipher!!.doFinal(
                    Base64.decode(
                        SharedPrefs.getString("fp_en"),
                        Base64.DEFAULT
                    )
                )
                // Decoded with the platform default charset.
                val s=String(decryptedBytes)
                val status = FingerprintStatus(
                    encryptedString = null,
                    decrypted = s,
                    ivBase64EncodedString = null,
                    fingerPrintState = FingerPrintState.VERIFICATION_SUCCESS,
                    statusMessage = null,
                    errorCode = -1
                )
                (cipherHelper.callback as FingerPrintController).onStateChanged(status)
            }
        } catch (e: Exception) {
            // Any cipher or decode failure, including a missing fp_en value, is reported as
            // SYSTEM_ERROR instead of being thrown.
            val status = FingerprintStatus(
                encryptedString = null,
                decrypted = null,
                ivBase64EncodedString = null,
                fingerPrintState = FingerPrintState.SYSTEM_ERROR,
                statusMessage = null,
                errorCode = -1
            )
            (cipherHelper.callback as FingerPrintController).onStateChanged(status)
        }
    }


}
