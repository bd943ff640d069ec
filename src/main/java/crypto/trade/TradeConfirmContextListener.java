/*
 * Holds a generated controller and calls its inject method when the context-available callback
 * fires. The Context argument is ignored; only the timing of the callback matters here.
 */
package crypto.trade;

import android.content.Context;

import com.banking.nydig.flow.tradeconfirm.controller.Hilt_CryptoTradeConfirmController;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class TradeConfirmContextListener implements OnContextAvailableListener {
    public final Hilt_CryptoTradeConfirmController controller;

    public TradeConfirmContextListener(Hilt_CryptoTradeConfirmController controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.controller.inject();
    }
}
