package com.banking.bankinglibrary.utils;

/**
 * Ids under which listeners wait in SessionState for answers that are not tied to a request of
 * their own, and the kinds of app (phone, watch, home-screen widget) that talk to the bank.
 */
public final class AppConstants {

	/** The listener of the unsecured (pre-login) configuration load. */
	public static final long CONFIG_LISTENER_ID = -3L;

	/** A listener waiting before its request has an id of its own. */
	public static final long DEFAULT_REQUEST_ID = -2L;

	/**
	 * getLabel() gives the mixed-case form ("Wear"). name() gives the constant ("WEAR"), so the
	 * two are not interchangeable.
	 */
	public enum AppType {
		MOBILE("Mobile"),
		WEAR("Wear"),
		WIDGET("Widget");

		private final String label;

		AppType(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}
}
