/*
 * Abstract activity base that passes itself once to the generated component's settings callback
 * when a context attaches, with the injected flag preventing repeats.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class SettingsActivityBase extends IFSActivityController {

	public boolean injected = false;

	public SettingsActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new SettingsContextListener(this));
	}

	@Override
	public final void inject() {
		// Later calls return early; the cast below fails unless this is a SettingsActivity.
		if (!injected) {
			injected = true;
			((SettingsActivityCallback) generatedComponent())
				.onSettingsReady(((SettingsActivity) this));
		}
	}
}
