package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/**
 * Asks for the state of the session's out-of-band approval: PENDING, ACCEPTED, DENIED or EXPIRED.
 */
public class MFAPollStatusInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1074;

	/**
	 * No fields: the bank finds the approval by the session, so one must have been started first.
	 */
	public MFAPollStatusInfoObj() {
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		return "mfa/oob/status";
	}

	@Override
	public Class<?> getResponseType() {
		return MFADataContainer.class;
	}
}
