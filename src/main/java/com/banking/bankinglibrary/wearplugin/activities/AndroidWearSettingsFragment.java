/*
 * Backs the Wear quick balance settings screen, whose single switch is reset from the stored
 * isWearPermissionEnabled preference by updateSwitchState. A click on the switch runs a decision
 * tree over login state, config flags and the stored quick balance id and token, and either
 * updates the preference and notifies the watch through WearBridge or opens one of the
 * confirmation dialogs built in onCreateDialog. A broadcast receiver, registered only between
 * onResume and onPause, and the QuickBalanceManager status callback both resync the switch from
 * the preference.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import app.device.SharedPrefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import wear.WearBridge;

import wearsettings.DisableOkListener;
import wearsettings.DisableCancelListener;
import wearsettings.EnableOkListener;
import wearsettings.FeatureDisabledListener;
import wearsettings.OthersDisableOkListener;
import wearsettings.OthersDisableCancelListener;

import tracking.AnalyticsTracker;

public class AndroidWearSettingsFragment extends BaseBankingController implements QuickBalanceManager.StatusListener {
    public static final int NONE = 0;

    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause, so the register
     * and unregister calls must stay paired.
     */
    public PeerEnableReceiver receiver;

    public IntentFilter intentFilter = null;

    /**
     * Any broadcast matching the peer-enable filter rereads the stored preference into the switch;
     * the intent's contents play no part.
     */
    public final class PeerEnableReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            updateSwitchState();
        }
    }

    public SwitchMaterial quickBalanceSwitch;

    /**
     * Runs after the switch has toggled, so isChecked() is the state the user asked for: unchecked
     * means a request to disable, checked a request to enable.
     */
    public final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isUserLoggedIn = BaseBankingController.isSessionActive();
            // Without an active session no preference changes here: a disable request opens
            // confirmation dialog 8002 and an enable request opens 8001, which carries the
            // log-in-to-enable message.
            if (!isUserLoggedIn) {
                if (!quickBalanceSwitch.isChecked()) {
                    showDialog(8002);
                } else {
                    showDialog(8001);
                }
            } else {
                if (!quickBalanceSwitch.isChecked()) {
                    if ((QuickBalanceManager.getInstance().isQuickBalanceEnabledForUser())) {
                        // When the is_quickbalance_on flag is missing or false, the stored quick
                        // balance id and token are removed along with the Wear permission;
                        // otherwise they stay stored.
                        if (!SharedPrefs
                                .contains("is_quickbalance_on") ||
                                !SharedPrefs
                                        .getBoolean(
                                                "is_quickbalance_on")) {
                            QuickBalanceManager.getInstance();
                            SharedPrefs.remove("qb_enabled_id");
                            SharedPrefs.remove("qb_oauth_token");
                        }
                        // Disabling clears the permission, pushes the new status to the watch and
                        // then resyncs the switch from the stored value.
                        SharedPrefs.putBoolean("isWearPermissionEnabled", false);
                        WearBridge.MessageSender.sendPermissionStatus();
                        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);
                        updateSwitchState();
                    } else {
                        // Quick balance is not enabled for this user, so the disable goes through
                        // dialog 8002 instead.
                        showDialog(8002);
                    }
                } else {
                    // Enable path, checked in order: feature off in config opens 8004; no stored
                    // quick balance id starts removeQuickBalance; enabled for the user but no
                    // stored token also starts removeQuickBalance; with both id and token the
                    // permission is switched on directly; in every other case dialog 8005 is
                    // shown.
                    if (!QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig())
                        showDialog(8004);
                    else if (!SharedPrefs.contains("qb_enabled_id")) {
                        removeQuickBalance(AndroidWearSettingsFragment.this);
                    }
                    else if (QuickBalanceManager.getInstance().isQuickBalanceEnabledForUser()) {
                        if (!SharedPrefs.contains("qb_oauth_token")) {
                            removeQuickBalance(AndroidWearSettingsFragment.this);
                        } else {
                            QuickBalanceManager.saveRegDdState();
                            SharedPrefs.putBoolean("isWearPermissionEnabled", true);
                            WearBridge.MessageSender.sendPermissionStatus();
                            AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
                            updateSwitchState();
                        }
                    } else {
                        showDialog(8005);
                    }
                }
            }

        }
    };

    /**
     * Shows dialog 102, which this fragment's onCreateDialog leaves to the base class, then saves
     * the quick balance id and starts a balance fetch through QuickBalanceManager.
     */
    public static void removeQuickBalance(AndroidWearSettingsFragment fragment) {
        fragment.showDialog(102);
        QuickBalanceManager.getInstance().saveQuickBalanceId();
        QuickBalanceManager.getInstance().fetchQuickBalances();
    }

    /**
     * The stored preference, defaulting to false, decides the switch's checked state; setChecked
     * does not fire the click listener, so resyncing never reruns the toggle logic.
     */
    public final void updateSwitchState() {
        if (SharedPrefs.getBoolean("isWearPermissionEnabled", false))
            quickBalanceSwitch.setChecked(true);
        else
            quickBalanceSwitch.setChecked(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater le = this.getThemedInflater(inflater);
        this.rootView = le.inflate(R.layout.android_wear_settings_fragment_layout, null);

        // Receiver and filter are built here so they exist before onResume registers them.
        receiver = new PeerEnableReceiver();
        intentFilter = new IntentFilter("com.banking.peer_enable");
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // The switch lookup needs the inflated root view; the fragment also becomes
        // QuickBalanceManager's status listener here, replacing whatever listener was set before.
        quickBalanceSwitch = (SwitchMaterial) this.findViewById(R.id.btn_qb_switch);
        quickBalanceSwitch.setOnClickListener(toggleListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS);
        QuickBalanceManager.getInstance().statusListener = this;
        updateSwitchState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, intentFilter);

    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog.Builder quickBalanceAlert;
        // Every dialog built here is non-cancelable and ignores outside touches, so only its
        // buttons close it and their listeners decide what follows; ids not listed, such as 102,
        // go to the base class.
        switch (id) {
            case 8001:
                    quickBalanceAlert = new AlertDialog.Builder(this.getActivity());
                    quickBalanceAlert.setTitle(R.string.keyword_sorry)
                            .setMessage(Utils.getStringOrNull(R.string.login_to_enable_qb_wear_message))
                            .setPositiveButton(R.string.AlertButton_OK, new EnableOkListener(this));
                    Dialog dialog = quickBalanceAlert.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    return dialog;
            // Confirms a disable, with separate OK and Cancel listeners.
            case 8002:
                quickBalanceAlert = new AlertDialog.Builder(this.getActivity());
                quickBalanceAlert.setMessage(Utils.getStringOrNull(R.string.disable_qb_wear_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DisableOkListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new DisableCancelListener());
                Dialog dialog1 = quickBalanceAlert.create();
                dialog1.setCancelable(false);
                dialog1.setCanceledOnTouchOutside(false);
                return dialog1;
            // Reached when quick balance is off in config; a single OK button closes it.
            case 8004:
                quickBalanceAlert = new AlertDialog.Builder(this.getActivity());
                quickBalanceAlert.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry));
                quickBalanceAlert.setMessage(Utils.getStringOrNull(R.string.qb_feature_disabled_message)).setPositiveButton(R.string.AlertButton_OK, new FeatureDisabledListener());
                Dialog dialog2 = quickBalanceAlert.create();
                dialog2.setCancelable(false);
                dialog2.setCanceledOnTouchOutside(false);
                return dialog2;
            // Shown when enabling while quick balance is not enabled for this user, with OK and
            // Cancel listeners.
            case 8005:
                quickBalanceAlert = new AlertDialog.Builder(this.getActivity());
                quickBalanceAlert.setMessage(Utils.getStringOrNull(R.string.disable_qb_for_others_message))
                        .setPositiveButton(R.string.AlertButton_OK, new OthersDisableOkListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new OthersDisableCancelListener());
                Dialog dialog3 = quickBalanceAlert.create();
                dialog3.setCancelable(false);
                dialog3.setCanceledOnTouchOutside(false);
                return dialog3;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, android.view.KeyEvent event) {
        boolean eventStatus;
        int AKCode = event.getKeyCode();
        // Back is consumed and routed to navigateBack instead of the default key handling.
        if (AKCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        eventStatus = super.onKeyDown(keyCode, event);
        return eventStatus;
    }

    @Override
    public final void onStatusChanged(int status) {
        dismissDialogs();
        QuickBalanceManager.saveRegDdState();
        SharedPrefs.putBoolean("isWearPermissionEnabled", true);
        WearBridge.MessageSender.sendPermissionStatus();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
        updateSwitchState();
    }
}
