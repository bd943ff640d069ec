package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;

/** Asks for the business payments that wait for the signed-in user's approval. */
public class ApprovalsInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1320;

	public ApprovalsInfoObj() {
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		// Lists the pending approvals; approving or declining one goes through
		// ApprovalActionInfoObj.
		return "approvals";
	}

	@Override
	public Class<?> getResponseType() {
		return BusinessPaymentApprovalsDataContainer.class;
	}
}
