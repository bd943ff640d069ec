package com.banking.bankinglibrary.model.request.beans;

/** Tells the bank the signed-in user accepted one of its conditions. */
public class AcceptConditionInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1091;

	public final String conditionId;

	public AcceptConditionInfoObj(String conditionId) {
		super(REQUEST_TYPE);
		this.conditionId = conditionId;
	}

	@Override
	public String getServicePath() {
		// No response type, so the answer is read into no container.
		return "post-login-conditions/accept";
	}
}
