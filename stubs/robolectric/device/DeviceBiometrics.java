/*
 * Stand-in for the device's biometric hardware, which Robolectric (the device the app runs on here)
 * leaves out: a fingerprint sensor with a finger enrolled, the system's biometric prompt (the user
 * touches the sensor or cancels) and the hardware-backed "AndroidKeyStore" whose keys the prompt
 * unlocks. It runs inside Robolectric, so it is built with the tests (pom.xml).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceBiometrics {

    /** Keys made in the device key store, by alias. */
    public static final Map<String, SecretKey> keys = new HashMap<>();

    /** Gives the device a fingerprint sensor with a finger enrolled. */
    public static void enrollFinger() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        keys.clear();
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new KeyStoreProvider());
        SensorPrompt.shown = null;
    }

    /** True while the system's biometric prompt is on screen. */
    public static boolean promptShown() {
        return SensorPrompt.shown != null && !SensorPrompt.shown.cancel.isCanceled();
    }

    /** The enrolled finger touches the sensor: the prompt succeeds and hands back its cipher. */
    public static void touchSensor() {
        SensorPrompt.Session session = SensorPrompt.shown;
        SensorPrompt.shown = null;
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, session.crypto),
                ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        session.executor.execute(() -> session.callback.onAuthenticationSucceeded(result));
    }

    /** The system prompt: it waits for the user instead of answering at once. */
    @Implements(value = BiometricPrompt.class, minSdk = 28)
    public static class SensorPrompt {
        static final class Session {
            BiometricPrompt.CryptoObject crypto;
            CancellationSignal cancel;
            Executor executor;
            BiometricPrompt.AuthenticationCallback callback;
        }

        static Session shown;

        @Implementation
        protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel,
                Executor executor, BiometricPrompt.AuthenticationCallback callback) {
            Session session = new Session();
            session.crypto = crypto;
            session.cancel = cancel;
            session.executor = executor;
            session.callback = callback;
            shown = session;
        }

        @Implementation
        protected void authenticate(CancellationSignal cancel, Executor executor,
                BiometricPrompt.AuthenticationCallback callback) {
            authenticate(null, cancel, executor, callback);
        }
    }

    /** "AndroidKeyStore": AES keys made from a KeyGenParameterSpec and kept by alias. */
    public static final class KeyStoreProvider extends Provider {
        public KeyStoreProvider() {
            super("AndroidKeyStore", "1.0", "device key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            SecretKey key = new SecretKeySpec(raw, "AES");
            keys.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return keys.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            keys.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
