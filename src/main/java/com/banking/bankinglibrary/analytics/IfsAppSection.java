package com.banking.bankinglibrary.analytics;

/** A section of the app the analytics tracker records the user in. */
public enum IfsAppSection {
	/**
	 * These constants carry no value; only the constant itself identifies the section.
	 */
	TRANSFERS,
	PUSH_MARKETING
}
