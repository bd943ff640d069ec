/*
 * Stand-in for the DI mobile SDK's AppPropertyException: an app property (package info, headers)
 * could not be read.
 */
package com.di.mobilesdk.exceptions;

public class AppPropertyException extends DIException {
	public AppPropertyException(Throwable cause) {
		super(cause);
	}
}
