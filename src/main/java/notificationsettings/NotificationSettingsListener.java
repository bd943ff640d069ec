/*
 * Tracks the alert destinations and a save state from the notification service's events, changing
 * the list in place, and after every event posts the state to the settings fragment's handler when
 * one is set.
 */
package notificationsettings;

import android.os.Message;

import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import app.notifications.events.DeleteDestinationEvent;
import app.notifications.events.DestinationSuccessEvent;
import app.notifications.events.GetDestinationsEvent;
import base.TypedEvent;

/**
 * Keeps the alert settings as the notification service reports them, and where their exchange
 * with the bank stands; each change is shown through the settings fragment's update handler.
 */
public class NotificationSettingsListener {

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SAVING = 2;
    public static final int STATE_SAVED = 3;

    /**
     * Stays STATE_NONE until the first GET_DESTINATIONS event arrives.
     */
    public int currentState = STATE_NONE;
    public DestinationList destinations;

    public void onEvent(TypedEvent event) {
        // The event's type must be an NSEventEnum, or this cast throws; types not listed below
        // change nothing but still post the current state.
        switch ((NSEventEnum) event.type) {
            case GET_DESTINATIONS:
                destinations = ((GetDestinationsEvent) event).destinations;
                currentState = STATE_LOADED;
                break;
            case CREATE_DESTINATION:
            case UPDATE_DESTINATION:
                // Only a DestinationSuccessEvent carries the saved destination; any other create
                // or update event means the save is still in progress.
                if (event instanceof DestinationSuccessEvent) {
                    replace(((DestinationSuccessEvent) event).destination);
                    currentState = STATE_SAVED;
                } else {
                    currentState = STATE_SAVING;
                }
                break;
            case DELETE_DESTINATION:
                remove(((DeleteDestinationEvent) event).destinationId);
                currentState = STATE_SAVED;
                break;
            default:
                break;
        }
        // The message's what field is the state, so the handler sees STATE_SAVED (3) after a
        // delete.
        if (PushNotificationSettingsFragment.updateHandler != null) {
            PushNotificationSettingsFragment.updateHandler.sendMessage(Message.obtain(null, currentState));
        }
    }

    /**
     * Removing before adding keeps one entry per id; an updated destination ends up last in the
     * list. Nothing changes before the list has loaded.
     */
    private void replace(Destination destination) {
        if (destinations != null && destination != null) {
            remove(destination.destinationId);
            destinations.destinations.add(destination);
        }
    }

    private void remove(String destinationId) {
        if (destinations != null) {
            // Walking backwards means removing index i does not shift the entries still to be
            // checked, so every entry with a matching id goes.
            for (int i = destinations.destinations.size() - 1; i >= 0; i--) {
                if (destinations.destinations.get(i).destinationId.equals(destinationId)) {
                    destinations.destinations.remove(i);
                }
            }
        }
    }
}
