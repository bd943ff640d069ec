/*
 * Opens bank links as a browser would and checks where they lead. openLink builds a browsable
 * ACTION_VIEW intent and lets the package manager pick the activity. It then starts that activity
 * and asserts the pick was AppLinkActivity before collecting the screens that follow. The tests
 * cover a signed-in quick link and its log entry on the bank, a link that waits for sign-in, an
 * expired link's alert and Back from the link's page.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** App and quick links: the bank's links open the app's pages. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest extends AppTest {

    /** Taps a link to the app, as a browser or mail would hand it to Android; returns the screens it opens. */
    public static List<Activity> openLink(AppDriver driver, String link, long millis) throws Exception {
        // The BROWSABLE category limits resolution to activities that accept links from a browser
        // or mail.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = driver.app.getPackageManager().resolveActivity(view, 0);
        // Setting the class makes the intent explicit, so the driver starts exactly the resolved
        // activity.
        view.setClassName(driver.app, handler.activityInfo.name);
        driver.open(view);
        driver.settle();
        assertEquals(AppLinkActivity.class.getName(), handler.activityInfo.name);
        // The caller chooses the wait: 2000 when signed in, 10000 when the link must first pass
        // through the login screen.
        return driver.follow(millis, 500);
    }

    @Test
    public void aQuickLinkOpensItsPageAndIsLoggedWithTheBank() throws Exception {
        HomeTest.home(driver);
        Activity page = StartTest.last(openLink(driver, "https://localhost/ql/all/bank-messages", 2_000));
        assertTrue(AppDriver.describe(page), page instanceof MessagesActivity);
        // The newest entry in the bank's global log is taken as the redirect recorded for this
        // link.
        JsonObject logged = server.bank.globalLog.get(server.bank.globalLog.size() - 1);
        assertEquals("redirect", logged.get("eventId").getAsString());
        assertEquals("Messages", logged.get("landingPage").getAsString());
        assertEquals("Your messages", logged.get("linkName").getAsString());
        assertEquals("guid-jsmith", logged.get("user").getAsString());
    }

    @Test
    public void signedOutTheLinkWaitsForTheSignIn() throws Exception {
        Activity login = StartTest.last(openLink(driver, "https://localhost/ql/pers/bank-messages", 10_000));
        assertTrue(AppDriver.describe(login), login instanceof LoginActivity);
        // After sign-in the pending link's page opens in place of the accounts page.
        Activity page = StartTest.last(LoginTest.signIn(driver, login, "jsmith", "Summer2026!"));
        assertTrue(AppDriver.describe(page), page instanceof MessagesActivity);
    }

    @Test
    public void anExpiredLinkGetsTheBanksAlert() throws Exception {
        HomeTest.home(driver);
        // The returned screens are ignored; the expiry shows up only as the dialog's text.
        openLink(driver, "https://localhost/ql/all/spring-offer-2025", 2_000);
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("This quick link is no longer offered."));
    }

    @Test
    public void backFromTheLinksPageReturnsToTheScreenBeforeTheLink() throws Exception {
        Activity home = HomeTest.home(driver);
        Activity page = StartTest.last(openLink(driver, "https://localhost/ql/all/bank-messages", 2_000));
        // A down and an up event together make one Back press.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // The identity check proves the screen below is the same home instance, not a newly
        // started one.
        Activity below = driver.back();
        assertTrue(AppDriver.describe(below), below == home);
    }
}
