/*
 * Event tagged with NSEventEnum.DELETE_DESTINATION that carries one destination id string and
 * prints it together with the event type.
 */
package app.notifications.events;

import androidx.annotation.NonNull;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class DeleteDestinationEvent extends TypedEvent {

    public final String destinationId;

    public DeleteDestinationEvent(String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, 1);
        this.destinationId = destinationId;
    }

    @NonNull
    @Override
    public String toString() {
        // The printed labels are NSDeleteDestinationSuccessEvent and mDestinationId, not the class
        // and field names, so search logs for those; a null id prints as null.
        return "NSDeleteDestinationSuccessEvent{" +
                "mDestinationId='" + destinationId + '\'' +
                ", mType=" + (NSEventEnum) type +
                '}';
    }
}
