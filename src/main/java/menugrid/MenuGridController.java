/*
 * Keeps one menu grid adapter per integer key, each built with this controller, along with the
 * context and the tile listener they can reach through it.
 */
package menugrid;

import android.content.Context;

import com.banking.bankinglibrary.adapters.MenuGridAdapter;

import java.util.HashMap;

import listeners.GridClickListener;

/**
 * Keeps the menu grids' adapters, one per grid key, and the listener their tiles tell.
 */
public final class MenuGridController {
    public static MenuGridController instance;

    public final Context context;
    public GridClickListener gridClickListener;
    private final HashMap<Integer, MenuGridAdapter> adapters = new HashMap<>();

    public MenuGridController(Context context) {
        this.context = context;
    }

    public MenuGridAdapter getAdapter(int key) {
        MenuGridAdapter adapter = adapters.get(key);
        // An adapter is made on the first request for a key and reused after that, so each grid
        // key has one adapter.
        if (adapter == null) {
            adapter = new MenuGridAdapter(this);
            adapters.put(key, adapter);
        }
        return adapter;
    }
}
