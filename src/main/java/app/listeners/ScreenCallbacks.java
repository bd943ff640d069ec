package app.listeners;

/**
 * Lets a screen show, hide and title the action bar of its activity.
 */
public interface ScreenCallbacks {

    void setActionBarVisible(boolean visible);

    void setActionBarTitle(String text);
}
