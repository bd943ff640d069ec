package com.banking.bankinglibrary.model.request.beans;

/**
 * A request Utils.startNetworkRequest sends; as such, a usage event logged to the bank server's
 * global log.
 */
public class GlobalLogInfoObj extends BaseInfoObj {

	public static final int REQUEST_TYPE = 1200;

	public GlobalLogInfoObj() {
		super(REQUEST_TYPE);
	}

	public GlobalLogInfoObj(int requestType) {
		super(requestType);
	}

	@Override
	public String getServicePath() {
		return "global-log";
	}
}
