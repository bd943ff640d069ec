package com.banking.bankinglibrary.model.request.beans;

import com.banking.core.models.response.AccountsResponseModel;

/** Asks for the signed-in user's accounts as cards: the favourites and the others. */
public class AccountCardsInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1041;

	public AccountCardsInfoObj() {
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		return "accounts/cards";
	}

	@Override
	public Class<?> getResponseType() {
		// The answer is read into the core module's model, not into a bankinglibrary data
		// container.
		return AccountsResponseModel.class;
	}
}
