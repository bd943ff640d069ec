package app.screens;

import android.content.DialogInterface;

/**
 * A screen that shows locations and takes the results of location requests.
 */
public interface LocationScreen {

    /** The device's position was found. */
    void onLocationReceived(double latitude, double longitude);

    /** The position could not be had: the message shows, and okListener (if any) runs on OK. */
    void showError(String message, DialogInterface.OnClickListener okListener);
}
