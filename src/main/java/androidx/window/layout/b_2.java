package androidx.window.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.registry.SessionState;
import vault.SecureTokenStore;

/**
 * The app's merged user and vault helpers under their obfuscated name: the current user id, the
 * token vault class, and the encodings and salted hashes used for vault names and passwords.
 */
public final class b_2 {

    /**
     * The signed-in user's id; the per-user preference files are named after it. Null when no
     * user is set.
     */
    /**
     * Checks that the arguments hold this key; a fragment built without it fails here.
     */
    public static void H(android.os.Bundle arguments, String key) {
        // Null arguments fail just as a missing key does.
        if (arguments == null || !arguments.containsKey(key)) {
            throw new IllegalArgumentException("Missing argument " + key);
        }
    }

    /**
     * The drawable tinted with the colour, for an action bar icon.
     */
    public static android.graphics.drawable.Drawable p(android.content.res.Resources resources, Context context, int drawableRes, int colorRes) {
        // mutate() keeps the tint from reaching other users of the same drawable resource.
        android.graphics.drawable.Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, drawableRes, context.getTheme()).mutate();
        drawable.setTint(androidx.core.content.ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    public static String s() {
        // Null when no user is set.
        return SessionState.getInstance().userId;
    }

    /**
     * The class of the user's token vault, as handed to SecureVaultInitializer.
     */
    public static Class<SecureTokenStore> r() {
        return SecureTokenStore.class;
    }

    /**
     * One-way encoding of the text (SHA-256 in hex), so names built from it reveal nothing; null
     * gives null.
     */
    public static String G(String text) {
        // Null gives null, never the hash of an empty text.
        if (text == null) {
            return null;
        }
        try {
            // Always 64 lowercase hex characters; text is read as UTF-8.
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Not expected, since every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password salt saved for this user ("salt_for_hash" in the user's preference file), or
     * a new random one when none is saved yet; null for no user name.
     */
    public static String u(String userName) {
        // Null and empty user names both give null.
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        // The preference file is named by the URL-encoded user name.
        String salt = Utils.context.getSharedPreferences(Utils.urlEncode(userName), Context.MODE_PRIVATE)
                .getString("salt_for_hash", null);
        if (TextUtils.isEmpty(salt)) {
            // 16 random bytes give a 32-character hex salt.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            salt = hex(bytes);
        }
        return salt;
    }

    /**
     * The salted hash of the password (PBKDF2 with HMAC-SHA256, in hex); null when either is
     * missing.
     */
    public static String v(String password, String salt) {
        // Either missing gives null, never a hash.
        if (password == null || salt == null) {
            return null;
        }
        try {
            // The salt's hex text is used as UTF-8 bytes, not decoded. Changing the salt encoding,
            // 10000 iterations or 256 bits changes every hash, so stored ones stop matching.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            // 256 bits give 64 hex characters.
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bytes as Base64 text without line breaks.
     */
    public static String m(byte[] bytes) {
        // NO_WRAP keeps the text on one line, so it fits in a name or header.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static String hex(byte[] bytes) {
        // Two lowercase hex digits per byte, leading zero kept: 0x0A gives "0a".
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask is needed because bytes are signed: (byte) 0xF0 >> 4 is -1, and masked it
            // becomes 15, "f".
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
