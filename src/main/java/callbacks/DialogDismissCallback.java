package callbacks;

import android.app.Activity;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

/**
 * What an error dialog's button does on a screen; kind 1 closes the screen on back or dismiss.
 */
public final class DialogDismissCallback implements ErrorDialogFragment.ActionListener {
    public final Object target;
    public final int kind;

    public DialogDismissCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAction(ErrorStatus.Action action) {
        // Other kinds, and other actions on kind 1, do nothing; for kind 1 the target must be an
        // Activity, or the cast throws.
        if (kind == 1 && (action == ErrorStatus.Action.BACK || action == ErrorStatus.Action.DISMISS)) {
            ((Activity) target).finish();
        }
    }
}
