package com.banking.bankinglibrary.interfaces;

import android.os.Message;

/**
 * Receives the answer to a network request: arg1 is the status code, arg2 the request type, obj the
 * response's data container (on 2008 the error container is kept in SessionState under the request
 * type).
 */
public interface NetworkEventListener {

	/** The outcome of a request, with the code it travels under in Message.arg1. */
	enum Status {
		/**
		 * Listeners compare these against Message.arg1, so each code must stay unique and
		 * unchanged.
		 */
		STATUS_SUCCESS(2002),
		STATUS_FAIL(2004),
		STATUS_NO_NETWORK(2007),
		STATUS_SERVER_ERROR(2008),
		STATUS_SERVICE_UNAVAILABLE(2016),
		STATUS_ACCESS_DENIED(2017);

		public final int code;

		Status(int code) {
			this.code = code;
		}
	}

	void onNetworkEvent(Message message);
}
