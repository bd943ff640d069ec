package app.device

import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a test-keys build, or an su binary or superuser app on
 * one of the usual paths.
 */
object RootDetector {

    private val suPaths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/su/bin/su"
    )

    /**
     * Build.TAGS may be null, which counts as not test-keys. Each read checks the file paths
     * again.
     */
    @JvmStatic
    val isDeviceRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
}
