/*
 * Asks for the deposit history, read as an RDCTransactionDataContainer; the constructor sets only
 * the request type, so the RDC session id stays null until setRDCSessionId is called.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;

/** Asks for the user's past mobile deposits. */
public class RDCTransactionInfoObj extends GlobalLogInfoObj {

	public String rdcSessionId;

	public static final int REQUEST_TYPE = 1300;

	public RDCTransactionInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setRDCSessionId(String rdcSessionId) {
		this.rdcSessionId = rdcSessionId;
	}

	@Override
	public String getServicePath() {
		return "rdc/history";
	}

	@Override
	public Class<?> getResponseType() {
		return RDCTransactionDataContainer.class;
	}
}
