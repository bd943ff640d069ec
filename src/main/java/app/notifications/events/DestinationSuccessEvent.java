/*
 * Event that carries a Destination under an NSEventEnum type chosen by the caller, unlike the
 * fixed-type events beside it.
 */
package app.notifications.events;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class DestinationSuccessEvent extends TypedEvent {

    public final Destination destination;

    /**
     * The type goes straight to TypedEvent, and nothing here limits which enum value is used.
     */
    public DestinationSuccessEvent(NSEventEnum type, Destination destination) {
        super(type, 1);

        this.destination = destination;
    }
}
