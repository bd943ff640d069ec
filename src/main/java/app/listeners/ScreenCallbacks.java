package app.listeners;

/**
 * Lets a screen show, hide and title the action bar of its activity, and names the screen's app
 * state.
 */
public interface ScreenCallbacks {

    /**
     * The screen's app state id (6 the check camera, 13 the check image); 0 for a screen with none.
     */
    default int getAppStateId() {
        // Screens with no app state need not override this, and keep 0.
        return 0;
    }

    void setActionBarVisible(boolean visible);

    void setActionBarTitle(String text);
}
