package app.listeners;

/**
 * Lets a screen's content change the chrome around it.
 */
public interface ContentCallbacks {

    /**
     * Sets the visibility of the logout action, one of the View visibility constants.
     */
    void setLogoutVisibility(int visibility);
}
