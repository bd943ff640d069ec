/*
 * Sends the current and the new password together under one request type to the password-reset
 * path, and reads the answer as a UserResetPasswordContainer.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;

/** Replaces the signed-in user's password: the current one and the new one. */
public class PasswordResetInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1087;

	public String password;
	public String newPassword;

	/**
	 * Both values are kept exactly as given; nothing here checks them.
	 */
	public PasswordResetInfoObj(String password, String newPassword) {
		super(REQUEST_TYPE);
		this.password = password;
		this.newPassword = newPassword;
	}

	@Override
	public String getServicePath() {
		return "auth/password-reset";
	}

	@Override
	public Class<?> getResponseType() {
		return UserResetPasswordContainer.class;
	}
}
