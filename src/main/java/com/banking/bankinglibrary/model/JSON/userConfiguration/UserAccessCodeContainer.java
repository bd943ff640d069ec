package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The answer to requesting an access code for a business user.
 */
public class UserAccessCodeContainer extends BaseDataContainer {
}
