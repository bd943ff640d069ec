package com.banking.bankinglibrary.notifications.ns;

import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

/**
 * A request to the bank's notification service; its type is the ordinal of the NSEventEnum it
 * makes, offset so it is told apart from the app's other requests.
 */
public class NSRequest extends BaseInfoObj {

    /**
     * Request types run from 1300 (GET_DESTINATIONS) to 1305 (REMOVE_TRACKING).
     */
    public static final int TYPE_BASE = 1300;

    public String destinationId;
    public Destination destination;
    public String deviceId;

    public NSRequest(NSEventEnum event) {
        super(TYPE_BASE + event.ordinal());
    }

    public NSEventEnum event() {
        return NSEventEnum.values()[requestType - TYPE_BASE];
    }

    @Override
    public String getServicePath() {
        // The path comes from the constant's name: UPDATE_DESTINATION posts to
        // "notifications/update-destination".
        return "notifications/" + event().name().toLowerCase().replace('_', '-');
    }

    @Override
    public Class<?> getResponseType() {
        switch (event()) {
            case GET_DESTINATIONS:
                return DestinationList.class;
            case CREATE_DESTINATION:
            case UPDATE_DESTINATION:
                return Destination.class;
            default:
                // Null means no answer body is read into a container; delete and tracking answers
                // carry none.
                return null;
        }
    }
}
