package z;

import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AccountSelectionDialog;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

import app.registry.SessionState;

/**
 * Takes the business profile picked in an AccountSelectionDialog; kind 1 is the deposit screen,
 * whose deposits and history then are the picked profile's.
 */
public final class TinSelectionCallback implements AccountSelectionDialog.TinAccountSelectionListener {
    public final Object target;
    public final int kind;

    public TinSelectionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTinAccountSelected(TINAccount account) {
        // The target is cast only for kind 1; other kinds do nothing.
        if (kind == 1) {
            DepositCheckActivity activity = (DepositCheckActivity) target;
            // Stored in the session before the history reloads, which is then for the picked
            // profile.
            SessionState.getInstance().tinAccounts.setSelectedTINAccountForRDC(account);
            activity.tinTitleBar.setSelectedAccount(account);
            activity.refreshCheckHistory();
        }
    }
}
