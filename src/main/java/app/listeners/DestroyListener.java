package app.listeners;

import android.app.Activity;

/**
 * Told once when the activity it was registered with is destroyed.
 */
public interface DestroyListener {

    /**
     * The activity is passed in, so one listener can serve several activities.
     */
    void onActivityDestroyed(Activity activity);
}
