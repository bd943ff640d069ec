package events;

/** Told of each event the web bridge receives or raises. */
public interface WebEventListener {
    /**
     * Called for events from the page and for failures the bridge raises.
     */
    void onEventReceived(WebEvent event);
}
