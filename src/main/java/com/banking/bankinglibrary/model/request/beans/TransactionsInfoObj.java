/*
 * Asks for one account's transactions, read as a TransactionsDataContainer; the account id is
 * final, so each account needs its own request object.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.TransactionsDataContainer;

/** Asks for one of the signed-in user's accounts' transactions. */
public class TransactionsInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1042;

	public final String accountId;

	public TransactionsInfoObj(String accountId) {
		super(REQUEST_TYPE);
		this.accountId = accountId;
	}

	@Override
	public String getServicePath() {
		return "accounts/transactions";
	}

	@Override
	public Class<?> getResponseType() {
		return TransactionsDataContainer.class;
	}
}
