/*
 * Drives the settings area reached from the More tab. Each helper finds a view by its text and
 * climbs to the row that holds it. pick clicks a ListView row and returns the screens that follow.
 * row finds an account preferences RecyclerView row. drag replays a finger drag on a row's handle.
 * confirm presses the latest dialog's positive button. Each test works through the UI, then checks
 * the bank server's records, or, after replacing the driver to mimic a restart, what the landing
 * page shows.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.UserAccessActivity;
import com.banking.bankinglibrary.activities.UserDetailActivity;

import app.registry.SessionState;

import bankserver.SettingsRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Settings and account preferences, user access, the conditions after sign-in and the messages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /** Opens Settings from the More tab, as the user does. */
    public static Activity settings(AppDriver driver, Activity home) throws Exception {
        // Opens the More tab, then taps its Settings entry.
        Activity settings = StartTest.last(HomeTest.tap(driver, NavigationTest.tab(driver, home, "More"), "Settings"));
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    /** Picks the row of a list (on a screen or in a dialog) that shows this text; returns the screens then opened. */
    public static List<Activity> pick(AppDriver driver, View root, String text) throws Exception {
        View row = HomeTest.find(root, text);
        // Uses the text as the failure message when no view shows it.
        assertTrue(text, row != null);
        // Climbs until it reaches the list's direct child, because the found view may be a label
        // nested inside the row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The position comes from the row's view, and the item ID from the adapter.
        // performItemClick then calls the list's item click listener, just as a tap does.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        driver.settle();
        // Returns every screen started within the follow window, which may be none.
        return driver.follow(1_000, 500);
    }

    /** The row of the account preferences list that shows this text. */
    public static View row(Activity settings, String text) {
        // Searches the whole decor view, so rows in any part of the window are found.
        View view = HomeTest.find(settings.getWindow().getDecorView(), text);
        // Stops at the RecyclerView's direct child, which is the item view that holds the handle
        // and the visibility switch.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Drags a row by its handle down or up onto another row, as a finger would. */
    public static void drag(AppDriver driver, View from, View onto) throws Exception {
        RecyclerView list = (RecyclerView) from.getParent();
        View handle = from.findViewById(R.id.account_preference_handle);
        // Finds the handle's centre in the list's coordinates: the row offset, plus the handle
        // offset, plus half the handle's size. For example, a row top of 200, a handle top of 10
        // and a handle height of 40 give y = 230.
        float x = from.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = from.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // A little past the other row's edge, as the helper swaps only once that edge is crossed.
        float end = y + (onto.getTop() - from.getTop()) * 1.25f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each 16 ms apart, step evenly from y to end. After each move the main
            // looper idles for 16 ms, so the drag helper's posted frame work runs between moves.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The finger lifts at end, 200 ms after the press.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, x, end, 0));
        // Advances one second so the drop animation and the follow-up save can finish.
        driver.advance(1_000);
    }

    public static void confirm(AppDriver driver) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    @Test
    public void accountPreferencesRenameHideAndMoveAccountsAndTheLandingPageShowsThemSoAfterARestart() throws Exception {
        Activity settings = settings(driver, HomeTest.home(driver));
        pick(driver, settings.getWindow().getDecorView(), "Account Preferences");
        // Tapping the account's name opens the nickname dialog, which is filled in next.
        HomeTest.tap(driver, settings, "Everyday Checking");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account_preference_nickname)).setText("Bills");
        confirm(driver);
        // Clears the visibility switch for Rainy Day Savings, which hides that account.
        row(settings, "Rainy Day Savings").findViewById(R.id.account_preference_visible).performClick();
        driver.settle();
        // Reorder mode has to be on before the rows can be dragged.
        HomeTest.tap(driver, settings, "Reorder");
        drag(driver, row(settings, "Auto Loan"), row(settings, "Rainy Day Savings"));
        // Expects the nickname above the account's own name, with Auto Loan now ahead of Rainy Day
        // Savings.
        assertTrue(HomeTest.texts(settings), HomeTest.texts(settings).contains(
                "Done\nBills\nEveryday Checking ...4821\nAuto Loan ...1177\nRainy Day Savings ...9034\n"));
        assertFalse(((CompoundButton) row(settings, "Rainy Day Savings").findViewById(R.id.account_preference_visible)).isChecked());

        // A new driver starts the app again, so what follows shows what the bank kept.
        driver = new AppDriver();
        String page = HomeTest.texts(HomeTest.home(driver));
        // The renamed account appears under Favorites with its nickname, Auto Loan shows under
        // Accounts, and the hidden account does not appear.
        assertTrue(page, page.contains("Favorites\nBills\n$2,450.17\nAccounts\nAuto Loan ...1177\n$8,731.55\n"));
        assertFalse(page, page.contains("Rainy Day"));
    }

    @Test
    public void theBankKeepsOneAccountShown() throws Exception {
        Activity settings = settings(driver, HomeTest.home(driver));
        pick(driver, settings.getWindow().getDecorView(), "Account Preferences");
        // Tries to hide all three accounts one after another. Only the last attempt is refused.
        for (String account : new String[] {"Everyday Checking", "Rainy Day Savings", "Auto Loan"}) {
            row(settings, account).findViewById(R.id.account_preference_visible).performClick();
            driver.settle();
        }
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("At least one account must stay shown."));
        // The switch of the refused account stays on.
        assertTrue(((CompoundButton) row(settings, "Auto Loan").findViewById(R.id.account_preference_visible)).isChecked());
        // The bank server still keeps exactly one account shown.
        assertEquals(1, SettingsRoutes.shown(server.bank.accounts.get("guid-jsmith")).size());
    }

    @Test
    public void userAccessListsTheUsersAndOpensOne() throws Exception {
        // User Access is an entry on the More page.
        Activity users = StartTest.last(HomeTest.tap(driver, NavigationTest.tab(driver, HomeTest.home(driver), "More"), "User Access"));
        assertTrue(users instanceof UserAccessActivity);
        assertTrue(HomeTest.texts(users), HomeTest.texts(users).contains("User Access\nMary Jones (ACTIVE)\nTom Lee (SUSPENDED)\n"));
        // Picking a user's row opens that user's detail screen.
        Activity user = StartTest.last(pick(driver, users.getWindow().getDecorView(), "Mary Jones"));
        assertTrue(user instanceof UserDetailActivity);
        // The detail screen lists each account with the rights the user has on it.
        assertTrue(HomeTest.texts(user), HomeTest.texts(user).contains("User Details\nMary Jones\nUser ID mjones · ACTIVE\n"
                + "Everyday Checking ...4821: View, Transfer\nRainy Day Savings ...9034: View\n"));
    }

    @Test
    public void alertsAreAddedAndStoppedAtTheBank() throws Exception {
        Activity settings = settings(driver, HomeTest.home(driver));
        View screen = settings.getWindow().getDecorView();
        pick(driver, screen, "Alert Subscriptions");
        assertTrue(HomeTest.texts(settings), HomeTest.texts(settings).contains("Add Alert\nLow balance · Everyday Checking ...4821\n"));
        HomeTest.tap(driver, settings, "Add Alert");
        // Choosing an alert type on the screen opens a dialog, from which the account is picked.
        pick(driver, screen, "Deposit received");
        pick(driver, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rainy Day Savings");
        // Picking an existing alert asks whether to stop it, and confirm answers yes.
        pick(driver, screen, "Low balance");
        confirm(driver);
        assertTrue(HomeTest.texts(settings), HomeTest.texts(settings).contains("Add Alert\nDeposit received · Rainy Day Savings ...9034\n"));
        assertFalse(HomeTest.texts(settings), HomeTest.texts(settings).contains("Low balance"));
    }

    @Test
    public void theProfileChangesAtTheBankAndANewUserIdSignsInNext() throws Exception {
        Activity settings = settings(driver, HomeTest.home(driver));
        pick(driver, settings.getWindow().getDecorView(), "Profile");
        EditText email = settings.findViewById(R.id.profile_email);
        // The hint shows the email the bank has on file.
        assertEquals("jsmith@mail.example", email.getHint().toString());
        email.setText("john@mail.example");
        HomeTest.tap(driver, settings, "Save");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your profile is updated."));
        // The bank server now holds the new email.
        assertEquals("john@mail.example", server.bank.user("jsmith").email);

        ((EditText) settings.findViewById(R.id.profile_username)).setText("mfauser");
        HomeTest.tap(driver, settings, "Save");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("That user ID is taken."));
        ((EditText) settings.findViewById(R.id.profile_username)).setText("johnsmith");
        HomeTest.tap(driver, settings, "Save");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your user ID is now johnsmith."));
        // Accepting the new ID sends the app back to login.
        confirm(driver);
        Activity login = StartTest.last(driver.follow(1_000, 500));
        assertTrue(login instanceof LoginActivity);
        // Only the new ID is used here, and it reaches the home screen.
        assertTrue(StartTest.last(LoginTest.signIn(driver, login, "johnsmith", "Summer2026!")) instanceof AccountDetailActivity);
    }

    @Test
    public void aUserWithConditionsAcceptsThemFirstThenReachesHome() throws Exception {
        List<Activity> reached = LoginTest.signIn(driver, LoginTest.loginScreen(driver), "termsuser", "Summer2026!");
        Activity conditions = StartTest.last(reached);
        assertTrue(conditions instanceof PostLoginConditionsActivity);
        // None of the screens reached during sign-in is home, so home waits for the conditions to
        // be accepted.
        assertFalse("home waits for the conditions", reached.stream().anyMatch(a -> a instanceof AccountDetailActivity));
        assertTrue(HomeTest.texts(conditions), HomeTest.texts(conditions).contains("Updated Terms of Use\n"
                + "Our terms of use changed on January 1, 2026. Please read and accept them to continue.\nAccept\nDecline\n"));

        Activity home = StartTest.last(HomeTest.tap(driver, conditions, "Accept"));
        assertTrue(home instanceof AccountDetailActivity);
        // The conditions screen finishes itself once the user accepts.
        assertTrue(conditions.isFinishing());
        assertTrue("the bank keeps the acceptance", server.bank.user("termsuser").conditions.isEmpty());
    }

    @Test
    public void decliningTheConditionsSignsOut() throws Exception {
        Activity conditions = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "termsuser", "Summer2026!"));
        assertTrue(StartTest.last(HomeTest.tap(driver, conditions, "Decline")) instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        // Declining leaves the condition pending at the bank, so it is shown again at the next
        // sign-in.
        assertEquals(1, server.bank.user("termsuser").conditions.size());
    }

    @Test
    public void theMessageOfTheDayShowsOnceAndTheMessagesKeepIt() throws Exception {
        Activity home = HomeTest.home(driver);
        // The header's notification icon opens the messages screen.
        shadowOf(home).clickMenuItem(R.id.app_header_notification);
        Activity messages = driver.next();
        assertTrue(messages instanceof MessagesActivity);
        assertTrue(HomeTest.texts(messages), HomeTest.texts(messages).contains("Messages\nWelcome to mobile banking.\n"));
        AlertDialog motd = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Welcome to mobile banking."));
        // Closing the message of the day with the negative button marks it as read.
        motd.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();

        // Clears the recorded dialogs, so AppDriver.dialog() can only report a dialog opened after
        // this point.
        ShadowDialog.reset();
        shadowOf(home).clickMenuItem(R.id.app_header_notification);
        Activity again = driver.next();
        assertNull("read, it does not pop up again", AppDriver.dialog());
        // Tapping the message in the list shows it again.
        HomeTest.tap(driver, again, "Welcome to mobile banking.");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Welcome to mobile banking."));
    }

    @Test
    public void logoutOnTheSettingsScreenReturnsToLogin() throws Exception {
        Activity settings = settings(driver, HomeTest.home(driver));
        // clickMenuItem returns true only when the screen handled the logout item.
        assertTrue(shadowOf(settings).clickMenuItem(R.id.app_header_logout));
        driver.settle();
        Activity after = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(after), after instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        // Logout also ends the session at the bank, not only in the app.
        assertTrue(server.bank.sessions.isEmpty());
    }
}
