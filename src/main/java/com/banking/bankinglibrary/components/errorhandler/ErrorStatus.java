package com.banking.bankinglibrary.components.errorhandler;

/**
 * An error to show the user, with the action to take once the user has read it.
 */
public class ErrorStatus {

    /**
     * What happens after the error dialog: stay on the screen, go back, or end the session.
     */
    public enum Action {
        DISMISS,
        BACK,
        SESSION_TIMEOUT
    }

    public final Action action;
    public final ErrorStatusContainer statusContainer;

    /**
     * Both fields are final, so an ErrorStatus cannot change once built. Neither argument is
     * checked for null.
     */
    public ErrorStatus(Action action, ErrorStatusContainer statusContainer) {
        this.action = action;
        this.statusContainer = statusContainer;
    }
}
