package com.banking.bankinglibrary.model.datacontainer;

/**
 * The state of the locations lookup; kept across session resets like the locations.
 */
public class LocationStatusDataContainer extends BaseDataContainer {
}
