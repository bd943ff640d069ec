package wearsettings;

import android.content.DialogInterface;

/**
 * A quick balance dialog's button that only closes it: OK on "quick balance is not offered"
 * (dialog 8004) and the cancel buttons.
 */
public class FeatureDisabledListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DisableCancelListener and OthersDisableCancelListener inherit this, so any change here
        // changes them too.
        dialog.dismiss();
    }
}
