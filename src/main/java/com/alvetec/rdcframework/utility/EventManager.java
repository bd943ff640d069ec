package com.alvetec.rdcframework.utility;

/**
 * Events of the remote deposit capture flow.
 */
public final class EventManager {

    /**
     * The user's steps in a remote deposit, passed to screens as the "eventType" extra.
     */
    public enum RDCUserEvents {
    }
}
