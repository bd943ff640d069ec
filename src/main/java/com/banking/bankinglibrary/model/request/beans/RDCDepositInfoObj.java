package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCDepositDataContainer;

/** Deposits a check: the amount into the account, with the front and back images the bank keeps under their hashes. */
public class RDCDepositInfoObj extends GlobalLogInfoObj {

	public final String account;
	public final String amount;
	public final String frontHash;
	public final String backHash;

	public static final int REQUEST_TYPE = 1303;

	/**
	 * The hashes refer to images the bank already keeps, so both images must be sent first. The
	 * amount string is passed as given.
	 */
	public RDCDepositInfoObj(String account, String amount, String frontHash, String backHash) {
		super(REQUEST_TYPE);
		this.account = account;
		this.amount = amount;
		this.frontHash = frontHash;
		this.backHash = backHash;
	}

	@Override
	public String getServicePath() {
		return "rdc/deposit";
	}

	@Override
	public Class<?> getResponseType() {
		return RDCDepositDataContainer.class;
	}
}
