package events;

/**
 * The actions of a push message tapped while signed out, to be carried out after sign-in.
 */
public final class PendingActionEvent {
    /**
     * Kept as one unparsed string until it is handled after sign-in.
     */
    public final String actions;

    public PendingActionEvent(String actions) {
        this.actions = actions;
    }
}
