/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): the camera's answer to AutoFocusOnceEvent. */
package com.miteksystems.misnap.events;

public class OnAutoFocusedOnceEvent {
    public final boolean isFocused;

    public OnAutoFocusedOnceEvent(boolean isFocused) {
        this.isFocused = isFocused;
    }
}
