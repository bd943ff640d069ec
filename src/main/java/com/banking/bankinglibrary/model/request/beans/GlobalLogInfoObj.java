package com.banking.bankinglibrary.model.request.beans;

/**
 * A request Utils.startNetworkRequest sends; as such, a usage event logged to the bank server's
 * global log (e.g. a followed link, the accounts' history feature): what happened (event id, action,
 * feature), whether it went well, and for a followed
 * link its address, name, landing page and message.
 */
public class GlobalLogInfoObj extends BaseInfoObj {

	public static final int REQUEST_TYPE = 1200;

	private String eventId;
	private String action;
	private String featureName;
	/**
	 * Boxed, so an event that never called setSuccess leaves it null, which stays distinct from an
	 * explicit false.
	 */
	private Boolean success;
	private String locale;
	private String url;
	private String linkName;
	private String landingPage;
	private String message;

	/**
	 * A plain log event; subclasses pass their own type and override the path.
	 */
	public GlobalLogInfoObj() {
		super(REQUEST_TYPE);
	}

	public GlobalLogInfoObj(int requestType) {
		super(requestType);
	}

	@Override
	public String getServicePath() {
		// Subclasses replace this path, but their bodies still carry these log fields.
		return "global-log";
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
