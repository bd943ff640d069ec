package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;

/** Asks for the users the signed-in business user manages, with their access. */
public class UserAccessInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1092;

	/**
	 * No fields: the bank answers for the signed-in business user the session belongs to.
	 */
	public UserAccessInfoObj() {
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		return "user-access";
	}

	@Override
	public Class<?> getResponseType() {
		return UserAccessConfiguration.class;
	}
}
