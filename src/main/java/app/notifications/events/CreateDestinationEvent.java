/*
 * Event with no payload, tagged with the CREATE_DESTINATION value of NSEventEnum.
 */
package app.notifications.events;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class CreateDestinationEvent extends TypedEvent {

    public CreateDestinationEvent() {
        super(NSEventEnum.CREATE_DESTINATION, 1);
    }
}
