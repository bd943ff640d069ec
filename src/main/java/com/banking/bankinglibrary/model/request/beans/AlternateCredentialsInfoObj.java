/*
 * One class serves three requests. The request type chosen at construction picks the path, while
 * the body fields and the answer container stay the same for all three.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

/** Registers (1058), removes (1060) or renews (1114) the user's alternate (biometric) credential. */
public class AlternateCredentialsInfoObj extends GlobalLogInfoObj {

	public static final int ENROLL = 1058;
	public static final int UNENROLL = 1060;
	public static final int UPDATE = 1114;

	public String fiId;
	public String fiCustomerId;
	public AlternateCredential alternateCredential;

	/**
	 * No argument means ENROLL.
	 */
	public AlternateCredentialsInfoObj() {
		super(ENROLL);
	}

	/** A request of one of the three kinds: ENROLL, UNENROLL or UPDATE. */
	public AlternateCredentialsInfoObj(int requestType) {
		super(requestType);
	}

	public void setFIID(String fiId) {
		this.fiId = fiId;
	}

	public void setFICustomerId(String fiCustomerId) {
		this.fiCustomerId = fiCustomerId;
	}

	public void setAlternateCredential(AlternateCredential alternateCredential) {
		this.alternateCredential = alternateCredential;
	}

	@Override
	public String getServicePath() {
		// requestType is read each time the path is asked for. 1060 gives the delete path, 1114
		// gives the update path, and 1058 or any other value falls through to the plain enrollment
		// path.
		if (requestType == UNENROLL) {
			return "alternate-credentials/delete";
		}
		return requestType == UPDATE ? "alternate-credentials/update" : "alternate-credentials";
	}

	@Override
	public Class<?> getResponseType() {
		return AlternateCredentialsDataContainer.class;
	}
}
