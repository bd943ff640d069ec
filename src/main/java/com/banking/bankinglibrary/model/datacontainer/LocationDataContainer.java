package com.banking.bankinglibrary.model.datacontainer;

/**
 * The bank's branch and ATM locations; kept across session resets.
 */
public class LocationDataContainer extends BaseDataContainer {
}
