package com.banking.bankinglibrary.oauthauxclasses;

/** A gateway request could not be signed (missing input, malformed URL, signing failure). */
public class GWSecurityException extends Exception {
	/**
	 * Carries only a message; no cause is chained to it.
	 */
	public GWSecurityException(String message) {
		super(message);
	}
}
