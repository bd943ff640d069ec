package com.banking.bankinglibrary.model.datacontainer;

/**
 * The signed-in customer as the bank knows them; its segment id goes into the request headers.
 */
public class FICustomerDataContainer extends BaseDataContainer {
    /**
     * No default; null when the answer carried none.
     */
    private String segmentId;

    public String getSegmentId() {
        return segmentId;
    }
}
