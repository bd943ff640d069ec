package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;

import app.registry.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Settings and account preferences, user access, the conditions after sign-in and the messages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void aUserWithConditionsAcceptsThemFirstThenReachesHome() throws Exception {
        List<Activity> reached = LoginTest.signIn(driver, LoginTest.loginScreen(driver), "termsuser", "Summer2026!");
        Activity conditions = StartTest.last(reached);
        assertTrue(conditions instanceof PostLoginConditionsActivity);
        assertFalse("home waits for the conditions", reached.stream().anyMatch(a -> a instanceof AccountDetailActivity));
        assertTrue(HomeTest.texts(conditions), HomeTest.texts(conditions).contains("Updated Terms of Use\n"
                + "Our terms of use changed on January 1, 2026. Please read and accept them to continue.\nAccept\nDecline\n"));

        Activity home = StartTest.last(HomeTest.tap(driver, conditions, "Accept"));
        assertTrue(home instanceof AccountDetailActivity);
        assertTrue(conditions.isFinishing());
        assertTrue("the bank keeps the acceptance", server.bank.user("termsuser").conditions.isEmpty());
    }

    @Test
    public void decliningTheConditionsSignsOut() throws Exception {
        Activity conditions = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "termsuser", "Summer2026!"));
        assertTrue(StartTest.last(HomeTest.tap(driver, conditions, "Decline")) instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        assertEquals(1, server.bank.user("termsuser").conditions.size());
    }

    @Test
    public void theMessageOfTheDayShowsOnceAndTheMessagesKeepIt() throws Exception {
        Activity home = HomeTest.home(driver);
        shadowOf(home).clickMenuItem(R.id.app_header_notification);
        Activity messages = driver.next();
        assertTrue(messages instanceof MessagesActivity);
        assertTrue(HomeTest.texts(messages), HomeTest.texts(messages).contains("Messages\nWelcome to mobile banking.\n"));
        AlertDialog motd = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Welcome to mobile banking."));
        motd.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();

        ShadowDialog.reset();
        shadowOf(home).clickMenuItem(R.id.app_header_notification);
        Activity again = driver.next();
        assertNull("read, it does not pop up again", AppDriver.dialog());
        HomeTest.tap(driver, again, "Welcome to mobile banking.");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Welcome to mobile banking."));
    }
}
