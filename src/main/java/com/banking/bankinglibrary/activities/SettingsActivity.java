/*
 * Builds a list of setting labels and maps each tapped position to a destination. Positions 0, 1
 * and 3 show a fragment in the settings frame and add it to the back stack. Position 2 and any
 * later position start their own screens. A back stack listener hides the list while any entry is
 * on the stack and shows it again once the stack is empty. logout adds starting the logout service
 * and performLogout to the base class's logout.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ProfileEditFragment;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen, opened from the navigation's Settings entry: account preferences, the
 * profile and the alert subscriptions, shown in this screen; the push alerts, and biometric
 * sign-in on the device that has it, on their own screens.
 */
public class SettingsActivity extends SettingsActivityBase {
    /**
     * The click listener switches on positions in this list, so the order of the adds has to match
     * its branches.
     */
    public final List<String> labels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.settings_activity, null, false);
        actionBarWrapper.setTitle(R.string.navigation_settings);
        actionBarWrapper.setHomeEnabled(true);

        labels.add(getString(R.string.account_preferences_title));
        labels.add(getString(R.string.profile_title));
        labels.add(getString(R.string.notifications_screen_title));
        labels.add(getString(R.string.srt_title));
        // The biometric label is added only when biometrics are available. It is the only label
        // after index 3, which is why the listener's else branch opens the fingerprint screen.
        if (BiometricUtils.isBiometricAvailable(this)) {
            labels.add(BiometricUtils.getBiometricName(this));
        }
        final ListView list = findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    show(new AccountPreferencesController());
                } else if (position == 1) {
                    show(new ProfileEditFragment());
                } else if (position == 2) {
                    startActivity(new Intent(SettingsActivity.this, PushNotificationActivity.class));
                } else if (position == 3) {
                    show(new SRTViewFragment());
                } else {
                    startActivity(new Intent(SettingsActivity.this, FingerPrintSettingsActivity.class));
                }
            }
        });
        // The list gives way to the setting shown in its place.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Showing a setting takes the count from 0 to 1, and Back pops it back to 0, so
                // the list is hidden while a setting is shown and then restored.
                list.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void show(Fragment setting) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_frame, setting)
                .addToBackStack(null)
                .commit();
    }

    /** The settings list is no fragment to hand logout to: the screen signs out as its fragments do. */
    @Override
    public void logout() {
        super.logout();
        startService(new Intent(this, LogoutService.class));
        performLogout();
    }

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.SETTINGS;
    }
}
