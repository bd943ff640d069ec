package wearsettings;

import android.content.DialogInterface;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

/**
 * OK on "quick balance is on for someone else" (dialog 8005): it is turned on for this user and
 * the watch instead.
 */
public final class OthersDisableOkListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public OthersDisableOkListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closed first; removeQuickBalance then works on the fragment passed in.
        dialog.dismiss();
        AndroidWearSettingsFragment.removeQuickBalance(fragment);
    }
}
