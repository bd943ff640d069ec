/*
 * A NetworkEventListener that, on any network event, passes the stored controller and navigation
 * Item to NavigationManager.navigateToItem and does not read the message. NavigationEventListener
 * navigates by screen id instead.
 */
package app.device;

import android.os.Message;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

public final class NavigationItemListener implements NetworkEventListener {
    public final IFSActivityController controller;
    public final Item item;

    public NavigationItemListener(IFSActivityController controller, Item item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void onNetworkEvent(Message msg) {
        NavigationManager.navigateToItem(controller, item);
    }
}
