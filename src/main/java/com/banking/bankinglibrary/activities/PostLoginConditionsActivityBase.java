package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Base class that injects {@link PostLoginConditionsActivity} once its context is available.
 */
public abstract class PostLoginConditionsActivityBase extends IFSActivityController {
    public boolean conditionsChecked = false;

    public PostLoginConditionsActivityBase() {
        // The listener is added in the constructor so the activity is injected before onCreate
        // code needs it.
        addOnContextAvailableListener(new PostLoginContextListener(this));
    }

    /**
     * Injects the activity only once, from the context-available callback.
     */
    @Override
    public final void inject() {
        // The flag makes injection run once even when the context-available callback fires again.
        if (!conditionsChecked) {
            conditionsChecked = true;
            ((PostLoginConditionsInjector) generatedComponent()).injectPostLoginConditionsActivity(
                    (PostLoginConditionsActivity) this
            );
        }
    }
}
