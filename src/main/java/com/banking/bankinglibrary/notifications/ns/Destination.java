package com.banking.bankinglibrary.notifications.ns;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the bank sends a user's alerts: this device (its id as the address), the alerts it gets
 * and the balance below which the low-balance alert fires.
 */
public class Destination {
    public String destinationId;
    public String address;
    /**
     * Starts empty rather than null, so alerts can be added to a new destination directly.
     */
    public List<String> alerts = new ArrayList<>();
    public String lowBalanceThreshold;

    @Override
    public String toString() {
        // The address is the device id, so it appears wherever this is logged.
        return "Destination{" + destinationId + ", " + address + ", " + alerts + ", " + lowBalanceThreshold + "}";
    }
}
