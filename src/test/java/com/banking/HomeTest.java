/*
 * Signs a user in, checks the accounts page and one account's transactions, and supplies helpers
 * that other tests reuse. Those helpers reach the home screen, tap a view by its text and read a
 * screen's texts. tap uses find to reach the first visible TextView whose text starts with the
 * given words. It then climbs to the nearest clickable ancestor, clicks it and lets the driver
 * settle and follow the screens that open.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;

import app.registry.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home after sign-in: the accounts page, an account's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** Signs jsmith in and returns the screen the app lands on. */
    public static Activity home(AppDriver driver) throws Exception {
        // Returns the last of the screens opened after signing jsmith in.
        return StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "jsmith", "Summer2026!"));
    }

    /**
     * Taps the shown view whose text starts with this, or the row holding it; returns the screens
     * the app then opens. A disabled view ignores the tap, so tapping one fails the test.
     */
    public static java.util.List<Activity> tap(AppDriver driver, Activity screen, String text) throws Exception {
        // The search starts at the decor view, so it covers the whole window, including the action
        // bar.
        View view = find(screen.getWindow().getDecorView(), text);
        assertTrue(text + " not on " + AppDriver.describe(screen), view != null);
        // A label is often not clickable itself, so the climb stops at the first clickable
        // ancestor or at the decor view, whose parent is not a View; in the latter case the top
        // view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // The enabled check applies to the view that will take the click, after the climb.
        assertTrue(text + " is disabled on " + AppDriver.describe(screen), view.isEnabled());
        view.performClick();
        driver.settle();
        // The returned list may be empty when the tap opens no new screen.
        return driver.follow(1_000, 500);
    }

    /** The texts a screen shows, one a line. */
    public static String texts(Activity screen) {
        // In multiline mode this strips, at each line start, any spaces and one bracketed tag, so
        // a line such as "  [TextView] Transfer" becomes "Transfer".
        return AppDriver.describe(screen).replaceAll("(?m)^ *\\[\\w+\\] ", "");
    }

    /**
     * Depth-first search in child order that returns the first match or null; because the match is
     * by prefix, "Everyday Checking" finds "Everyday Checking ...4821".
     */
    public static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree, so nothing below it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Buttons are TextViews too, so their labels match; an empty text matches the first
        // visible TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLandingPageListsTheAccountsAndAnAccountOpensItsTransactions() throws Exception {
        Activity home = home(driver);
        String page = texts(home);
        // After sign-in the landing page is the account detail activity itself.
        assertTrue(page, home instanceof AccountDetailActivity);
        assertTrue(page, page.contains("Welcome back, jsmith\nTransfer\nPay Bills\nFavorites\nEveryday Checking ...4821\n$2,450.17\n"
                + "Accounts\nRainy Day Savings ...9034\n$10,200.00\nAuto Loan ...1177\n$8,731.55\n"));
        // The first child of the widgets container is a WebView loaded from HTML data rather than
        // a URL.
        WebView widget = (WebView) ((ViewGroup) home.findViewById(R.id.home_widgets)).getChildAt(0);
        assertEquals("<div data-aspect-height=\"0.25\"><p>Paperless statements are on for member guid-jsmith of 01001.</p></div>",
                shadowOf(widget).getLastLoadDataWithBaseURL().data);
        // The 0.25 aspect sets height to a quarter of width, with integer division: a 1000 px wide
        // widget is 250 px high.
        assertEquals(widget.getLayoutParams().width / 4, widget.getLayoutParams().height);
        assertTrue(SessionState.getInstance().loggedIn);
        assertEquals("guid-jsmith", SessionState.getInstance().userId);
        Activity detail = StartTest.last(tap(driver, home, "Everyday Checking"));
        String shown = texts(detail);
        assertTrue(shown, detail instanceof AccountDetailActivity);
        assertTrue(shown, shown.contains("Everyday Checking ...4821\n$2,450.17\n2026-05-30 Payroll Deposit $1,850.00\n"
                + "2026-05-29 Electric Utility -$118.40\n2026-05-28 Grocery Market -$62.23\n"));
    }
}
