/*
 * Payload-free event tagged with NSEventEnum.SYNC_TRACKING; only its type sets it apart.
 */
package app.notifications.events;

import base.TypedEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class SyncTrackingEvent extends TypedEvent {

    public SyncTrackingEvent() {
        super(NSEventEnum.SYNC_TRACKING, 1);
    }
}
