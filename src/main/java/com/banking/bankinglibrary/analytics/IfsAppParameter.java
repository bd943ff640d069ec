package com.banking.bankinglibrary.analytics;

import java.util.Locale;

/**
 * A parameter reported with an analytics event: its name, or the pattern of its value.
 */
public enum IfsAppParameter {
	/** Where a deep link leads. */
	DESTINATION("destination"),
	/** A link to a page of the bank's web site: its page id and the navigation entry's label. */
	DESTINATION_SSO_VALUE("SSO %s (%s)"),
	/** A link to a web page the user's navigation does not hold: its page id. */
	DESTINATION_SSO_NOT_AVAILABLE("SSO %s (not available)");

	private final String value;

	IfsAppParameter(String value) {
		this.value = value;
	}

	/**
	 * The raw pattern, with any %s placeholders left unfilled.
	 */
	public String getValue() {
		return value;
	}

	/** The value's pattern filled with these arguments. */
	public String format(Object... args) {
		// Locale.US keeps the text the same in every device language, e.g.
		// DESTINATION_SSO_VALUE.format("42", "Bills") gives "SSO 42 (Bills)".
		return String.format(Locale.US, value, args);
	}
}
