package app.navigation;

import android.content.Intent;

/**
 * Keeps where the app should go next once a screen is launched, e.g. a deep link or push target
 * that arrived before sign-in; cleared on logout.
 */
public class Navigator {
    /**
     * The screen to open in place of the default one, or null.
     */
    public Intent pendingTarget;

    /**
     * Forgets the pending target.
     */
    public void reset() {
        // Subclasses that always need a target set a new one after calling this, as P2PFlow does.
        pendingTarget = null;
    }
}
