package permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Whether the app holds a runtime permission. */
public final class RuntimePermissions {

    public static int checkSelfPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, not a boolean.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
