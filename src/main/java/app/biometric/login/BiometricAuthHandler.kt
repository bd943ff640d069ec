package app.biometric.login

/**
 * The holder of the cipher a biometric prompt unlocks; BiometricAuthCallback reads its mode,
 * cipher and callback.
 */
interface BiometricAuthHandler
