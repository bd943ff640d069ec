/*
 * Wraps the platform's default X509 trust manager and adds public-key pinning for server chains.
 * Each pin is a Base64 SHA-256 digest of an encoded public key, decoded once at construction. A
 * server chain must pass default validation and then contain a certificate whose key digest
 * matches a pin. A miss is reported to analytics, but it is rejected only when pins exist. Every
 * method throws IllegalStateException if no default manager was found.
 */
package security.pinning;

import android.util.Base64;

import com.banking.bankinglibrary.analytics.IfsAppState;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tracking.AnalyticsTracker;

public final class PinningTrustManager implements X509TrustManager {
    public final X509TrustManager defaultTrustManager;
    public final HashSet<byte[]> pinnedHashes;

    /**
     * A null array gives an empty pin set, which turns pinning off. A malformed pin makes
     * Base64.decode throw, so construction fails.
     */
    public PinningTrustManager(String[] pins) throws NoSuchAlgorithmException, KeyStoreException {
        HashSet hashSet = new HashSet();
        if (pins != null) {
            for (String pin : pins) {
                // Flag 0 is Base64.DEFAULT. byte[] uses identity equality, so the set never merges
                // equal pins, and lookups must compare contents, as isPinned does.
                hashSet.add(Base64.decode(pin, 0));
            }
        }
        this.pinnedHashes = hashSet;
        // Initialising with a null KeyStore loads the platform's default trusted CAs. The loop
        // keeps the first X509TrustManager and leaves the field null if none exists.
        TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        instance.init((KeyStore) null);
        TrustManager[] trustManagers = instance.getTrustManagers();
        X509TrustManager found = null;
        int length = trustManagers.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            TrustManager trustManager = trustManagers[i];
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
            i++;
        }
        this.defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        X509TrustManager x509TrustManager = this.defaultTrustManager;
        if (x509TrustManager != null) {
            x509TrustManager.checkClientTrusted(chain, authType);
            return;
        }
        throw new IllegalStateException("Default X509TrustManager not found");
    }

    /**
     * Default validation runs first, and its CertificateException propagates unchanged. The scan
     * then stops at the first certificate, leaf or CA, whose key matches any pin. Example: with
     * one pin for an intermediate, the chain [leaf, intermediate, root] passes at index 1.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        boolean trusted;
        X509TrustManager x509TrustManager = this.defaultTrustManager;
        if (x509TrustManager != null) {
            x509TrustManager.checkServerTrusted(chain, authType);
            int length = chain.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    trusted = false;
                    break;
                } else if (isPinned(chain[i])) {
                    trusted = true;
                    break;
                } else {
                    i++;
                }
            }
            if (trusted) {
                return;
            }
            chain[0].getPublicKey().getEncoded().toString();
            // Every pin miss is tracked, even when no pins are configured and the chain is then
            // accepted.
            AnalyticsTracker.trackState(IfsAppState.TRACK_HTTPS_PINNING_FAILURE);
            // With zero pins, any chain the default manager accepts returns here.
            if (!this.pinnedHashes.isEmpty()) {
                throw new CertificateException("Certificate chain does not match any pinned public key");
            }
            return;
        }
        throw new IllegalStateException("Default X509TrustManager not found");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509TrustManager x509TrustManager = this.defaultTrustManager;
        if (x509TrustManager != null) {
            return x509TrustManager.getAcceptedIssuers();
        }
        throw new IllegalStateException("Default X509TrustManager not found");
    }

    /**
     * Hashes only the certificate's encoded public key, so a reissued certificate that keeps the
     * same key still matches. Synchronized on this instance.
     */
    private synchronized boolean isPinned(Certificate certificate) {
        byte[] encoded;
        byte[] digest;
        encoded = certificate.getPublicKey().getEncoded();
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(encoded);
            digest = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            // With a null digest, Arrays.equals is false against every decoded pin, so the
            // certificate counts as unpinned.
            e.getMessage();
            digest = null;
        }
        Iterator<byte[]> it = this.pinnedHashes.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            if (Arrays.equals(it.next(), digest)) {
                return true;
            }
        }
    }
}
