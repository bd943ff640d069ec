package app.fingerprint

import com.banking.bankinglibrary.fingerprint.FingerPrintState

/**
 * One step of a fingerprint operation as reported to FingerPrintController: the encrypted value
 * and IV after enrollment, the decrypted value after verification, or an error code and message.
 */
class FingerprintStatus(
    var encryptedString: String?,
    var decrypted: String?,
    var ivBase64EncodedString: String?,
    var fingerPrintState: FingerPrintState?,
    var statusMessage: String?,
    var errorCode: Int
)
