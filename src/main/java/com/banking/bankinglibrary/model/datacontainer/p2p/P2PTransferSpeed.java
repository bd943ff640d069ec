package com.banking.bankinglibrary.model.datacontainer.p2p;

/** How fast a payment is delivered, and its fee. */
public class P2PTransferSpeed {
    private String deliverySpeed;
    private String label;
    /**
     * The fee is text as the server sends it; parse it before adding it to an amount.
     */
    private String fee;

    public String getDeliverySpeed() {
        return deliverySpeed;
    }

    public String getLabel() {
        return label;
    }

    public String getFee() {
        return fee;
    }
}
