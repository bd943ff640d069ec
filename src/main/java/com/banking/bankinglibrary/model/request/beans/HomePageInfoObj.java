/*
 * No body fields of its own; the answer is read into HomePageResponseModel from the core models
 * package.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.core.models.response.HomePageResponseModel;

/** Asks for the signed-in user's home page layout. */
public class HomePageInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1043;

	public HomePageInfoObj() {
		super(REQUEST_TYPE);
	}

	@Override
	public String getServicePath() {
		return "home";
	}

	@Override
	public Class<?> getResponseType() {
		return HomePageResponseModel.class;
	}
}
