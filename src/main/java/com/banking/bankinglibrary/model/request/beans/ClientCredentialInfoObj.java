package com.banking.bankinglibrary.model.request.beans;

/** Sign-in with client credentials, for a user the server lets in without a second factor. */
public class ClientCredentialInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1028;

	public String userName;
	public String password;

	public ClientCredentialInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getServicePath() {
		// No response type, so the answer is read into no container and only success or error is
		// learned.
		return "auth/client-credentials";
	}
}
