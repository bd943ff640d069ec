package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;

/** Asks the bank for the signed-in user's account with the receipts service. */
public class IntegrationUserInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1400;

	public IntegrationUserInfoObj() {
		// No fields of its own; the request type and service path alone make up the request.
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		return "receipts/integration-user";
	}

	@Override
	public Class<?> getResponseType() {
		return IntegrationUserDataContainer.class;
	}
}
