/*
 * Abstract activity base that, once a context is attached, passes itself to the generated
 * component's account-detail callback exactly one time, guarded by the injected flag.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class AccountDetailActivityBase extends IFSActivityController {

	public boolean injected = false;

	public AccountDetailActivityBase() {
		// Injection runs as soon as a context is attached.
		addOnContextAvailableListener(new AccountDetailContextListener(this));
	}

	@Override
	public final void inject() {
		// The flag is set before the callback runs, so repeated context notifications do nothing;
		// only AccountDetailActivity subclasses pass the cast below.
		if (!injected) {
			injected = true;
			((AccountDetailCallback) generatedComponent())
				.onAccountDetail(((AccountDetailActivity) this));
		}
	}
}
