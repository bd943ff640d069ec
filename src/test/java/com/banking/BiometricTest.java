/*
 * Exercises biometric sign-in in the app against the bank server the tests run against. It covers
 * turning fingerprint sign-in on after a password sign-in, signing in with the finger on a later
 * start, and the ways it gets turned off. Each test starts with a finger enrolled on the simulated
 * device, then chains the helpers: settingsAfterPasswordSignIn leads to turnOn, laterStart signs
 * out and returns to the login screen, and touchSensor answers the prompt. Assertions check three
 * places together: the settings screen's switch and texts, the SessionState singleton, and the
 * bank's own record of the user's alternate credentials and sessions.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.LoginActivity;

import app.registry.SessionState;
import bankserver.Bank;
import device.DeviceBiometrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Biometric sign-in: turning it on after a password sign-in, signing in with it, turning it off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceBiometrics.SensorPrompt.class)
public class BiometricTest extends AppTest {
    /**
     * Runs before each test, so the finger that touchSensor later presents is one the simulated
     * device has enrolled.
     */
    @Before
    public void prepareDevice() throws Exception {
        DeviceBiometrics.enrollFinger();
    }

    /** Signs in with the password and opens the biometric settings. */
    public Activity settingsAfterPasswordSignIn() throws Exception {
        // Signs in as jsmith and keeps only the last screen the sign-in opened; the account
        // details screen is where the path to the settings starts.
        Activity accounts = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "jsmith", "Summer2026!"));
        assertTrue(accounts instanceof AccountDetailActivity);
        return fromSettings(accounts);
    }

    /** Opens the biometric settings from the settings screen, reached through the More tab. */
    public Activity fromSettings(Activity home) throws Exception {
        // Reaches the settings screen from the given activity, then picks the Fingerprint entry
        // inside that screen's window view tree; StartTest.last keeps only the final screen that
        // opened.
        Activity settings = StartTest.last(SettingsTest.pick(driver,
                SettingsTest.settings(driver, home).getWindow().getDecorView(), "Fingerprint"));
        assertTrue(settings instanceof FingerPrintSettingsActivity);
        return settings;
    }

    /** Flips the switch on, confirms, and answers the biometric prompt with the enrolled finger. */
    public void turnOn(Activity settings) throws Exception {
        // Tapping the switch opens a confirmation dialog; its positive button leads on to the
        // biometric prompt, while cancellingTheConfirmationLeavesItOff shows that the negative one
        // leaves the switch off with no prompt.
        settings.findViewById(R.id.fingerprint_settings_switch).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        // Checks that the confirmation brought up the device's biometric prompt before the finger
        // is presented to it.
        assertTrue(DeviceBiometrics.promptShown());
        touchSensor();
    }

    /** The finger on the sensor; returns the screens the app then opens. */
    public List<Activity> touchSensor() throws Exception {
        // Simulates the touch on the device, then waits for the app and collects the activities it
        // opens; an empty list means no screen opened, which the unknown-credential test relies
        // on.
        DeviceBiometrics.touchSensor();
        return driver.follow(2_000, 500);
    }

    /** Signs out through the action bar, then starts the app again from the launcher. */
    public Activity laterStart(Activity signedIn) throws Exception {
        // clickMenuItem returns whether the click on the action bar's logout item was handled, so
        // the assert fails if that item cannot be clicked.
        assertTrue(shadowOf(signedIn).clickMenuItem(R.id.app_header_logout));
        driver.settle();
        // The first screen opened after signing out must be the login screen; loginScreen then
        // starts the app again, which is where an enabled biometric prompt opens by itself.
        assertTrue(driver.follow(1_000, 500).get(0) instanceof LoginActivity);
        return LoginTest.loginScreen(driver);
    }

    /**
     * Presses a button on whichever dialog was shown last, then waits for the screens that follow;
     * callers pass BUTTON_POSITIVE or BUTTON_NEGATIVE, and the list that follow returns is
     * dropped.
     */
    public void tap(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        driver.follow(1_000, 500);
    }

    /**
     * Reads a TextView's current text; a view of another type throws ClassCastException, and an id
     * missing from the activity gives null and then a NullPointerException.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The switch's checked state is what the tests read as whether biometric sign-in is on.
     */
    public static boolean switchOn(Activity settings) {
        return ((CompoundButton) settings.findViewById(R.id.fingerprint_settings_switch)).isChecked();
    }

    /** Visibility of the login screen's biometric button (the box around its icon). */
    public static int biometricButton(Activity login) {
        // Reads the parent's visibility rather than the icon's, because the box around the icon is
        // what is shown or hidden; tests compare the result with View.VISIBLE and View.GONE.
        return ((View) login.findViewById(R.id.biometricLoginPageIcon).getParent()).getVisibility();
    }

    /**
     * True only if jsmith's record at the bank has at least one alternate credential; a null list
     * and an empty list both count as none.
     */
    public boolean bankHoldsCredential() {
        List<?> credentials = server.bank.user("jsmith").alternateCredentials;
        return credentials != null && !credentials.isEmpty();
    }

    /**
     * Full round trip: turning it on updates the switch, status and message and leaves a
     * credential at the bank; the next start opens the prompt unasked, and the finger alone
     * reaches the account details.
     */
    @Test
    public void turnedOnAfterPasswordSignInThenTheFingerSignsInOnALaterStart() throws Exception {
        Activity settings = settingsAfterPasswordSignIn();
        turnOn(settings);
        assertTrue(switchOn(settings));
        assertEquals("On", text(settings, R.id.fingerprint_settings_status));
        assertEquals("Fingerprint sign-in is on.", text(settings, R.id.fingerprint_settings_message));
        assertTrue(bankHoldsCredential());

        Activity login = laterStart(settings);
        assertEquals(View.VISIBLE, biometricButton(login));
        assertTrue("the prompt opens by itself", DeviceBiometrics.promptShown());
        Activity after = StartTest.last(touchSensor());
        assertTrue(after instanceof AccountDetailActivity);
        assertTrue(SessionState.getInstance().loggedIn);
        // The signed-in user is identified by the bank's id for jsmith, not by the user name typed
        // at sign-in.
        assertEquals("guid-jsmith", SessionState.getInstance().userId);
        // The bank's session for this start was opened by the stored credential, not a password.
        Bank.Session session = server.bank.sessions.get(SessionState.getInstance().pendingSessionKey);
        assertTrue(session != null && session.authenticated && "jsmith".equals(session.user.userId));
    }

    /**
     * Turning it off takes two dialogs: the first confirms and removes the credential at the bank,
     * the second reports it off; the switch and status are checked after the second is dismissed,
     * and a password session stays signed in.
     */
    @Test
    public void turnedOffTheBankForgetsTheCredentialAndTheLoginScreenOffersNoBiometric() throws Exception {
        Activity settings = settingsAfterPasswordSignIn();
        turnOn(settings);

        settings.findViewById(R.id.fingerprint_settings_switch).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(bankHoldsCredential());
        assertEquals("Fingerprint sign-in is off.", text(settings, R.id.fingerprint_settings_message));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(switchOn(settings));
        assertEquals("Off", text(settings, R.id.fingerprint_settings_status));
        assertTrue("signed in with the password, the session goes on", SessionState.getInstance().loggedIn);

        Activity login = laterStart(settings);
        // With no credential left, the login screen hides the biometric box and no prompt opens.
        assertEquals(View.GONE, biometricButton(login));
        assertFalse(DeviceBiometrics.promptShown());
    }

    /**
     * Unlike the password session in the previous test, a session started by the finger ends when
     * biometric sign-in is turned off: the app returns to the login screen and SessionState reads
     * signed out.
     */
    @Test
    public void turnedOffInASessionSignedInWithTheFingerEndsThatSession() throws Exception {
        Activity settings = settingsAfterPasswordSignIn();
        turnOn(settings);
        laterStart(settings);
        assertTrue(DeviceBiometrics.promptShown());
        Activity accounts = StartTest.last(touchSensor());
        assertTrue(accounts instanceof AccountDetailActivity);
        settings = fromSettings(accounts);
        assertTrue(switchOn(settings));

        settings.findViewById(R.id.fingerprint_settings_switch).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(bankHoldsCredential());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second dialog is answered without tap's follow, so the app is settled here first and
        // the single follow that comes next collects the screen that must be the login screen.
        driver.settle();
        Activity login = StartTest.last(driver.follow(1_000, 500));
        assertTrue(login instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        assertEquals(View.GONE, biometricButton(login));
    }

    /**
     * Removes the credential at the bank after the app has stored its side, so the device still
     * offers the finger but the bank no longer matches it.
     */
    @Test
    public void aCredentialTheBankNoLongerKnowsTurnsBiometricSignInOff() throws Exception {
        Activity settings = settingsAfterPasswordSignIn();
        turnOn(settings);
        Activity login = laterStart(settings);
        // clear() empties the very list held by the bank's user record, so the next biometric
        // sign-in and bankHoldsCredential both see no credential.
        server.bank.user("jsmith").alternateCredentials.clear();

        assertTrue(DeviceBiometrics.promptShown());
        // The failed match opens no screen; instead a dialog says biometric sign-in was turned
        // off, the login screen hides the biometric box at once, and nobody is signed in.
        assertTrue("no screen opens", touchSensor().isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Fingerprint could not be verified, so Fingerprint sign-in has been turned off."));
        assertEquals(View.GONE, biometricButton(login));
        assertFalse(SessionState.getInstance().loggedIn);
        tap(DialogInterface.BUTTON_POSITIVE);

        // Starting again proves the turn-off persisted: no prompt opens by itself.
        LoginTest.loginScreen(driver);
        assertFalse("no prompt on the next start", DeviceBiometrics.promptShown());
    }

    /**
     * Clearing jsmith's consumer keys before turnOn makes the bank refuse the enrollment; the
     * settings screen shows the failure, and once its dialog is dismissed the switch stays off and
     * no credential is stored.
     */
    @Test
    public void theBankRefusesADeviceWhoseConsumerKeyItRevoked() throws Exception {
        Activity settings = settingsAfterPasswordSignIn();
        server.bank.user("jsmith").consumerKeys.clear();
        turnOn(settings);
        assertEquals("Fingerprint sign-in could not be turned on. Please try again later.",
                text(settings, R.id.fingerprint_settings_message));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(switchOn(settings));
        assertFalse(bankHoldsCredential());
    }

    /**
     * Cancelling at the confirmation stops before the biometric prompt, so nothing reaches the
     * bank.
     */
    @Test
    public void cancellingTheConfirmationLeavesItOff() throws Exception {
        Activity settings = settingsAfterPasswordSignIn();
        settings.findViewById(R.id.fingerprint_settings_switch).performClick();
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(switchOn(settings));
        assertFalse(DeviceBiometrics.promptShown());
        assertFalse(bankHoldsCredential());
    }
}
