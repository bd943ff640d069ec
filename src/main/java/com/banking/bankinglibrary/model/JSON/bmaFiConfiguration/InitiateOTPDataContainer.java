package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The answer to starting a one-time passcode check for a business user.
 */
public class InitiateOTPDataContainer extends BaseDataContainer {
}
