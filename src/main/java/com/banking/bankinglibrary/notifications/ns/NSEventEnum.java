package com.banking.bankinglibrary.notifications.ns;

/**
 * What the notification service did: each names one request to the bank and the event sent when
 * it was made or answered.
 */
public enum NSEventEnum {
    /**
     * Ordinals are part of the request type codes; reordering changes them, so add new constants
     * last.
     */
    GET_DESTINATIONS,
    CREATE_DESTINATION,
    UPDATE_DESTINATION,
    DELETE_DESTINATION,
    SYNC_TRACKING,
    REMOVE_TRACKING
}
