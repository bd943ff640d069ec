package com.banking.bankinglibrary.utils;

/** How this launch relates to the last one, stored under "app_state" by the splash screen. */
public enum AppLaunchState {
	APP_NEW_INSTALL("new_install"),
	APP_UPGRADE("upgrade");

	/**
	 * The stored value is getStateName() ("new_install"), not name().
	 */
	private final String stateName;

	AppLaunchState(String stateName) {
		this.stateName = stateName;
	}

	public String getStateName() {
		return stateName;
	}
}
