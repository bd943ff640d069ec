package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.components.EditTextMasking;

import app.registry.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.util.ReflectionHelpers;

/** Signing in with user id and password against the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    /** Opens the app and waits for the login screen. */
    public static Activity loginScreen(AppDriver driver) throws Exception {
        // The long wait covers the splash and its configuration load before login appears.
        driver.launch();
        Activity login = StartTest.last(driver.follow(10_000, 500));
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Types the credentials and taps Log In; returns the screens the app then reaches. */
    public static java.util.List<Activity> signIn(AppDriver driver, Activity login, String userId, String password) throws Exception {
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText(userId);
        ((EditText) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        driver.settle();
        return driver.follow(2_000, 500);
    }

    /**
     * Logout from the action bar returns to login and ends the bank's session; the second sign-in
     * on this device sends the consumer key the bank gave it the first time and asks for no new one.
     */
    @Test
    public void signingInAgainAfterLogoutUsesTheDevicesKey() throws Exception {
        Activity accounts = StartTest.last(signIn(driver, loginScreen(driver), "jsmith", "Summer2026!"));
        // clickMenuItem returns false when the item is not in the menu, so this also checks that
        // logout is offered.
        assertTrue(shadowOf(accounts).clickMenuItem(R.id.app_header_logout));
        driver.settle();
        Activity login = StartTest.last(driver.follow(1_000, 500));
        assertTrue(login instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        // Logout has to reach the bank: no session may remain there.
        assertTrue(server.bank.sessions.isEmpty());

        Activity again = StartTest.last(signIn(driver, login, "jsmith", "Summer2026!"));
        assertTrue(AppDriver.describe(again), again instanceof AccountDetailActivity);
        assertTrue(HomeTest.texts(again).contains("Everyday Checking ...4821\n$2,450.17"));
        // One key after two sign-ins: the second sent the stored key and got no new one.
        assertEquals(1, server.bank.user("jsmith").consumerKeys.size());
        // The first session ended at logout, so only the second sign-in's session is left.
        assertEquals("one sign-in for the tap", 1, server.bank.sessions.size());
    }

    @Test
    public void aWrongPasswordGivesTheServersMessageAndRepeatedOnesLockTheUser() throws Exception {
        Activity login = loginScreen(driver);
        // An empty list means no new screen opened and login stays in front.
        assertTrue(signIn(driver, login, "jsmith", "wrong").isEmpty());
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("The user ID or password you entered is incorrect."));
        // Three wrong passwords in all lock the user, and the third answer carries the lock
        // message.
        signIn(driver, login, "jsmith", "wrong");
        signIn(driver, login, "jsmith", "wrong");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your login is locked"));
        // Once the user is locked, even the right password is refused.
        assertTrue(signIn(driver, login, "jsmith", "Summer2026!").isEmpty());
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your login is locked"));
    }

    @Test
    public void anExpiredTemporaryPasswordGetsItsMessage() throws Exception {
        assertTrue(signIn(driver, loginScreen(driver), "tempuser", "Temp2026!").isEmpty());
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your temporary password has expired"));
    }

    @Test
    public void anEmptyPasswordSendsNothingAndFocusesTheField() throws Exception {
        Activity login = loginScreen(driver);
        // An empty password is caught in the app, with no dialog and no request to the bank.
        assertTrue(signIn(driver, login, "jsmith", "").isEmpty());
        assertNull(AppDriver.dialog());
        assertTrue(login.findViewById(R.id.Edt_Password).isFocused());
        assertTrue(server.bank.sessions.isEmpty());
    }

    @Test
    public void rememberMePrefillsTheUserIdOnTheNextStart() throws Exception {
        Activity login = loginScreen(driver);
        ((CompoundButton) login.findViewById(R.id.login_save_userid_switch)).setChecked(true);
        signIn(driver, login, "jsmith", "Summer2026!");
        Activity again = loginScreen(driver);
        // The field can show the id masked, so the unmasked text is compared.
        assertEquals("jsmith", ((EditTextMasking) again.findViewById(R.id.Edt_UserId)).getUnmaskedText());
    }

    @Test
    public void aRootedDeviceGetsTheBlockScreenInsteadOfTheLoginBox() throws Exception {
        // A "test-keys" tag is the one change in this test, and it alone puts up the block screen.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        Activity login = loginScreen(driver);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rooted_device_error_screen).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_box_layout).getVisibility());
    }

    @Test
    public void aThirdPartyKeyboardGetsTheDefaultKeyboardWarning() throws Exception {
        InputMethodInfo keyboard = new InputMethodInfo("com.example.keyboard", "com.example.keyboard.Ime", "Keyboard", null);
        InputMethodManager manager = (InputMethodManager) driver.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard has to be both enabled and the default for the app to see a third-party one
        // in use.
        shadowOf(manager).setEnabledInputMethodInfoList(java.util.Collections.singletonList(keyboard));
        Settings.Secure.putString(driver.app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        // Where biometric login is available the warning is skipped.
        ((ShadowBiometricManager) Shadow.extract(driver.app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        Activity login = loginScreen(driver);
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(login.getString(R.string.AlertMessage_Use_Default_Keyboard)));
    }

    /**
     * The splash passes a refused configuration load on to login only when the answer comes after
     * its 3000 ms timer, which a quick server never does; login is opened here as the splash opens it
     * then, with the real refusal the server gives an app it no longer serves.
     */
    @Test
    public void anAppTooOldForTheBankIsToldToUpdate() throws Exception {
        // The first start stores the configuration that the next start finds stale. Below,
        // 86,400,001 ms is one day plus one millisecond, just past a day.
        loginScreen(driver);
        // A day later the kept configuration is stale, and the bank now refuses this version: on the
        // next start its refusal comes while the splash still shows, and the splash hands it on.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 86_400_001L);
        // A version above the app's own, so the bank refuses it.
        server.bank.minimumAppVersion = "99.0";
        loginScreen(driver);
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(driver.app.getString(R.string.update_required_title)));
    }
}
