/*
 * Carries the user name, password and consumer key to the token path; each is set through its
 * setter and stays null until then.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/** Sign-in with user id and password; the answer says whether a second factor is needed. */
public class AuthTokenInfoObj extends GlobalLogInfoObj {

	/**
	 * Type 1025 is shared with AuthTokenAlternateInfoObj.
	 */
	public static final int REQUEST_TYPE = 1025;

	public String userName;
	public String password;
	public String consumerKey;

	public AuthTokenInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	@Override
	public String getServicePath() {
		return "auth/token";
	}

	@Override
	public Class<?> getResponseType() {
		// Read into MFADataContainer, the same container the alternate sign-in uses.
		return MFADataContainer.class;
	}
}
