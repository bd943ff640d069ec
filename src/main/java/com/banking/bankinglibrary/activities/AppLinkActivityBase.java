/*
 * Abstract activity base that passes itself once to the generated component's app-link callback
 * when a context attaches; the injected flag turns later calls into no-ops.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class AppLinkActivityBase extends IFSActivityController {

	public boolean injected = false;

	public AppLinkActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new AppLinkContextListener(this));
	}

	@Override
	public final void inject() {
		// Repeat calls return early; the cast below throws unless this is an AppLinkActivity.
		if (!injected) {
			injected = true;
			((AppLinkCallback) generatedComponent())
				.onAppLink(((AppLinkActivity) this));
		}
	}
}
