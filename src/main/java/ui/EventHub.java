/*
 * Gives callers the one process-wide default EventBus through a static accessor.
 */
package ui;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
