/*
 * Signs a test user in through the login screen, then moves the app's clock forward with the
 * driver. Touching the screen every simulated minute keeps the session alive. Leaving the app idle
 * sends it back to login and removes the session at the bank.
 */
package com.banking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;

import app.registry.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in session: kept alive by use, ended by inactivity (logout from the action bar: LoginTest). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTest {
    public Activity signedIn() throws Exception {
        Activity home = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "jsmith", "Summer2026!"));
        assertTrue(home instanceof AccountDetailActivity);
        return home;
    }

    @Test
    public void useKeepsTheSessionAlive() throws Exception {
        Activity home = signedIn();
        // Eight simulated minutes pass one minute at a time, with a touch on the home screen after
        // each step.
        for (int minute = 0; minute < 8; minute++) {
            driver.advance(60_000);
            home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        assertTrue(SessionState.getInstance().loggedIn);
        // follow returns an empty list, so no new screen opened while the app was in use.
        assertTrue(driver.follow(1_000, 500).isEmpty());
    }

    @Test
    public void inactivityTimesTheSessionOutBackToLogin() throws Exception {
        signedIn();
        // Follows the app for six minutes in 30-second steps, and the timeout must fire within
        // that window.
        Activity after = StartTest.last(driver.follow(6 * 60_000, 30_000));
        assertTrue(after instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("your session has timed out"));
        assertTrue(server.bank.sessions.isEmpty());
    }
}
