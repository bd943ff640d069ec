package app.listeners;

/**
 * An action bar item view that reports its own clicks to an {@link ActionItemListener}.
 * Implemented by the custom action views the menus inflate.
 */
public interface ActionItemView {

    /**
     * Sets the listener that this view reports its clicks to.
     */
    void setActionListener(ActionItemListener listener);

    void setVisibility(int visibility);

    void setEnabled(boolean enabled);
}
