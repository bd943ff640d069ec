/*
 * Each static method passes its arguments unchanged to the ContextCompat method of the same name
 * and returns that method's result.
 */
package compat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Version-safe context lookups (colours, drawables, permissions, foreground services), handed on to
 * ContextCompat.
 */
public final class ColorResolver {

    /**
     * Resolves the colour against the context's theme where the platform supports it; an unknown
     * id throws Resources.NotFoundException.
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static android.graphics.drawable.Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * On API 26 and above the service must call startForeground soon after it starts; below that
     * this is a plain startService.
     */
    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
