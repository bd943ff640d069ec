package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/**
 * Checks the one-time passcode the user received for a second-factor sign-in. authId names the
 * code the server sent (from the answer to InitiateOTPInfoObj or AddMFAChannelInfoObj), channelType
 * and destId say how and where it went; the answer is the sign-in's new MFA state.
 */
public class VerifyOTPInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1071;

	public String authId;
	public String channelType;
	public String destId;
	public String oneTimePasscode;

	/**
	 * authId, channelType and destId are taken from the answer that sent the code; oneTimePasscode
	 * is what the user typed. All start null.
	 */
	public VerifyOTPInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setOneTimePasscode(String oneTimePasscode) {
		this.oneTimePasscode = oneTimePasscode;
	}

	@Override
	public String getServicePath() {
		return "mfa/otp/verify";
	}

	@Override
	public Class<?> getResponseType() {
		return MFADataContainer.class;
	}
}
