package androidx.core.view;

import android.app.Application;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import logging.AppLogger;

/**
 * The app's merged helpers under their obfuscated name: the Pulsate start-up hook the splash
 * screen runs, and the status bar colour shading.
 */
public final class b1_2 {

    /**
     * The start-up steps the splash screen runs once Pulsate is set up, in the order h, n, d.
     */
    public interface PulsateStartup {
        void h(Application application);

        void n();

        void d(Application application);
    }

    /** The Pulsate start-up steps, registered by the Pulsate integration; null while Pulsate is not set up. */
    public static PulsateStartup e;

    /**
     * The Pulsate start-up steps for this application, or null when Pulsate is not set up, which
     * leaves Pulsate off.
     */
    public static PulsateStartup C(Application application) {
        // Null application gives null; otherwise whatever the integration registered, possibly
        // null.
        return application == null ? null : e;
    }

    /**
     * The configuration of this class the bank sent (ServiceLocator), or null while none is loaded.
     */
    public static <T> T K(Class<T> type) {
        return app.device.ServiceLocator.getConfiguration(type);
    }

    /**
     * The colour darkened by the given percentage, its alpha kept.
     */
    public static int D(int color, int percent) {
        // The ratio is percent over 100: 0xFFFF0000 at 50 gives 0xFF7F0000.
        int darker = ColorUtils.blendARGB(color, Color.BLACK, percent / 100f);
        // blendARGB also blends alpha toward opaque, so the original alpha is put back: 0x80 stays
        // 0x80.
        return ColorUtils.setAlphaComponent(darker, Color.alpha(color));
    }

    /**
     * Logs a text under its label when the build turns logging on (R.bool.enable_log).
     */
    public static void m0(String text, String label) {
        // Read on every call, so nothing is built or logged when the flag is off.
        if (Utils.getBooleanResource(R.bool.enable_log)) {
            AppLogger.INSTANCE.log(label + ": " + text);
        }
    }

    /**
     * A presenter for the permission priming screen.
     */
    public static priming.PermissionPrimingPresenter S() {
        // A new presenter each call.
        return new priming.PermissionPrimingPresenter();
    }
}
