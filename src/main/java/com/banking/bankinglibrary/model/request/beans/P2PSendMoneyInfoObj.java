/*
 * Carries one P2P send as string fields; the two typed setters turn an enum currency and a
 * BigDecimal amount into those strings, and the overrides tie the request to the send path and its
 * answer type.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;

import java.math.BigDecimal;

/** Sends money to a contact; the second-factor token once the bank has asked for it. */
public class P2PSendMoneyInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1332;

	public String accountId;
	public String contactToken;
	public String amount;
	public String currencyCode;
	public String deliverySpeed;
	public String memo;
	public String secondFactorToken;

	public P2PSendMoneyInfoObj() {
		super(REQUEST_TYPE);
	}

	public void setCurrencyCode(P2PCurrencyCodeEnum currencyCode) {
		this.currencyCode = currencyCode.name();
	}

	/**
	 * toPlainString writes the value without exponent notation, so new BigDecimal("1E+2") is
	 * stored as "100", not "1E+2".
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount.toPlainString();
	}

	@Override
	public String getServicePath() {
		return "p2p/send";
	}

	@Override
	public Class<?> getResponseType() {
		return P2PSendMoneyDataContainer.class;
	}
}
