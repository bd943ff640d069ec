/*
 * Sends device-tracking requests, keyed by device id, to the notification service through the
 * inherited send. answered turns each answer into an app event. A sync answer gives
 * SyncTrackingEvent, and any other answer gives RemoveTrackingEvent. One shared instance serves
 * every caller.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.notifications.NotificationCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSRequest;

import app.notifications.events.RemoveTrackingEvent;
import app.notifications.events.SyncTrackingEvent;
import base.TypedEvent;

/**
 * The bank's alert tracking: which devices of a user are signed up to receive pushes.
 */
public final class MAISCoordinator extends NotificationCoordinator {

    private static final MAISCoordinator INSTANCE = new MAISCoordinator();

    public static MAISCoordinator getInstance() {
        return INSTANCE;
    }

    public void syncTracking(String deviceId) {
        NSRequest request = new NSRequest(NSEventEnum.SYNC_TRACKING);
        request.deviceId = deviceId;
        send(request);
    }

    public void removeTracking(String deviceId) {
        NSRequest request = new NSRequest(NSEventEnum.REMOVE_TRACKING);
        request.deviceId = deviceId;
        send(request);
    }

    @Override
    public TypedEvent answered(NSEventEnum event, Object answer) {
        // The answer object is ignored, since NSRequest gives neither tracking request a response
        // type. Any event other than SYNC_TRACKING maps to RemoveTrackingEvent.
        return event == NSEventEnum.SYNC_TRACKING ? new SyncTrackingEvent() : new RemoveTrackingEvent();
    }
}
