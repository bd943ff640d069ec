/*
 * Abstract activity base that passes itself once to the generated component's confirm-id injector
 * when a context attaches, with the injected flag preventing repeats.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MFAConfirmIdActivityBase extends IFSActivityController {

	public boolean injected = false;

	public MFAConfirmIdActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new MFAConfirmIdContextListener(this));
	}

	@Override
	public final void inject() {
		// Later calls return early; the cast below fails unless this is an MFAConfirmIdActivity.
		if (!injected) {
			injected = true;
			((MFAConfirmIdInjector) generatedComponent())
				.injectMFAConfirmIdActivity(((MFAConfirmIdActivity) this));
		}
	}
}
