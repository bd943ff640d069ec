/*
 * Sends the vault credential's type and value with the institution id; any field left unset stays
 * null in the request.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/** Sign-in with the alternate (biometric) credential the vault holds. */
public class AuthTokenAlternateInfoObj extends GlobalLogInfoObj {

	/**
	 * Same type, 1025, and same answer container as AuthTokenInfoObj, so the type alone does not
	 * tell the two sign-ins apart.
	 */
	public static final int REQUEST_TYPE = 1025;

	public String fiId;
	public String type;
	public String value;

	public AuthTokenAlternateInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setFiId(String fiId) {
		this.fiId = fiId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getServicePath() {
		return "auth/alternate-token";
	}

	@Override
	public Class<?> getResponseType() {
		return MFADataContainer.class;
	}
}
