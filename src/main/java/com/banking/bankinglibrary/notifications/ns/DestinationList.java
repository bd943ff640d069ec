package com.banking.bankinglibrary.notifications.ns;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank's answer to a destinations request: the user's destinations and the alerts the bank
 * offers (id and label each).
 */
public class DestinationList {
    public List<Destination> destinations = new ArrayList<>();
    public List<Alert> alerts = new ArrayList<>();

    public static class Alert {
        public String id;
        public String label;
    }

    /**
     * @return the destination with this address, or null
     */
    public Destination forAddress(String address) {
        for (Destination destination : destinations) {
            // Destinations without an address are skipped, the first match wins, and a null
            // argument never matches.
            if (destination.address != null && destination.address.equals(address)) {
                return destination;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "DestinationList{" + destinations + "}";
    }
}
