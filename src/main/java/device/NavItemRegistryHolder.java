package device;

import app.device.NavItemRegistry;

/**
 * The registry of navigation tiles the menu grid shows now: the login menu's signed out, the
 * app's own signed in.
 */
public final class NavItemRegistryHolder {
    /**
     * A plain static field: null until set, and replaced whole on sign in and sign out.
     */
    public static NavItemRegistry instance;
}
