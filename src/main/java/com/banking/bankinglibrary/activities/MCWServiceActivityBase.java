/*
 * Abstract activity base that passes itself once to the generated component's service injector
 * when a context attaches, with the injected flag preventing repeats.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MCWServiceActivityBase extends IFSActivityController {

	public boolean injected = false;

	public MCWServiceActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new MCWServiceContextListener(this));
	}

	@Override
	public final void inject() {
		// Later calls return early; the cast below fails unless this is an MCWServiceActivity.
		if (!injected) {
			injected = true;
			((MCWServiceInjector) generatedComponent())
				.injectMCWServiceActivity(((MCWServiceActivity) this));
		}
	}
}
