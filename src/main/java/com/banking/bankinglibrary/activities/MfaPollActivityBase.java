package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Base class that injects {@link MFAPollStatusActivity} once its context is available.
 */
public abstract class MfaPollActivityBase extends IFSActivityController {
    public boolean pollStarted = false;

    /**
     * The listener is added in the constructor so injection happens before onCreate code uses
     * injected members.
     */
    public MfaPollActivityBase() {
        addOnContextAvailableListener(new MfaPollContextListener(this));
    }

    /**
     * Injects the activity only once, from the context-available callback.
     */
    @Override
    public final void inject() {
        // The flag makes injection run once even when the context-available callback fires again.
        if (!pollStarted) {
            pollStarted = true;
            ((MFAPollStatusInjector) generatedComponent()).injectMFAPollStatusActivity(
                    (MFAPollStatusActivity) this
            );
        }
    }
}
