package wearsettings;

import android.content.DialogInterface;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

import app.device.SharedPrefs;
import tracking.AnalyticsTracker;
import wear.WearBridge;

/**
 * OK on "turn off quick balance on the watch" (dialog 8002): the watch loses its permission and
 * is told so. The stored id and token are kept while quick balance is on for this device.
 */
public final class DisableOkListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public DisableOkListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only when quick balance is off on this device does the watch's id and token go.
        if (!SharedPrefs.getBoolean("is_quickbalance_on", false)) {
            SharedPrefs.remove("qb_enabled_id");
            SharedPrefs.remove("qb_oauth_token");
        }
        // The flag is written before the watch is messaged and before the switch is redrawn.
        SharedPrefs.putBoolean("isWearPermissionEnabled", false);
        WearBridge.MessageSender.sendPermissionStatus();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);
        dialog.dismiss();
        // Comes last, so the switch reads the flag just written.
        fragment.updateSwitchState();
    }
}
