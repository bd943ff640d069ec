/*
 * Event tagged with NSEventEnum.GET_DESTINATIONS that carries a DestinationList and prints it,
 * together with the type, in toString.
 */
package app.notifications.events;

import androidx.annotation.NonNull;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class GetDestinationsEvent extends TypedEvent {

    public final DestinationList destinations;

    public GetDestinationsEvent(DestinationList destinations) {
        super(NSEventEnum.GET_DESTINATIONS, 1);

        this.destinations = destinations;
    }

    @NonNull
    @Override
    public String toString() {
        // The output labels are NSGetDestinationsSuccessEvent and mDestinations; the list appears
        // through its own toString, or as null when none was passed to the constructor.
        return "NSGetDestinationsSuccessEvent{" +
                "mDestinations=" + destinations +
                ", mType=" + (NSEventEnum) type +
                '}';
    }
}
