package androidx.core.view;

import android.view.MenuItem;

/**
 * The app's menu item helpers under their obfuscated name.
 */
public final class u_2 {

    /** Gives the menu item the description accessibility services read. */
    public static void a(MenuItem item, CharSequence description) {
        MenuItemCompat.setContentDescription(item, description);
    }
}
