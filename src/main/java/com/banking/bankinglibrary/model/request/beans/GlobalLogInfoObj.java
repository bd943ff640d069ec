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

	// The usage event's details (issue 9: the accounts' history feature log).
	public boolean success;
	public String eventId;
	public String featureName;
	public String locale;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
