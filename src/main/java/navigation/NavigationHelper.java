package navigation;

import android.app.Activity;

import androidx.core.app.NavUtils;

/**
 * The action bar's Up button for screens opened over another screen of the app.
 */
public final class NavigationHelper {

    /**
     * Goes up from this screen: to the parent the manifest declares for it, or else back to the
     * screen it was opened from.
     */
    public static void navigateUp(Activity activity) {
        // navigateUpFromSameTask needs a declared parent to build its intent, so without one the
        // screen just finishes.
        if (NavUtils.getParentActivityName(activity) != null) {
            NavUtils.navigateUpFromSameTask(activity);
        } else {
            activity.finish();
        }
    }
}
