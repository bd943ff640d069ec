package com.banking.bankinglibrary.model.datacontainer;

/**
 * The bank's answer to a transfer: its status (1065 checked, to confirm; 1045 the loan's payoff
 * amount differs; 1005 made), the fee, the loan's payoff amount and the Reg E message.
 */
public class TransferDetailDataContainer extends BaseDataContainer {
    /**
     * Compare with the codes in the class comment. An answer without a status reads 0.
     */
    private int transferStatus;
    private String transferFee;
    private String toAcctPayOffAmount;
    private String message;

    public int getTransferStatus() {
        return transferStatus;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getToAcctPayOffAmount() {
        return toAcctPayOffAmount;
    }

    public String getMessage() {
        return message;
    }
}
