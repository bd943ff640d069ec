package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen, opened from the navigation's Settings entry: account preferences, shown
 * in this screen, the alerts, and biometric sign-in on the device that has it, on its own screen.
 */
public class SettingsActivity extends SettingsActivityBase {
    public final List<String> labels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.settings_activity, null, false);
        actionBarWrapper.setTitle(R.string.navigation_settings);
        actionBarWrapper.setHomeEnabled(true);

        labels.add(getString(R.string.account_preferences_title));
        labels.add(getString(R.string.notifications_screen_title));
        if (BiometricUtils.isBiometricAvailable(this)) {
            labels.add(BiometricUtils.getBiometricName(this));
        }
        final ListView list = findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.settings_frame, new AccountPreferencesController())
                            .addToBackStack(null)
                            .commit();
                } else if (position == 1) {
                    startActivity(new Intent(SettingsActivity.this, PushNotificationActivity.class));
                } else {
                    startActivity(new Intent(SettingsActivity.this, FingerPrintSettingsActivity.class));
                }
            }
        });
        // The list gives way to account preferences while they show.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                list.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.SETTINGS;
    }
}
