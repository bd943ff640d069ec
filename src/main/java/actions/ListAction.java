package actions;

/**
 * One entry of an action list: its label, and what it does for the list's owner, which is closed
 * afterwards.
 */
public interface ListAction {

    /** What an action list is shown for; closed once an action has run. */
    interface Owner {
        /**
         * Called after the action has run.
         */
        void close();
    }

    String getLabel();

    /**
     * Runs the action, then closes the owner.
     */
    void perform(Owner owner);
}
