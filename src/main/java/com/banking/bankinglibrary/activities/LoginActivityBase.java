/*
 * Abstract activity base that, when a context attaches, passes itself once to the generated
 * component's login injector; the injected flag blocks repeat injection.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class LoginActivityBase extends IFSActivityController {

	public boolean injected = false;

	public LoginActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new LoginContextListener(this));
	}

	@Override
	public final void inject() {
		// The flag is set before injecting, so later calls return immediately.
		if (!injected) {
			injected = true;
			((LoginActivityInjector) generatedComponent())
				.injectLoginActivity(((LoginActivity) this));
		}
	}
}
