/*
 * Payload-free event tagged with NSEventEnum.REMOVE_TRACKING; only its type sets it apart.
 */
package app.notifications.events;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class RemoveTrackingEvent extends TypedEvent {

    public RemoveTrackingEvent() {
        super(NSEventEnum.REMOVE_TRACKING, 1);
    }
}
