package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/**
 * Starts an out-of-band approval: the bank calls the number on file at destId and the user
 * approves the sign-in on that call. The answer's MFA status is PENDING until then.
 */
public class MFAOOBInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1073;

	public String destId;

	/**
	 * destId picks the number on file to call; send MFAPollStatusInfoObj afterwards until the
	 * status leaves PENDING.
	 */
	public MFAOOBInfoObj(String destId) {
		super(REQUEST_TYPE);
		this.destId = destId;
	}

	@Override
	public String getServicePath() {
		return "mfa/oob/initiate";
	}

	@Override
	public Class<?> getResponseType() {
		return MFADataContainer.class;
	}
}
