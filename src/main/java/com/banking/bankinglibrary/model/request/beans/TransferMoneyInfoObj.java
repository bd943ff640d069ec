package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * A transfer between two of the user's accounts. Submitted with TransferUtils.SUBMIT_INDEX it is
 * made; otherwise the bank only checks it and answers with its fee to confirm.
 */
public class TransferMoneyInfoObj extends GlobalLogInfoObj {

	/** Request types of a checked and of a made transfer. */
	public static final int CHECK_REQUEST_TYPE = 1065;
	public static final int SUBMIT_REQUEST_TYPE = 1005;

	public String amount;
	public String fromAccount;
	public String toAccount;
	public String userId;
	public String fromFICustomerId;
	public String toFICustomerId;
	public boolean isRetailTinSelected;
	public String transferType;
	public String paymentOptionType;
	public String transferMemo;

	public TransferMoneyInfoObj(int index) {
		// Any index other than TransferUtils.SUBMIT_INDEX makes a check request, so the same
		// values can be checked first and then submitted with a new object.
		super(index == TransferUtils.SUBMIT_INDEX ? SUBMIT_REQUEST_TYPE : CHECK_REQUEST_TYPE);
	}

	public void setIsRetailTinSelected(boolean retailTinSelected) {
		this.isRetailTinSelected = retailTinSelected;
	}

	@Override
	public String getServicePath() {
		return "transfers";
	}

	@Override
	public Class<?> getResponseType() {
		return TransferDetailDataContainer.class;
	}
}
