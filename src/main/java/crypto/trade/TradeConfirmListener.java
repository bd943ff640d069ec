/*
 * Single-method callback that hands over a ready trade confirm controller.
 */
package crypto.trade;

import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;

public interface TradeConfirmListener {
    void onControllerReady(CryptoTradeConfirmController controller);
}
