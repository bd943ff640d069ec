package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.ProfileDataContainer;

import java.util.Map;

/**
 * Asks for the user's profile or, with changes (by field, e.g. "updatedEmail"), changes it; the
 * bank answers with the profile either way.
 */
public class ProfileInfoObj extends GlobalLogInfoObj {

	public static final int REQUEST_TYPE = 1094;

	public final Map<String, String> changes;

	public ProfileInfoObj(Map<String, String> changes) {
		super(REQUEST_TYPE);
		this.changes = changes;
	}

	@Override
	public String getServicePath() {
		// A null map reads the profile; any non-null map, even an empty one, goes to
		// profile/update.
		return changes == null ? "profile" : "profile/update";
	}

	@Override
	public Class<?> getResponseType() {
		return ProfileDataContainer.class;
	}
}
