package com.banking.bankinglibrary.model.datacontainer.p2p;

/** Who answers questions about sending money to people: its name and phone number. */
public class P2PFIDataContainer {
    private String name;
    /**
     * Kept as text just as given; it is not formatted or checked here.
     */
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
