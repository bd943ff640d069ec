/*
 * Drives push notification flows in Robolectric against a Pulsate server that each test starts and
 * stops, together with the driver and bank server fields inherited from AppTest. deviceToken hands
 * a token to the app's Firebase service and waits until the server has registered the device's
 * alias. push asks the server for campaign data for that alias, feeds it to the same service and
 * returns the single notification the app shows. waitFor and holds poll maps that the server fills
 * from its own threads, locking the server object while they read. The tests then open a
 * notification's saved intent, broadcast a quick reply, or read the SDK's SQLite file directly.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.internal.PulsateProvider;
import com.obvora.internal.data.room.PulsateAppDatabase;

import bankserver.NotificationRoutes;
import io.reactivex.rxjava3.schedulers.Schedulers;
import pulsateserver.PulsateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Push notifications: the alert settings and the landing screen a tapped notification opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class PushTest extends AppTest {
    /**
     * Replaced for every test by startPulsate; holds locks on this same instance, so the field
     * must not be swapped while a test runs.
     */
    public PulsateServer pulsate;

    @Before
    public void startPulsate() throws Exception {
        // Runs before each test, so the SDK's registration and message requests always have a
        // server to reach.
        pulsate = PulsateServer.start();
    }

    @After
    public void stopPulsate() {
        // JUnit runs this even when the test fails, so a failed test does not leave the server
        // running.
        pulsate.stop();
    }

    /** The device has Google Play services, as a phone with the Play Store does. */
    @Implements(com.google.android.gms.common.GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return com.google.android.gms.common.ConnectionResult.SUCCESS;
        }
    }

    /** Signs in, opens the settings as the navigation's Settings entry does, and picks Alerts. */
    public Activity alertSettings() throws Exception {
        Activity menu = SettingsTest.settings(driver, HomeTest.home(driver));
        // The ListView shadow clicks the first row whose text contains "Alerts", just as a tap on
        // that row would.
        shadowOf((android.widget.ListView) menu.findViewById(R.id.settings_list)).clickFirstItemContainingText("Alerts");
        // The driver hands back the screen that this click started.
        Activity settings = driver.next();
        assertTrue(settings instanceof PushNotificationActivity);
        return settings;
    }

    @Test
    public void alertSettingsChangeIsSavedToTheBank() throws Exception {
        Activity settings = alertSettings();
        LinearLayout alerts = settings.findViewById(R.id.push_settings_alerts);
        // The screen builds one checkbox per alert type. The first one is the type that shows up
        // as LOW_BALANCE in the saved destination.
        assertEquals(3, alerts.getChildCount());
        CompoundButton enabled = settings.findViewById(R.id.push_settings_enabled);
        // Push alerts are off at first, so the save below is what turns them on.
        assertFalse(enabled.isChecked());

        enabled.setChecked(true);
        ((CheckBox) alerts.getChildAt(0)).setChecked(true);
        ((EditText) settings.findViewById(R.id.condition_low_balance)).setText("100");
        settings.findViewById(R.id.push_settings_save).performClick();
        // Lets the save request reach the bank server and its answer come back before the records
        // are checked.
        driver.settle();

        // The app registers the device at the bank under this ANDROID_ID.
        String device = Settings.Secure.getString(settings.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The bank server keeps its destinations per user ID. The first entry is the one this save
        // created.
        NotificationRoutes.Destination saved = server.notifications.destinations.get("jsmith").get(0);
        assertEquals(device, saved.address);
        assertEquals(Arrays.asList("LOW_BALANCE"), saved.alerts);
        assertEquals("100", saved.lowBalanceThreshold);
        // Tracking holds the device ID exactly once, even though a single save was made.
        assertEquals(Arrays.asList(device), server.notifications.tracking.get("jsmith"));
        // The status text shows the saved string only after the bank has answered.
        assertEquals(settings.getString(R.string.push_settings_saved),
                ((TextView) settings.findViewById(R.id.push_settings_status)).getText().toString());
    }


    /** The device's push token reaches the SDK; returns the alias the Pulsate server knows the device by. */
    public String deviceToken() throws Exception {
        // Brings the app to its login screen first, so its startup has run before the token
        // arrives.
        LoginTest.loginScreen(driver);
        // Granted on the app's shadow so the notifications the SDK posts later are not blocked.
        shadowOf(driver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Delivered through onNewToken, just as Firebase hands over a fresh token.
        messaging().onNewToken("fcm-token-1");
        // Registration runs off the main thread, so the test polls until the server has recorded a
        // device.
        waitFor(() -> !pulsate.devices.isEmpty());
        // Only one device registers here, so the first value is that device's alias.
        return pulsate.devices.values().iterator().next();
    }

    /**
     * Firebase's service for the app, as Firebase starts it to hand over a token or message: the one
     * the manifest declares for Firebase's messaging event.
     */
    @SuppressWarnings("unchecked")
    public FirebaseMessagingService messaging() throws Exception {
        // Resolving the MESSAGING_EVENT intent inside the app's own package finds whichever
        // service class the merged manifest declares.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(driver.app.getPackageName());
        String name = driver.app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // The cast is unchecked because Class.forName returns Class<?>. Each call builds and
        // creates a new service instance, and create() runs its onCreate.
        return Robolectric.buildService((Class<? extends FirebaseMessagingService>) Class.forName(name), event).create().get();
    }

    /** A campaign message the Pulsate server pushes to the device; returns the notification shown. */
    public Notification push(String alias, String text) throws Exception {
        // The server records the campaign for this alias and returns the data payload that
        // Firebase would deliver.
        Map<String, String> data = pulsate.campaign(alias, text);
        // The message ID and sender only make up a well-formed RemoteMessage. The data map is what
        // the SDK reads.
        messaging().onMessageReceived(new RemoteMessage.Builder("bank@fcm.googleapis.com").setMessageId("m1").setData(data).build());
        driver.settle();
        List<Notification> shown = shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be shown. The assertion fails if none is shown, and also
        // if a duplicate is.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Runs the app until the condition holds, for up to ten seconds. */
    public void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Checks the condition before each round, so a condition that already holds returns at
        // once. Otherwise it runs up to 500 rounds of settle plus a 20 ms sleep, which is about
        // ten seconds of sleeping.
        for (int i = 0; i < 500 && !holds(condition); i++) {
            driver.settle();
            Thread.sleep(20);
        }
        // Once the rounds run out, this assertion fails the test if the condition still does not
        // hold.
        assertTrue(holds(condition));
    }

    /** The condition, read while the Pulsate stand-in answers no request. */
    public boolean holds(java.util.function.BooleanSupplier condition) {
        // The server fills its maps from its own threads. Reading under the same monitor keeps the
        // test from seeing a request that is only half applied.
        synchronized (pulsate) {
            return condition.getAsBoolean();
        }
    }

    /** The rows of the SDK's database table, read as the file holds them. */
    public int rows(String table) {
        // Opened read-only, straight from the file, so the count reflects what the SDK has
        // actually written. try-with-resources closes the cursor first and then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(driver.app.getDatabasePath("pulsate_database").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always yields exactly one row, even for an empty table.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void pushedMessageShowsAndItsTapAsksForLogin() throws Exception {
        Notification notification = push(deviceToken(), "Your statement is ready");
        // EXTRA_TEXT carries the notification's body, so it holds the campaign text.
        assertEquals("Your statement is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The PendingIntent shadow keeps the intent the notification was built with. Opening it
        // does what a tap would do.
        driver.open(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(driver.current instanceof PushNotificationLandingActivity);
        driver.settle();
        // While signed out, the landing screen forwards to login.
        assertTrue(StartTest.last(driver.follow(1_000, 500)) instanceof LoginActivity);
        // After the tap, no notification remains shown.
        assertTrue(shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aTapWhileSignedInOpensTheMessagesTarget() throws Exception {
        String alias = deviceToken();
        // The device is registered before sign-in. The message is pushed only once the session
        // exists.
        LoginTest.signIn(driver, driver.current, "jsmith", "Summer2026!");
        Notification notification = push(alias, "You have a new message");

        driver.open(shadowOf(notification.contentIntent).getSavedIntent());
        driver.settle();
        Activity target = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(target), target instanceof MessagesActivity);
    }

    @Test
    public void quickReplyIsStoredAndReachesThePulsateServer() throws Exception {
        String alias = deviceToken();
        Notification notification = push(alias, "How was your visit?");
        Notification.Action reply = notification.actions[0];
        // Works on a copy, so adding the reply does not change the intent that is stored in the
        // PendingIntent.
        Intent answer = new Intent(shadowOf(reply.actionIntent).getSavedIntent());
        Bundle text = new Bundle();
        // addResultsToIntent looks the text up under each RemoteInput's result key. A reply stored
        // under any other key is not added.
        text.putCharSequence("key_text_reply", "Very good, thanks");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, text);
        // Broadcast to the receiver that the reply action targets, as the system does when the
        // user sends the reply.
        driver.app.sendBroadcast(answer);

        // Only one conversation exists, so the first key is its GUID.
        String guid = pulsate.messages.keySet().iterator().next();
        // Two entries are expected: the pushed campaign message and the user's reply.
        waitFor(() -> pulsate.messages.get(guid).size() == 2);
        assertEquals("Very good, thanks", pulsate.messages.get(guid).get(1).get("content").getAsString());
        // Besides the reply itself, the server records the reply button's click event on the user.
        waitFor(() -> pulsate.users.get(alias).toString().contains("push_button_click_reply"));
    }

    @Test
    public void sdkDatabaseKeepsInboxAndLogsAcrossARestart() throws Exception {
        String alias = deviceToken();
        push(alias, "Rates are changing");
        // The SDK writes its inbox row and its log row in the background, so the test waits for
        // both.
        waitFor(() -> rows("pulsate_inbox") == 1 && rows("pulsate_logs") == 1);

        // A new driver acts as a restart. Only the database file on disk carries the data over.
        driver = new AppDriver();
        LoginTest.loginScreen(driver);
        PulsateAppDatabase database = PulsateProvider.Companion.getDI().appDatabase();
        // Room refuses queries on the main thread, so each query is subscribed on the io scheduler
        // and then blocked on. The inbox must hold the first talk that the server sent to this
        // alias.
        assertTrue(database.pulsateInboxDao().getInboxForAlias(alias).subscribeOn(Schedulers.io()).blockingGet()
                .getInboxJSON().contains(pulsate.talks.get(alias).get(0)));
        // blockingFirst takes the first list the query emits, which must hold exactly one FCM log.
        assertEquals(1, database.pulsateLogsDao().getAllPulsateLogsForTag("PULSATE_FCM").subscribeOn(Schedulers.io()).blockingFirst().size());
    }

    @Test
    public void aTapWhileSignedOutOpensTheMessagesTargetAfterTheSignIn() throws Exception {
        Notification notification = push(deviceToken(), "You have a new message");
        // The app is signed out, so the tap goes through the landing screen to login.
        driver.open(shadowOf(notification.contentIntent).getSavedIntent());
        driver.settle();
        Activity login = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(login), login instanceof LoginActivity);

        // Once sign-in completes, the app opens the notification's target that it kept, not the
        // default home screen.
        Activity target = StartTest.last(LoginTest.signIn(driver, login, "jsmith", "Summer2026!"));
        assertTrue(AppDriver.describe(target), target instanceof MessagesActivity);
    }
}
