/*
 * Builds the accounts request with a fixed path and a fixed answer container; its own body fields
 * are the institution id and the customer id.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

/** Asks for the signed-in user's accounts and their balances. */
public class AccountDetailsInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1002;

	/**
	 * Both stay null until their setters run.
	 */
	public String fiId;
	public String fiCustomerId;

	public AccountDetailsInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setFIID(String fiId) {
		this.fiId = fiId;
	}

	public void setFICustomerId(String fiCustomerId) {
		this.fiCustomerId = fiCustomerId;
	}

	@Override
	public String getServicePath() {
		return "accounts";
	}

	@Override
	public Class<?> getResponseType() {
		return AccountDetailsDataContainer.class;
	}
}
