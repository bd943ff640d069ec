package androidx.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.priverio.core.analytic.TrackEventListener;

import logging.AppLogger;

/**
 * The app's merged helpers under their obfuscated name: the hidden preference and vault key names
 * (each a stable value of its own), the quick balance connection factory and the view-binding
 * child lookup.
 */
public final class o_2 implements TrackEventListener {

    /** Vault entry of the alternate (biometric) credential secret. */
    public static String E() {
        // Renaming any of these keys loses what is stored under the old name.
        return "o2_E";
    }

    /** Vault entry of the first SSO signing token. */
    public static String F() {
        return "o2_F";
    }

    /** Vault entry of the consumer-key token. */
    public static String G() {
        return "o2_G";
    }

    /** Vault entry of the second SSO signing token. */
    public static String H() {
        return "o2_H";
    }

    /** Vault entry of the second consumer token. */
    public static String I() {
        return "o2_I";
    }

    /** Preference key of the login box type shown last. */
    public static String N() {
        return "o2_N";
    }

    /** Preference key of the login type, kept apart for business and consumer users. */
    public static String O(boolean business) {
        // Business users get the "_1" key, consumer users "_0", so both can be stored on one
        // device.
        return business ? "o2_O_1" : "o2_O_0";
    }

    /** Preference key of the user the fingerprint login belongs to. */
    public static String P() {
        return "o2_P";
    }

    /** Preference key of the biometric vault password. */
    public static String Q() {
        return "o2_Q";
    }

    /** Preference key of the biometric vault key. */
    public static String R() {
        return "o2_R";
    }

    /** Preference key of the remember-me switch. */
    public static String S() {
        return "o2_S";
    }

    /** Preference key of the saved-user flag, kept apart for business and consumer users. */
    public static String T(boolean business) {
        // Same business and consumer split as O.
        return business ? "o2_T_1" : "o2_T_0";
    }

    /** Preference key of the saved (encrypted) user name. */
    public static String Y() {
        return "o2_Y";
    }

    /** Preference key of the saved user name, kept apart for business and consumer users. */
    public static String Z(boolean business) {
        // Same business and consumer split as O.
        return business ? "o2_Z_1" : "o2_Z_0";
    }

    /** Name of the biometric vault. */
    public static String b0() {
        return "o2_b0";
    }

    /**
     * A quick balance connection for the given mode or environment.
     */
    public static ApigeeConnection B(Context context, String mode) {
        // Each call gives a new connection; none is kept.
        return new ApigeeConnection(context, mode);
    }

    /**
     * Finds the view with this id among the root's descendants (not the root itself); null when
     * the root is no view group or holds no such view.
     */
    public static View x(int id, View root) {
        // A leaf view has no descendants, so it yields null even when its own id matches.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        // Children are searched in order, each through its whole subtree, and the first match
        // wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** As the receipts SDK's track-event listener: the event goes to the app's log. */
    @Override
    public void onTrackEvent(String eventName) {
        AppLogger.log("Receipts event %s", eventName);
    }

    private static final java.util.Map<Class<?>, Object> shared = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The process's one instance of a helper class (made with its no-argument constructor on first
     * use).
     */
    public static Object z(Class<?> type) {
        // Concurrent callers get the same instance. A failed construction stores nothing, so the
        // next call tries again.
        return shared.computeIfAbsent(type, key -> {
            try {
                // The class needs a no-argument constructor, and that constructor must not call z
                // itself.
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Reflection failures surface unchecked and carry the cause.
                throw new IllegalStateException(e);
            }
        });
    }
}
