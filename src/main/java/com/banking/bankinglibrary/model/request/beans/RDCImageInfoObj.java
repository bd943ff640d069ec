package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageDataContainer;

/** Sends one captured check image (Base64) to the bank, which checks it and keeps it. */
public class RDCImageInfoObj extends GlobalLogInfoObj {

	/** "front" or "back". */
	public final String side;
	/**
	 * The whole image as one Base64 string. side must be "front" or "back", which is not checked
	 * here.
	 */
	public final String image;

	public static final int REQUEST_TYPE = 1302;

	public RDCImageInfoObj(String side, String image) {
		super(REQUEST_TYPE);
		this.side = side;
		this.image = image;
	}

	@Override
	public String getServicePath() {
		return "rdc/image";
	}

	@Override
	public Class<?> getResponseType() {
		return RDCImageDataContainer.class;
	}
}
