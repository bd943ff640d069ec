/*
 * Names one past deposit by its transaction id, which is fixed at construction, sends it to the
 * images path and reads the answer as an RDCGetImageDataContainer.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;

/** Asks for the front and back images of one past deposit. */
public class RDCGetImageInfoObj extends GlobalLogInfoObj {

	public final String transactionId;

	public static final int REQUEST_TYPE = 1301;

	public RDCGetImageInfoObj(String transactionId) {
		super(REQUEST_TYPE);
		this.transactionId = transactionId;
	}

	@Override
	public String getServicePath() {
		return "rdc/images";
	}

	@Override
	public Class<?> getResponseType() {
		return RDCGetImageDataContainer.class;
	}
}
