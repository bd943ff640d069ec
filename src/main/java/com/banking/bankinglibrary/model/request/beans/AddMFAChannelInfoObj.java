package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;

/**
 * Adds a phone number for second-factor codes when none is on file; the server sends a one-time
 * passcode to it ("SMS" or "VOICE"), and the number is kept once that code is verified.
 */
public class AddMFAChannelInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1072;

	public String phoneNumber;
	/**
	 * Either "SMS" or "VOICE"; this class does not check the value.
	 */
	public String channelType;

	public AddMFAChannelInfoObj(String phoneNumber, String channelType) {
		super(REQUEST_TYPE);
		this.phoneNumber = phoneNumber;
		this.channelType = channelType;
	}

	@Override
	public String getServicePath() {
		return "mfa/channel/add";
	}

	@Override
	public Class<?> getResponseType() {
		// Same answer type as InitiateOTPInfoObj, because adding a number starts the same passcode
		// step.
		return InitiateOTPDataContainer.class;
	}
}
