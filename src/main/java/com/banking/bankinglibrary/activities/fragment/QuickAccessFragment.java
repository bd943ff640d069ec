/*
 * Shows one screen with a row for balance access on this device, a row for a wear device and a
 * sort option, and opens the matching settings or sorting activity when one is tapped.
 * onActivityCreated shows or hides each row group according to the manager's feature flags and
 * registers this fragment as click listener on the views of every visible group. onResume then
 * rebuilds both state labels and the sort option from the session and shared preferences each time
 * the screen returns, so changes made in a launched activity show up here. onCreateView inflates
 * the layout into rootView before either of these runs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;
import app.device.SharedPrefs;
import app.registry.SessionState;

public class QuickAccessFragment extends BaseBankingController {
    @Override
    public final boolean onKeyDown(int i2, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK: the back key is consumed and turned into
        // navigateBack, and every other key goes to the base handling.
        if (keyEvent.getKeyCode() != 4) {
            return super.onKeyDown(i2, keyEvent);
        }
        navigateBack();
        return true;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleResource(0);
        if (BaseBankingController.isSessionActive()) {

            setTitleResource(0);

        }
        // A Group's referenced ids are the views it covers, so one setVisibility call shows or
        // hides the whole row.
        Group quickBalanceGroup = (Group) findViewById(R.id.qb_current_device_group);
        Group androidWearGroup = (Group) findViewById(R.id.qb_android_wear_group);

        if (QuickBalanceManager.getInstance().isWearFeatureEnabled()) {
            androidWearGroup.setVisibility(View.VISIBLE);
            int referencedIds[] = androidWearGroup.getReferencedIds();
            for (int id :
                    referencedIds) {
                // The row and its state text both get this fragment as listener, and onClick tells
                // them apart by id; a hidden group gets no listeners.
                findViewById(id).setOnClickListener(this);
            }
        } else {
            androidWearGroup.setVisibility(View.GONE);
        }

        if (QuickBalanceManager.getInstance().isQuickBalanceFeatureEnabled()) {
            quickBalanceGroup.setVisibility(View.VISIBLE);
            int referencedIds[] = quickBalanceGroup.getReferencedIds();
            for (int id :
                    referencedIds) {
                findViewById(id).setOnClickListener(this);
            }
        } else {
            quickBalanceGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Either the row or its state text opens the same screen. With an active session the
        // features are first recorded as known; without one the screen still opens.
        if (id == R.id.qb_current_device_row || id == R.id.qb_current_device_state) {
            if (BaseBankingController.isSessionActive()) {
                Utils.addKnownFeature("quick_balance_feature");
                Utils.addKnownFeature("quick_balance_sort_feature");
            }
            startActivity(new Intent(getActivity(), QuickBalanceSettingsActivity.class));
        } else if (id == R.id.qb_android_wear_row || id == R.id.qb_android_wear_state) {
            if (BaseBankingController.isSessionActive()) {
                Utils.addKnownFeature("wear_feature");
            }
            startActivity(new Intent(getActivity(), AndroidWearSettingsActivity.class));
        } else if (id == R.id.qb_sort_option) {
            startActivity(new Intent(getActivity(), QuickBalanceSortingActivity.class));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself; rootView keeps the view for later lookups.
        return rootView = this.getThemedInflater(inflater).inflate(R.layout.quick_access_layout, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The label is recomputed on every resume so that it follows a change made in
        // QuickBalanceSettingsActivity.
        TextView quickBalanceStateText = (TextView) findViewById(R.id.qb_current_device_state);
        QuickBalanceManager.getInstance();
        String state;
        // Feature off gives qb_off. Feature on while logged out gives qb_in_use, because there is
        // no user to compare. Feature on while logged in gives qb_on only when the stored
        // qb_enabled_id equals this user's id, and qb_in_use when another id is stored.
        if (!SessionState.getInstance().loggedIn) {
            if (SharedPrefs.getBoolean("is_quickbalance_on")) {
                state = Utils.context.getResources().getString(R.string.qb_in_use);
            } else {
                state = Utils.context.getResources().getString(R.string.qb_off);
            }
        } else {
            if (SharedPrefs.getBoolean("is_quickbalance_on")) {
                if (SessionState.getInstance().userId.equals(SharedPrefs.getString("qb_enabled_id"))) {
                    state = Utils.context.getResources().getString(R.string.qb_on);
                } else {
                    state = Utils.context.getResources().getString(R.string.qb_in_use);
                }
            } else {
                state = Utils.context.getResources().getString(R.string.qb_off);
            }
        }
        quickBalanceStateText.setText(state);
        // The content description matches the text so accessibility services read the same state.
        quickBalanceStateText.setContentDescription(state);

        // Same three-way choice for the wear row. It uses the isWearPermissionEnabled flag but
        // compares against the same qb_enabled_id as the device row.
        TextView wearStateText = (TextView) findViewById(R.id.qb_android_wear_state);
        QuickBalanceManager.getInstance();
        if (!SessionState.getInstance().loggedIn) {
            if (SharedPrefs.getBoolean("isWearPermissionEnabled")) {
                state = Utils.context.getResources().getString(R.string.qb_in_use);
            } else {
                state = Utils.context.getResources().getString(R.string.qb_off);
            }
        } else {
            if (SharedPrefs.getBoolean("isWearPermissionEnabled")) {
                if (SessionState.getInstance().userId.equals(SharedPrefs.getString("qb_enabled_id"))) {
                    state = Utils.context.getResources().getString(R.string.qb_on);
                } else {
                    state = Utils.context.getResources().getString(R.string.qb_in_use);
                }
            } else {
                state = Utils.context.getResources().getString(R.string.qb_off);
            }
        }
        wearStateText.setText(state);
        wearStateText.setContentDescription(state);

        View sortOption = findViewById(R.id.qb_sort_option);
        QuickBalanceManager qb = QuickBalanceManager.getInstance();
        // The sort option needs an active session, isQuickBalanceEnabledForUser true, and at least
        // one of the two flags both stored and true. For example, being logged in with only the
        // wear flag on still shows it.
        if ((BaseBankingController.isSessionActive()) &&
                qb.isQuickBalanceEnabledForUser() && (
                (SharedPrefs.contains("is_quickbalance_on") &&
                        SharedPrefs.getBoolean("is_quickbalance_on")) ||
                        (SharedPrefs.contains("isWearPermissionEnabled") &&
                                SharedPrefs.getBoolean("isWearPermissionEnabled")))
        ) {
            sortOption.setVisibility(View.VISIBLE);
            sortOption.setOnClickListener(this);
        } else {
            sortOption.setVisibility(View.GONE);
        }
    }
}
