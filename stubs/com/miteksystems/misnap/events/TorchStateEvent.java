/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): "GET" asks the torch's state, "SET" turns it on or off. */
package com.miteksystems.misnap.events;

public class TorchStateEvent {
    public final String action;
    public final boolean on;

    public TorchStateEvent(String action) {
        this(action, false);
    }

    public TorchStateEvent(String action, boolean on) {
        this.action = action;
        this.on = on;
    }
}
