package wearsettings;

import android.content.DialogInterface;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

/**
 * OK on "sign in to turn on quick balance on the watch" (dialog 8001): nothing changed, so the
 * switch shows the stored state again.
 */
public final class EnableOkListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public EnableOkListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The user's tap moved the switch; this puts it back to the stored state.
        fragment.updateSwitchState();
    }
}
