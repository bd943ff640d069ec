package com.banking.bankinglibrary.model.request.beans;

/** Tells the bank of a receipt the user captured. */
public class LogReceiptIdInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1402;

	public String receiptId;

	public LogReceiptIdInfoObj(String receiptId) {
		super(REQUEST_TYPE);
		this.receiptId = receiptId;
	}

	/**
	 * No getResponseType override: the answer type comes from GlobalLogInfoObj.
	 */
	@Override
	public String getServicePath() {
		return "receipts/log";
	}
}
