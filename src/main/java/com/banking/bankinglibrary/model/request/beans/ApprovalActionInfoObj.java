/*
 * Builds one approval decision: the payment id goes in its own field, and the decision goes in the
 * inherited global-log action field.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;

/** Approves or declines one business payment. */
public class ApprovalActionInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1321;

	public final String id;

	/** The action is APPROVE or DECLINE. */
	public ApprovalActionInfoObj(String id, boolean approve) {
		super(REQUEST_TYPE);
		this.id = id;
		// True maps to "APPROVE" and false to "DECLINE"; no other action value is set here.
		setAction(approve ? "APPROVE" : "DECLINE");
	}

	@Override
	public String getServicePath() {
		return "approvals/action";
	}

	@Override
	public Class<?> getResponseType() {
		return BusinessApprovalDeclineDataContainer.class;
	}
}
