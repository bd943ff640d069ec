/*
 * A NetworkEventListener that ignores the message content and, on every event, navigates to the
 * fixed screenId using the application context.
 */
package app.device;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

public final class NavigationEventListener implements NetworkEventListener {
    public final String screenId;

    public NavigationEventListener(String screenId) {
        this.screenId = screenId;
    }

    @Override
    public final void onNetworkEvent(Message msg) {
        NavigationManager.navigateToScreen(
                Utils.context,
                screenId);
    }
}
