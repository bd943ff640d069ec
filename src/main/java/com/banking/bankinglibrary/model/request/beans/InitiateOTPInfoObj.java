package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;

/**
 * Asks the server to send a one-time passcode to one of the numbers on file: destId is the
 * number's place in the sign-in's display number list, channelType "SMS" (text) or "VOICE" (call).
 */
public class InitiateOTPInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1070;

	/**
	 * A position in the display number list, sent as text; it must match the list from the current
	 * sign-in.
	 */
	public String destId;
	public String channelType;

	public InitiateOTPInfoObj(String destId, String channelType) {
		super(REQUEST_TYPE);
		this.destId = destId;
		this.channelType = channelType;
	}

	@Override
	public String getServicePath() {
		return "mfa/otp/initiate";
	}

	@Override
	public Class<?> getResponseType() {
		return InitiateOTPDataContainer.class;
	}
}
