/*
 * Stand-in for the DI mobile SDK's exception base class (the SDK is not served by any registry):
 * only what the app's code throws and catches.
 */
package com.di.mobilesdk.exceptions;

public class DIException extends Exception {
	public DIException(String message) {
		super(message);
	}

	public DIException(Throwable cause) {
		super(cause);
	}
}
