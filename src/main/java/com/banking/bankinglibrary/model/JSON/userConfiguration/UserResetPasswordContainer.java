package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The answer to resetting a user's password.
 */
public class UserResetPasswordContainer extends BaseDataContainer {
}
