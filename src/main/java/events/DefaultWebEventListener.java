package events;

import logging.AppLogger;

/** The listener a web bridge uses when its host gives none: logs each event. */
public final class DefaultWebEventListener implements WebEventListener {
    @Override
    public void onEventReceived(WebEvent event) {
        // Built by concatenation because this log overload takes a single format argument.
        AppLogger.log("Web event %s", event.id + " (" + event.type + ", " + event.product + ")");
    }
}
