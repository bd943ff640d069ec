package com.banking.bankinglibrary.model.request.beans;

/**
 * A request of the account preferences screen: the path names what it asks for or changes, the
 * body of a change goes as "preferences".
 */
public class AccountPreferencesInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1090;

	/**
	 * transient keeps the path and the response type out of the body, so only preferences and the
	 * inherited log fields are sent.
	 */
	public final transient String servicePath;
	public final transient Class<?> responseType;
	public final Object preferences;

	public AccountPreferencesInfoObj(String servicePath, Object preferences, Class<?> responseType) {
		super(REQUEST_TYPE);
		this.servicePath = servicePath;
		this.preferences = preferences;
		this.responseType = responseType;
	}

	@Override
	public String getServicePath() {
		return servicePath;
	}

	@Override
	public Class<?> getResponseType() {
		return responseType;
	}
}
