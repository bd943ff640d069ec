package menu;

import android.app.Activity;

import listeners.GridClickListener;

/**
 * A sliding menu holding the grid of navigation tiles.
 */
public interface MenuHelper {
    void setupMenu(Activity activity);

    /**
     * Sets the listener that the grid's tiles report taps to.
     */
    void setGridClickListener(GridClickListener gridClickListener);
}
