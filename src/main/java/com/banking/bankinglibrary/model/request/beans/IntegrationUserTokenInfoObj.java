package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer;

/** Asks the bank for a receipts service access token, in place of the one given (if any). */
public class IntegrationUserTokenInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1401;

	public String expiredToken;

	/**
	 * expiredToken may be null when there is no token to replace; it is stored as given,
	 * unchecked.
	 */
	public IntegrationUserTokenInfoObj(String expiredToken) {
		super(REQUEST_TYPE);
		this.expiredToken = expiredToken;
	}

	@Override
	public String getServicePath() {
		return "receipts/token";
	}

	@Override
	public Class<?> getResponseType() {
		return IntegrationUserTokenDataContainer.class;
	}
}
