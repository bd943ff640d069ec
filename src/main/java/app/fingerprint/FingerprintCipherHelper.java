package app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.Utils;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import app.biometric.login.BiometricAuthCallback;
import app.biometric.login.BiometricAuthHandler;

/**
 * Holds the keystore-backed cipher that a biometric prompt unlocks. Mode 1 encrypts plainText at
 * enrollment, mode 2 decrypts the stored value at login; the prompt's results go to
 * BiometricAuthCallback, which reports them to the callback.
 */
public final class FingerprintCipherHelper implements BiometricAuthHandler {

    /**
     * Marker for the object that receives the prompt's results.
     */
    public interface Listener {
    }

    /**
     * The alias of the single key in AndroidKeyStore. Enrollment replaces the key; login reads it.
     */
    private static final String KEY_NAME = "fingerprint_login_key";
    /**
     * This must match the block mode and padding the key is created with, or cipher init rejects
     * the key.
     */
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private static FingerprintCipherHelper instance;

    public Listener callback;
    public Cipher cipher;
    public CancellationSignal cancelSignal;
    public int mode;
    public String plainText = "";
    private boolean newEnrollment = false;

    public static synchronized FingerprintCipherHelper getInstance() {
        if (instance == null) {
            instance = new FingerprintCipherHelper();
        }
        return instance;
    }

    /**
     * The platform fingerprint service, or null when the device has none.
     */
    public FingerprintManager getFingerprintManager() {
        try {
            return Utils.context.getSystemService(FingerprintManager.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the last key lookup found the key invalidated by a newly enrolled biometric.
     */
    public boolean hasNewEnrollment() {
        return newEnrollment;
    }

    /**
     * Sets up the cipher: mode 1 encrypts with a fresh key, mode 2 decrypts with the enrolled key
     * and the IV stored at enrollment. A key invalidated by a new enrollment is reported as
     * INVALID_KEY, any other failure as SYSTEM_ERROR; both return false.
     */
    public boolean initCipher(int mode, byte[] iv) {
        this.mode = mode;
        // Cleared on every call so that hasNewEnrollment describes only this lookup.
        newEnrollment = false;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded with null before use; it takes no stream or password.
            keyStore.load(null);
            if (mode == 1) {
                // Enrollment always starts from a new key. Any value encrypted under the old key
                // can no longer be decrypted.
                keyStore.deleteEntry(KEY_NAME);
                createKey();
            }
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            // In mode 2 this means nothing was enrolled or the key was deleted. It is reported
            // like an invalidated key, but hasNewEnrollment stays false.
            if (key == null) {
                report(FingerPrintState.INVALID_KEY);
                return false;
            }
            cipher = Cipher.getInstance(TRANSFORMATION);
            if (mode == 1) {
                // No IV is given, so the cipher makes its own. After encryption it must be read
                // from the cipher and stored for mode 2.
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                // iv must be the one stored at enrollment. A null iv makes IvParameterSpec throw
                // NullPointerException, which is reported as SYSTEM_ERROR.
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            newEnrollment = true;
            report(FingerPrintState.INVALID_KEY);
            return false;
        } catch (Exception e) {
            Utils.refreshLogSetting();
            report(FingerPrintState.SYSTEM_ERROR);
            return false;
        }
    }

    /**
     * Shows the biometric prompt over the fragment; cancelling cancelSignal closes it.
     */
    public void authenticate(BiometricPrompt.CryptoObject cryptoObject, Context context, Fragment fragment) {
        // Results arrive on the main thread through BiometricAuthCallback, which is given this
        // helper.
        BiometricPrompt prompt = new BiometricPrompt(fragment,
                ContextCompat.getMainExecutor(context), new BiometricAuthCallback(this));
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(Utils.getFormattedString(R.string.biometric_login_prompt_title,
                        BiometricUtils.getBiometricName(context)))
                .setNegativeButtonText(Utils.getStringOrNull(R.string.biometric_login_prompt_negative))
                .build();
        // This replaces any earlier signal, so cancelSignal always closes the latest prompt.
        CancellationSignal signal = new CancellationSignal();
        signal.setOnCancelListener(prompt::cancelAuthentication);
        cancelSignal = signal;
        // The key requires user authentication, so the cipher in cryptoObject works only after the
        // prompt succeeds.
        prompt.authenticate(promptInfo, cryptoObject);
    }

    private static void createKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is usable only after user authentication and is invalidated by a new biometric
        // enrollment.
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        keyGenerator.generateKey();
    }

    private void report(FingerPrintState state) {
        // Only a FingerPrintController callback hears the state; any other listener, or none,
        // hears nothing. Only the state is set, with error code -1.
        if (callback instanceof FingerPrintController) {
            ((FingerPrintController) callback).onStateChanged(
                    new FingerprintStatus(null, null, null, state, null, -1));
        }
    }
}
