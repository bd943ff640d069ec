/*
 * Drives a cold start through the AppTest driver: launch gives the splash, follow runs the app and
 * yields the screens it opened, and the newest of those must be the login screen. The timing and
 * back-key tests check when navigation may start.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: IFSApplication, the launcher splash, the configuration load and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void launcherSplashReachesTheLoginScreen() throws Exception {
        assertTrue(driver.launch() instanceof SplashActivity);
        // last takes the newest screen from follow's list; on an empty list it gives null and the
        // instanceof check fails.
        Activity login = last(driver.follow(10_000, 500));
        assertTrue(login instanceof LoginActivity);
        String screen = AppDriver.describe(login);
        assertTrue(screen, screen.contains("hint: User ID"));
        assertTrue(screen, screen.contains("hint: Password"));
        assertTrue(screen, screen.contains("Sign Up"));
        assertTrue(screen, screen.contains("Locations"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_save_userid_switch).getVisibility());
    }

    @Test
    public void splashWaitsAtLeast3000msBeforeLogin() throws Exception {
        driver.launch();
        driver.advance(2_900);
        // peekNextStartedActivity looks at started intents without consuming them; null means
        // nothing started 100 ms before the 3,000 ms mark.
        assertNull(shadowOf(driver.app).peekNextStartedActivity());
        assertTrue(last(driver.follow(10_000, 500)) instanceof LoginActivity);
    }

    @Test
    public void backOnTheSplashCancelsTheNavigation() throws Exception {
        Activity splash = driver.launch();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        // Ten seconds is far past the splash delay, so a pending navigation would have fired.
        driver.advance(10_000);
        assertNull(shadowOf(driver.app).peekNextStartedActivity());
    }

    /**
     * Returns the final element, or null for an empty list rather than throwing.
     */
    public static Activity last(java.util.List<Activity> screens) {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }
}
