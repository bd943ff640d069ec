/*
 * Stand-in for the DI mobile SDK's SecurityException: a credential could not be encrypted or
 * decrypted.
 */
package com.di.mobilesdk.exceptions;

public class SecurityException extends DIException {
	public SecurityException(String message) {
		super(message);
	}

	public SecurityException(Throwable cause) {
		super(cause);
	}
}
