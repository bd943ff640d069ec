/*
 * Callback for a crypto transaction view that reports the user's cancel, close, confirm and retry
 * actions, and delivers the loaded detail or pending model.
 */
package crypto.trade;

import com.banking.nydig.network.models.response.CryptoTransactionDetailModel;
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel;

public interface CryptoTransactionCallback {
    void onCancel();

    void onClose();

    void onConfirm();

    void onDetailLoaded(CryptoTransactionDetailModel cryptoTransactionDetailModel);

    void onPendingLoaded(CryptoTransactionPendingModel cryptoTransactionPendingModel);

    void onRetry();
}
