package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The bank's answer to a payment sent. */
public class P2PSendMoneyDataContainer extends BaseDataContainer {
    public String confirmationNumber;
    /**
     * Amount and fee are kept as the server's text.
     */
    public String amount;
    public String fee;
    public String recipient;
}
