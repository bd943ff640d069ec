/*
 * Payload-free event tagged with NSEventEnum.UPDATE_DESTINATION; only its type sets it apart from
 * others.
 */
package app.notifications.events;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class UpdateDestinationEvent extends TypedEvent {

    public UpdateDestinationEvent() {
        super(NSEventEnum.UPDATE_DESTINATION, 1);
    }
}
