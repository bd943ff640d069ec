/*
 * Abstract activity base whose inject passes the activity once to the generated component's
 * push-notification-landing injector, with the injected flag blocking repeats; the constructor
 * registers an OnContextListener built around this activity.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class PushNotificationLandingActivityBase extends IFSActivityController {

	public boolean injected = false;

	public PushNotificationLandingActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new OnContextListener(this));
	}

	@Override
	public final void inject() {
		// Later calls return early; the cast below fails unless this is a
		// PushNotificationLandingActivity.
		if (!injected) {
			injected = true;
			((PushNotificationLandingInjector) generatedComponent())
				.injectPushNotificationLandingActivity(((PushNotificationLandingActivity) this));
		}
	}
}
