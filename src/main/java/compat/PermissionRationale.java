package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Whether the app should explain why it asks for a permission the user refused before. */
public final class PermissionRationale {

    /**
     * False both before the first request and after the user chose not to be asked again.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
