package host;

/**
 * A screen that can give its whole window to a fragment: its navigation (action bar and bottom
 * navigation) hides and shows again.
 */
public interface FullscreenHost {
    /**
     * false hides the action bar and bottom navigation; true shows them again.
     */
    void setNavigationVisible(boolean visible);
}
