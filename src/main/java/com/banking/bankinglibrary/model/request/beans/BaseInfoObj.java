package com.banking.bankinglibrary.model.request.beans;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request to the bank server: its fields are the JSON body; the request id finds it and its
 * listener in SessionState, the request type tells the listener which answer came back.
 */
public abstract class BaseInfoObj {

	/**
	 * Shared by every request. getAndIncrement gives each one a distinct id, starting at 1, even
	 * across threads.
	 */
	public static final AtomicLong nextRequestId = new AtomicLong(1L);

	/**
	 * transient, so the id and the type stay out of the JSON body.
	 */
	public final transient long requestId = nextRequestId.getAndIncrement();
	/**
	 * Not final, because subclasses such as BillPayInfoObj read it to pick their path.
	 */
	public transient int requestType;

	public BaseInfoObj(int requestType) {
		this.requestType = requestType;
	}

	public long getRequestId() {
		return requestId;
	}

	public int getRequestType() {
		return requestType;
	}

	/** The path under the server's base URL. */
	public abstract String getServicePath();

	/** The data container the answer is read into, or null when the answer carries none. */
	public Class<?> getResponseType() {
		return null;
	}

	/** The error container an error answer is read into. */
	public Class<?> getErrorType() {
		return com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer.class;
	}
}
