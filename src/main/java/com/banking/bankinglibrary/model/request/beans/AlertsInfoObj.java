package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.AlertsDataContainer;

/**
 * Asks for the user's alerts, subscribes to an alert on an account, or stops one.
 */
public class AlertsInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1093;

	public final transient String servicePath;
	public String subscriptionId;
	public String type;
	public String accountId;

	public AlertsInfoObj(String servicePath) {
		super(REQUEST_TYPE);
		this.servicePath = servicePath;
	}

	@Override
	public String getServicePath() {
		return servicePath;
	}

	@Override
	public Class<?> getResponseType() {
		// Only the "alerts" path is read into AlertsDataContainer. Any other path gives null, so
		// its answer carries no container.
		return "alerts".equals(servicePath) ? AlertsDataContainer.class : null;
	}
}
