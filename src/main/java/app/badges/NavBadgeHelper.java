package app.badges;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

/**
 * Badge counts of the bottom navigation tabs.
 */
public final class NavBadgeHelper {
    /**
     * Set when the badges changed and the screens should refresh their navigation chrome.
     */
    public static boolean refreshRequested = false;

    private NavBadgeHelper() {
    }

    /**
     * @return the number shown on the tab's badge: the tab holding the notifications shows the
     * app's notification count, other tabs none
     */
    public static int getNotificationCount(Item item) {
        String id = item.getFeatureId();
        // Ignores case: "Messages" and "More" show the same app-wide count.
        if ("Messages".equalsIgnoreCase(id) || "More".equalsIgnoreCase(id)) {
            return IFSActivityController.getNotificationCount();
        }
        // Other tabs get 0, which shows no badge.
        return 0;
    }
}
