/*
 * Abstract activity base that passes itself once to the generated component's add-channel injector
 * when a context attaches, with the injected flag preventing repeats.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MFAAddChannelActivityBase extends IFSActivityController {

	public boolean injected = false;

	public MFAAddChannelActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new MFAAddChannelContextListener(this));
	}

	@Override
	public final void inject() {
		// Later calls return early; the cast below fails unless this is an MFAAddChannelActivity.
		if (!injected) {
			injected = true;
			((MFAAddChannelInjector) generatedComponent())
				.injectMFAAddChannelActivity(((MFAAddChannelActivity) this));
		}
	}
}
