package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;

import bankserver.NotificationRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

/** Push notifications: the alert settings and the landing screen a tapped notification opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class PushTest extends AppTest {

    /** The device has Google Play services, as a phone with the Play Store does. */
    @Implements(com.google.android.gms.common.GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return com.google.android.gms.common.ConnectionResult.SUCCESS;
        }
    }

    /** Signs in and opens the alert settings, as the settings menu does. */
    public Activity alertSettings() throws Exception {
        Activity home = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "jsmith", "Summer2026!"));
        assertTrue(home instanceof AccountDetailActivity);
        home.startActivity(new Intent(home, PushNotificationActivity.class));
        Activity settings = driver.next();
        assertTrue(settings instanceof PushNotificationActivity);
        return settings;
    }

    @Test
    public void alertSettingsChangeIsSavedToTheBank() throws Exception {
        Activity settings = alertSettings();
        LinearLayout alerts = settings.findViewById(R.id.push_settings_alerts);
        assertEquals(3, alerts.getChildCount());
        CompoundButton enabled = settings.findViewById(R.id.push_settings_enabled);
        assertFalse(enabled.isChecked());

        enabled.setChecked(true);
        ((CheckBox) alerts.getChildAt(0)).setChecked(true);
        ((EditText) settings.findViewById(R.id.condition_low_balance)).setText("100");
        settings.findViewById(R.id.push_settings_save).performClick();
        driver.settle();

        String device = Settings.Secure.getString(settings.getContentResolver(), Settings.Secure.ANDROID_ID);
        NotificationRoutes.Destination saved = server.notifications.destinations.get("jsmith").get(0);
        assertEquals(device, saved.address);
        assertEquals(Arrays.asList("LOW_BALANCE"), saved.alerts);
        assertEquals("100", saved.lowBalanceThreshold);
        assertEquals(Arrays.asList(device), server.notifications.tracking.get("jsmith"));
        assertEquals(settings.getString(R.string.push_settings_saved),
                ((TextView) settings.findViewById(R.id.push_settings_status)).getText().toString());
    }

    @Test
    public void tappedNotificationSignedOutAsksForLogin() throws Exception {
        LoginTest.loginScreen(driver);
        Intent tap = new Intent().setClassName(driver.app, "com.banking.bankinglibrary.activities.PushNotificationLandingActivity")
                .putExtra("actions", "[{\"type\":\"navigate\",\"target\":\"BillPay\"}]")
                .putExtra("NOTIFICATION_ID_KEY", 7);
        driver.open(tap);
        driver.settle();
        List<Activity> screens = driver.follow(1_000, 500);
        assertTrue(StartTest.last(screens) instanceof LoginActivity);
    }
}
