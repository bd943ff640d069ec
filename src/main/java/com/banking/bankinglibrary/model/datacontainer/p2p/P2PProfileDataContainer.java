package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;

/**
 * The user's P2P profile: registered or not, the accounts, contacts and speeds to send with, and
 * who answers questions.
 */
public class P2PProfileDataContainer extends BaseDataContainer {
    /**
     * A Java boolean starts false, so an answer without this field reads as not registered.
     */
    public boolean registered;
    /**
     * The lists start empty, so a missing list reads as empty rather than null.
     */
    public ArrayList<P2PAccountDataContainer> accounts = new ArrayList<>();
    public ArrayList<P2PContact> contacts = new ArrayList<>();
    public ArrayList<P2PTransferSpeed> deliverySpeeds = new ArrayList<>();
    public String emailLimit;
    public P2PFIDataContainer fiData;
}
