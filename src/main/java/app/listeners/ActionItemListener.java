package app.listeners;

/**
 * Receives the action bar items the user selects; returns true when the item was handled.
 */
public interface ActionItemListener {

    /**
     * itemId is the id of the selected item; returning false leaves the selection unhandled.
     */
    boolean onActionItemSelected(int itemId);
}
