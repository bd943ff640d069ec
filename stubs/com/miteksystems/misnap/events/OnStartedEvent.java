/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): an event on the SDK's event bus. */
package com.miteksystems.misnap.events;

public class OnStartedEvent {
}
