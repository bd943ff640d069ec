package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.banking.bankinglibrary.R;

/**
 * Error dialogs the screens show: a title, a message and an OK button that runs the caller's
 * listener; the dialog cannot be dismissed any other way.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    public static void show(Activity activity, int titleResId, int messageResId,
                            DialogInterface.OnClickListener okListener) {
        // Nothing is shown and okListener never runs when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.AlertButton_OK, okListener)
                .create();
        // With back and outside taps both ignored, OK is the only way to close, so okListener runs
        // once the dialog is shown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
