package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;

/** Asks for the bank's branches and ATMs, nearest first when the device's position is given. */
public class LocationInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1403;

	/**
	 * Boxed so either can be null, for when the device's position is not given; both are stored as
	 * passed.
	 */
	public Double latitude;
	public Double longitude;

	public LocationInfoObj(Double latitude, Double longitude) {
		super(REQUEST_TYPE);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String getServicePath() {
		return "locations";
	}

	@Override
	public Class<?> getResponseType() {
		return LocationDataContainer.class;
	}
}
