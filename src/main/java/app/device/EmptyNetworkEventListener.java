/*
 * Network event listener that takes no action on the message it receives; DeepLinkRouter registers
 * it for links it does not route.
 */
package app.device;

import android.os.Message;

import collection.CompactMap;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

public final class EmptyNetworkEventListener implements NetworkEventListener {
    @Override
    public final void onNetworkEvent(Message message) {
        CompactMap<String, StaticNavigationItem> staticNavigationItems = DeepLinkRouter.staticNavigationItems;
    }
}
