package app.device;

import android.view.MotionEvent;

/**
 * Measures of touch gestures.
 */
public final class TouchUtils {

    private TouchUtils() {
    }

    /**
     * The distance between the first two fingers of a pinch; 0 with one finger.
     */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        // Only pointers 0 and 1 are measured; a third finger is ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Example: fingers 30 apart in x and 40 apart in y give 50.
        return (float) Math.sqrt(x * x + y * y);
    }
}
