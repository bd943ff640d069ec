/*
 * Holds a single switch that turns balance access on this device on or off and runs the steps each
 * direction needs. The switch's click listener uses the session, the configuration and stored
 * preferences to choose between showing a dialog built in onCreateDialog, starting the enable
 * flow, or writing the is_quickbalance_on flag directly. The fragment registers itself as the
 * manager's statusListener in onActivityCreated and removes itself in onDestroyView.
 * onStatusChanged uses that registration to record a completed enable. refreshSwitch redraws the
 * switch from the stored flag, so after each change the preference, not the tap, decides what the
 * user sees.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import app.device.ServiceLocator;
import app.device.SharedPrefs;
import tracking.AnalyticsTracker;

public class QuickBalanceSettingsFragment extends BaseBankingController
        implements QuickBalanceManager.StatusListener {

    /**
     * Assigned in onActivityCreated. The click listener and refreshSwitch both read it, so they
     * must not run before that.
     */
    public SwitchMaterial switchView;
    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * When onClick runs, the switch has already toggled, so isChecked gives the direction the user
     * just chose.
     */
    public final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a session, turning on shows the login-required dialog 8001 and turning off
            // shows the disable confirmation 8002. Nothing is written to preferences on this path.
            if (!BaseBankingController.isSessionActive()) {
                if (switchView.isChecked()) {
                    showDialog(8001);
                } else {
                    Utils.refreshLogSetting();
                    showDialog(8002);
                }
            } else {
                if (switchView.isChecked()) {//Enabling quick balance feature
                    // If the configuration has the feature off, enabling stops at dialog 8004.
                    if (!QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig()) {
                        showDialog(8004);
                    } else {
                        // Enable cases: no stored id starts the full enable flow. A stored id with
                        // isQuickBalanceEnabledForUser true reuses the stored token if there is
                        // one, or runs the flow again if not. Any other stored id leads to dialog
                        // 8005.
                        if (!SharedPrefs.contains("qb_enabled_id")) {
                            startEnableFlow(QuickBalanceSettingsFragment.this);
                        } else if ((QuickBalanceManager.getInstance().isQuickBalanceEnabledForUser())) {
                            if (!SharedPrefs.contains("qb_oauth_token")) {
                                startEnableFlow(QuickBalanceSettingsFragment.this);
                            } else {
                                // The token is already stored, so no request is made: the widget
                                // is refreshed, the state is saved, the success event is tracked,
                                // then the flag is written and the switch redrawn.
                                updateWidget();
                                QuickBalanceManager.saveRegDdState();
                                AnalyticsTracker.trackEvent(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
                                SharedPrefs.putBoolean("is_quickbalance_on", true); // storing state true to shared preferences for checking state
                                refreshSwitch(); //refreshing switch state for update
                            }
                        } else {
                            showDialog(8005);
                        }
                    }
                } else {//Disabling quick balance feature
                    if ((QuickBalanceManager.getInstance().isQuickBalanceEnabledForUser())) {
                        //keep the stored id and token while the wear permission is still enabled
                        if (!(SharedPrefs.contains("isWearPermissionEnabled") && SharedPrefs.getBoolean("isWearPermissionEnabled"))) {
                            QuickBalanceManager.getInstance();
                            // Once the id is removed, the next enable has no stored id and goes
                            // through startEnableFlow again.
                            SharedPrefs.remove("qb_enabled_id");
                            SharedPrefs.remove("qb_oauth_token");
                        }
                        SharedPrefs.putBoolean("is_quickbalance_on", false); //storing state false after disabling quick balance for current user
                        // The switch is redrawn from the flag that was just written as false.
                        refreshSwitch();
                        updateWidget();
                    } else showDialog(8002); //show message to disable quick balance
                }
            }
        }
    };

    public final void updateWidget() {
        // Uses the hosting activity as context, so the fragment must be attached when this is
        // called. The broadcast is explicit, aimed at the widget provider class with its UPDATE
        // action.
        Context context = getActivity();
        Intent intent = new Intent(context, QuickBalanceWidgetProvider.class);
        intent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Static, but it needs a fragment to show dialog 102. onCreateDialog here does not build that
     * id, so it comes from the base class. The manager then saves the id and starts the balance
     * fetch.
     */
    public static void startEnableFlow(QuickBalanceSettingsFragment fragment) {
        fragment.showDialog(102);
        QuickBalanceManager.getInstance().saveQuickBalanceId();
        QuickBalanceManager.getInstance().fetchQuickBalances();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(0);
        switchView = (SwitchMaterial) findViewById(R.id.btn_qb_switch);
        switchView.setOnClickListener(switchClickListener);

        QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        // Registered before the first refreshSwitch so that a status change can redraw this
        // switch.
        quickBalanceManager.statusListener = this;
        refreshSwitch();

        // The configuration may be absent. In that case, or when the label is empty, the layout's
        // own disclaimer text stays as it is.
        FISpecificConfiguration fis = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);

        if (fis != null) {
            String disclaimer = fis.getQuickBalance().getQuickBalanceDisclaimer().getQBDisclaimerLabel().getString();

            if (!TextUtils.isEmpty(disclaimer)) {
                TextView disclaimerTxt = (TextView) findViewById(R.id.qb_disclaimer);
                disclaimerTxt.setText(disclaimer);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        // The listener is cleared only if it is still this instance, so a newer fragment that
        // registered later is not removed.
        if (quickBalanceManager.statusListener == this) {
            quickBalanceManager.statusListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        return rootView = getThemedInflater(inflater).inflate(R.layout.qb_settings_layout, null);

    }

    @Override
    public final boolean onKeyDown(int i2, KeyEvent keyEvent) {
        // Key code 4 is the back key, handled the same way as on the access screen.
        if (keyEvent.getKeyCode() != 4) {
            return super.onKeyDown(i2, keyEvent);
        }
        navigateBack();
        return true;
    }

    public final void refreshSwitch() {
        // The default of false makes a missing key show the switch as off.
        if (SharedPrefs.getBoolean("is_quickbalance_on", false)) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Every dialog built here is non-cancelable and ignores outside touches, so the user must
        // press a button. Any other id, such as 102, is passed to the base class.
        switch (id) {
            // 8002 confirms disabling. OK and Cancel go to separate listener classes that receive
            // this fragment.
            case 8002:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Utils.getStringOrNull(R.string.disable_qb_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DisableConfirmListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new QuickBalanceDismissListener(this));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            // 8005 appears when another stored id blocks enabling. Confirming goes to
            // DisableOthersConfirmListener.
            case 8005:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Utils.getStringOrNull(R.string.disable_qb_for_others_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DisableOthersConfirmListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new DisableOthersCancelListener());
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            // 8001 is the logged-out enable attempt. Its only button leads to the login redirect
            // listener.
            case 8001:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle(R.string.keyword_sorry).setMessage(Utils.getStringOrNull(R.string.login_to_enable_qb_message)).setPositiveButton(R.string.AlertButton_OK, new LoginRedirectListener(this));
                dialog = alertBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            // 8004 says the feature is off in the configuration. OK only.
            case 8004:

                AlertDialog.Builder quickBalanceDialogBuilder = new AlertDialog.Builder(getActivity());
                quickBalanceDialogBuilder.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry));
                quickBalanceDialogBuilder.setMessage(Utils.getStringOrNull(R.string.qb_feature_disabled_message))
                        .setPositiveButton(R.string.AlertButton_OK, new FeatureDisabledListener());
                dialog = quickBalanceDialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public final void onStatusChanged(int qbEnableStatus) {
        dismissDialogs();
        QuickBalanceManager.saveRegDdState();
        AnalyticsTracker.trackEvent(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
        SharedPrefs.putBoolean("is_quickbalance_on", true);
        refreshSwitch();
        if (qbEnableStatus == 0) {
            Utils.refreshLogSetting();
            updateWidget();
        }
        if (qbEnableStatus == 1) {
            Utils.refreshLogSetting();
        }
    }


}
