package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PProfileDataContainer;

/** Asks for the user's P2P profile, or (register) enrols the user and answers the profile. */
public class P2PInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1330;
	public static final int REGISTER_REQUEST_TYPE = 1331;

	public P2PInfoObj(boolean register) {
		super(register ? REGISTER_REQUEST_TYPE : REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		// The path follows the request type set in the constructor, so only the register type goes
		// to p2p/register.
		return requestType == REGISTER_REQUEST_TYPE ? "p2p/register" : "p2p";
	}

	@Override
	public Class<?> getResponseType() {
		return P2PProfileDataContainer.class;
	}
}
