/*
 * Builds NSRequest objects for listing, creating, updating and deleting alert destinations and
 * hands them to the inherited send. answered then turns each answer into an app event. Create and
 * update also post their own event right after sending, without waiting for an answer. The id of
 * the latest deletion is kept in deletedId so the delete answer, which has no response type, can
 * still name the destination.
 */
package com.banking.bankinglibrary.notifications.ns;

import com.banking.bankinglibrary.notifications.NotificationCoordinator;

import app.notifications.events.CreateDestinationEvent;
import app.notifications.events.DeleteDestinationEvent;
import app.notifications.events.DestinationSuccessEvent;
import app.notifications.events.GetDestinationsEvent;
import app.notifications.events.UpdateDestinationEvent;
import base.TypedEvent;

/**
 * The bank's notification service: the places (destinations) a user's alerts go to and which
 * alerts each gets.
 */
public final class NSCoordinator extends NotificationCoordinator {

    private static final NSCoordinator INSTANCE = new NSCoordinator();

    /**
     * Holds only the latest id, so a delete answer reports whichever deleteDestination call ran
     * last.
     */
    private String deletedId;

    public static NSCoordinator getInstance() {
        return INSTANCE;
    }

    public void getDestinations() {
        send(new NSRequest(NSEventEnum.GET_DESTINATIONS));
    }

    public void createDestination(Destination destination) {
        NSRequest request = new NSRequest(NSEventEnum.CREATE_DESTINATION);
        request.destination = destination;
        send(request);
        post(new CreateDestinationEvent());
    }

    public void updateDestination(Destination destination) {
        NSRequest request = new NSRequest(NSEventEnum.UPDATE_DESTINATION);
        request.destination = destination;
        // The id goes both on the request itself and inside the destination body.
        request.destinationId = destination.destinationId;
        send(request);
        post(new UpdateDestinationEvent());
    }

    public void deleteDestination(String destinationId) {
        NSRequest request = new NSRequest(NSEventEnum.DELETE_DESTINATION);
        request.destinationId = destinationId;
        deletedId = destinationId;
        send(request);
    }

    @Override
    public TypedEvent answered(NSEventEnum event, Object answer) {
        switch (event) {
            case GET_DESTINATIONS:
                return new GetDestinationsEvent((DestinationList) answer);
            case DELETE_DESTINATION:
                return new DeleteDestinationEvent(deletedId);
            default:
                // Create and update answers are read as a Destination, which matches NSRequest's
                // response type for them. The event passed along tells the two apart.
                return new DestinationSuccessEvent(event, (Destination) answer);
        }
    }
}
