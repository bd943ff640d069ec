package com.banking.bankinglibrary.model.datacontainer.BusinessDate;

/**
 * A day the bank processes payments on ("yyyy-MM-dd"), with the date a payment sent that day is
 * delivered.
 */
public class BusinessDate {
    /**
     * A value BusinessDateDataContainer cannot parse drops the entry.
     */
    public String date;
    public String deliverBy;
}
