/*
 * Abstract activity base that passes itself once to the generated component's QR-setup injector
 * when a context attaches, with the injected flag preventing repeats.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MCWQRSetupActivityBase extends IFSActivityController {

	public boolean injected = false;

	public MCWQRSetupActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new MCWQRSetupContextListener(this));
	}

	@Override
	public final void inject() {
		// Later calls return early; the cast below fails unless this is an MCWQRSetupActivity.
		if (!injected) {
			injected = true;
			((MCWQRSetupInjector) generatedComponent())
				.injectMCWQRSetupActivity(((MCWQRSetupActivity) this));
		}
	}
}
