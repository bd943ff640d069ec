package com.banking.bankinglibrary.components;

import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ActionItemListener;
import app.listeners.ActionItemView;

/**
 * Keeps the state of an activity's action bar (title, visibility, home button, menu item
 * states) and applies it whenever the action bar or its menu is (re)built. Selected items are
 * passed to the listeners in order until one handles them.
 */
public class ActionBarWrapper implements ActionItemListener {

    /**
     * Saved visibility and enabled state of one menu item, kept across menu rebuilds.
     */
    public static final class MenuItemState {
        /**
         * New states start visible and enabled, so a setter that changes one flag leaves the other
         * shown and enabled.
         */
        public boolean visible = true;
        public boolean enabled = true;
        /**
         * The item's action view; when set, it follows the same visibility and enabled state as
         * the item.
         */
        public ActionItemView actionView;
    }

    public final AppCompatActivity activity;
    public final List<ActionItemListener> listeners = new ArrayList<>();
    /**
     * Keyed by menu item id. Nothing here removes an entry, so every state applies to each menu
     * built later.
     */
    public final SparseArray<MenuItemState> itemStates = new SparseArray<>();
    /**
     * Cached once found; null until the activity has a support action bar.
     */
    public ActionBar actionBar;
    /**
     * The menu currently built. While it is null, item states are only stored.
     */
    public Menu menu;
    /**
     * Menu inflated into the action bar; -1 for none.
     */
    public int menuResId = -1;
    /**
     * Id of the logout item in that menu; -1 for none.
     */
    public int logoutItemId = -1;
    public boolean showActionBar = true;
    public String title;
    public boolean homeEnabled;
    /**
     * When false the home button no longer acts as back.
     */
    public boolean backEnabled = true;
    /**
     * Icon shown in place of the up arrow; 0 keeps the theme's arrow.
     */
    public int navigationIconResId;

    public ActionBarWrapper(AppCompatActivity activity) {
        this.activity = activity;
        // First listener: swallows the home press while back is disabled.
        listeners.add(itemId -> itemId == android.R.id.home && !backEnabled);
    }

    /**
     * Passes an item selected in an action view to the listeners until one handles it.
     */
    @Override
    public boolean onActionItemSelected(int itemId) {
        // Walks a copy of the list, so a listener may add or remove listeners while handling an
        // item.
        for (ActionItemListener listener : new ArrayList<>(listeners)) {
            if (listener.onActionItemSelected(itemId)) {
                return true;
            }
        }
        // No listener handled the item, so the caller handles it.
        return false;
    }

    /**
     * @return the activity's action bar once it exists, else null
     */
    public final ActionBar getActionBar() {
        if (actionBar == null) {
            // Looked up again on every call until the activity has an action bar, then cached.
            actionBar = activity.getSupportActionBar();
        }
        return actionBar;
    }

    public final void setVisible(boolean visible) {
        // Stored even when there is no action bar yet.
        showActionBar = visible;
        ActionBar bar = getActionBar();
        if (bar != null) {
            if (visible) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    public final void setTitle(String text) {
        title = text;
        updateTitle();
    }

    public final void setTitle(int resId) {
        // If no string comes back, updateTitle leaves the bar's current title.
        setTitle(Utils.getStringOrNull(resId));
    }

    public final boolean isHomeEnabled() {
        return homeEnabled;
    }

    /**
     * Shows or hides the home (up) button.
     */
    public final void setHomeEnabled(boolean enabled) {
        homeEnabled = enabled;
        updateHomeButton();
    }

    public final void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        updateHomeButton();
    }

    public final void setNavigationIcon(int resId) {
        navigationIconResId = resId;
        updateHomeButton();
    }

    /**
     * Sets the action bar's navigation mode (0 is the standard title bar).
     */
    @SuppressWarnings("deprecation")
    public final void setNavigationMode(int mode) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setNavigationMode(mode);
        }
    }

    /**
     * Sets the visibility of the logout item, one of the View visibility constants.
     */
    public final void setLogoutVisibility(int visibility) {
        // No logout item is set for the menu, so there is nothing to change.
        if (logoutItemId == -1) {
            return;
        }
        MenuItemState state = itemStates.get(logoutItemId);
        if (state == null) {
            state = new MenuItemState();
            itemStates.put(logoutItemId, state);
        }
        // INVISIBLE and GONE both hide the item; a menu item is only shown or hidden.
        state.visible = visibility == View.VISIBLE;
        updateMenuState();
    }

    /**
     * Shows or hides a menu item; the state is kept for the menus built later.
     */
    public final void setItemVisible(int itemId, boolean visible) {
        itemState(itemId).visible = visible;
        updateMenuState();
    }

    /**
     * Enables or disables a menu item; the state is kept for the menus built later.
     */
    public final void setItemEnabled(int itemId, boolean enabled) {
        itemState(itemId).enabled = enabled;
        updateMenuState();
    }

    private MenuItemState itemState(int itemId) {
        MenuItemState state = itemStates.get(itemId);
        if (state == null) {
            state = new MenuItemState();
            itemStates.put(itemId, state);
        }
        return state;
    }

    /**
     * Applies the saved item states to the current menu and its action views.
     */
    public final void updateMenuState() {
        // Without a menu the states are only kept. They take effect when this runs again once a
        // menu exists.
        if (menu == null) {
            return;
        }
        for (int i = 0; i < itemStates.size(); i++) {
            MenuItemState state = itemStates.valueAt(i);
            // An item missing from this menu is skipped, but its action view is still updated.
            MenuItem item = menu.findItem(itemStates.keyAt(i));
            if (item != null) {
                item.setVisible(state.visible);
                item.setEnabled(state.enabled);
            }
            if (state.actionView != null) {
                // A hidden action view is GONE and takes no space.
                state.actionView.setVisibility(state.visible ? View.VISIBLE : View.GONE);
                state.actionView.setEnabled(state.enabled);
            }
        }
    }

    public final void updateTitle() {
        ActionBar bar = getActionBar();
        // A null title leaves whatever the bar already shows.
        if (bar != null && title != null) {
            bar.setTitle(title);
        }
    }

    public final void updateHomeButton() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(homeEnabled);
            // The up arrow shows whenever home is enabled, but the button counts as enabled only
            // while back is enabled too.
            bar.setHomeButtonEnabled(homeEnabled && backEnabled);
            // Only a non-zero id replaces the indicator; 0 sets nothing.
            if (navigationIconResId != 0) {
                bar.setHomeAsUpIndicator(navigationIconResId);
            }
        }
    }
}
