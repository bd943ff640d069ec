package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

/** Asks for the signed-in user's configuration: the navigation and the features' settings. */
public class UserConfigurationInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1044;

	/**
	 * Its answer is the user's configuration that NavigationManager builds the signed-in entries
	 * from after reset().
	 */
	public UserConfigurationInfoObj() {
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		return "user-configuration";
	}

	@Override
	public Class<?> getResponseType() {
		return UserConfigurationDataContainer.class;
	}
}
