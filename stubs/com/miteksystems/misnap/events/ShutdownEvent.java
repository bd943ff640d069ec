/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): asks the camera to shut down. */
package com.miteksystems.misnap.events;

public class ShutdownEvent {
    public final int reason;
    public final String label;

    public ShutdownEvent(int reason, String label) {
        this.reason = reason;
        this.label = label;
    }
}
