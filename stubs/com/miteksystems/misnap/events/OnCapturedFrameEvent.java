/*
 * Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): a captured frame, its picture under
 * "com.miteksystems.misnap.PICTURE" in returnIntent.
 */
package com.miteksystems.misnap.events;

import android.content.Intent;

public class OnCapturedFrameEvent {
    public final Intent returnIntent;

    public OnCapturedFrameEvent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }
}
