/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): the torch's state, -1 for no torch, 0 off, 1 on. */
package com.miteksystems.misnap.events;

public class OnTorchStateEvent {
    public final int currentTorchState;

    public OnTorchStateEvent(int currentTorchState) {
        this.currentTorchState = currentTorchState;
    }
}
