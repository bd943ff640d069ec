package tls.session;

import android.app.Activity;

import com.adobe.adms.measurement.ADMS_MeasurementBase;

/**
 * Keeps the app's one Adobe measurement object and whether tracking has been started.
 */
public final class MeasurementManager {

    /** Holds the measurement object once an activity has attached it. */
    public static final class AdobeHolder {
        /**
         * Null until the first attach.
         */
        public ADMS_MeasurementBase measurement;
    }

    /** Whether tracking has started; callers change it while holding this object's lock. */
    public static final class TrackingState {
        /**
         * False until tracking is started.
         */
        public boolean started;
    }

    public static final AdobeHolder adobeHolder = new AdobeHolder();

    public static final TrackingState trackingState = new TrackingState();

    private MeasurementManager() {
    }

    /**
     * Creates the measurement object with the application context on the first call; later calls
     * keep the existing one.
     */
    public static void attach(Activity activity) {
        // Locking the holder means two attach calls at once still create a single object.
        synchronized (adobeHolder) {
            if (adobeHolder.measurement == null) {
                // The application context is kept rather than the activity, so the object does not
                // hold a finished screen in memory.
                adobeHolder.measurement = new ADMS_MeasurementBase(activity.getApplicationContext());
            }
        }
    }
}
