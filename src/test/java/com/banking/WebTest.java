/*
 * Robolectric tests for the pages and vendor screens reached from the More tab and from sign-in.
 * The digital payments tests post a bridge message straight into the page's JavaScript interface,
 * answer the in-app prompt, grant the system permission through grant, and poll for the
 * javascript: URL the bridge loads as its reply. The other tests check that the receipts screen
 * gets its token from the bank and reports captures, that the next user sees their own receipts,
 * the locations list and detail, the location priming step after sign-in, and that the card
 * library tracks the screen in front.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.PridaliaZelleActivity;
import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;
import com.zenrador.digitalpayments.sdk.core.AcquirePermissionActivity;
import com.zenrador.digitalpayments.sdk.core.WebBridge;

import app.device.SharedPrefs;
import device.DeviceContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web bridges and vendor screens: the digital payments bridge and its contacts, receipts,
 * locations and the location permission priming.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTest {

    /**
     * The reply calls the function named in callback and echoes requestId. One test swaps the
     * action to "pickContact" by replacing text in this string.
     */
    static final String GET_CONTACTS = "{\"bridgeName\":\"deviceContactBridge\",\"action\":\"getContacts\","
            + "\"requestId\":\"r1\",\"callback\":\"onContacts\",\"params\":{}}";

    /** Opens Digital Payments (Zelle's web app) from the More tab and has its page post this message to the bridge. */
    WebView postFromZelle(String message) throws Exception {
        // The entry is reached from the signed-in home screen's More tab.
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        Activity zelle = NavigationTest.entry(driver, more, "Digital Payments");
        assertTrue(zelle instanceof PridaliaZelleActivity);
        WebView page = zelle.findViewById(R.id.digital_payments_web_view);
        ((WebBridge) shadowOf(page).getJavascriptInterface(PridaliaZelleActivity.BRIDGE_NAME)).postMessage(message);
        // Settling runs whatever the message started, such as the permission screen, before the
        // page is returned.
        driver.settle();
        return page;
    }

    /** The user allows what the screen last asked for in the system's dialog; returns the permission asked. */
    String grant(Activity screen) throws Exception {
        driver.settle();
        // Activities started for a result are skipped until the system permission request turns
        // up.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(screen).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        // The requested permission names come from the request's extra. They are granted on the
        // shadow app so later checks pass, then the screen gets a result with one GRANTED entry.
        String[] permissions = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(driver.app).grantPermissions(permissions);
        screen.onRequestPermissionsResult(asked.requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        driver.settle();
        // Only the first permission asked is returned, for the caller to compare.
        return permissions[0];
    }

    /** The answer the bridge loaded into the page, once its reading thread is done. */
    String answer(WebView page) throws Exception {
        // Polls up to 300 steps of 10 ms, that is 3 s of virtual time, for a javascript: URL.
        // String.valueOf turns a missing URL into "null" so startsWith cannot throw. The last URL
        // is returned either way, so a failing assertion shows what was loaded.
        for (int i = 0; i < 300 && !String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:"); i++) {
            driver.advance(10);
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aPagesGetContactsMessageGetsTheDevicesContactsOnceAllowed() throws Exception {
        // Installs the fake contacts store and adds two contacts: one complete, one with a short
        // number and no email.
        DeviceContacts.install();
        DeviceContacts.add("Ann Lee", "+1 (555) 123-4567", "ann.lee@mail.example");
        DeviceContacts.add("Bo Short", "12345", null);
        WebView page = postFromZelle(GET_CONTACTS);

        // The bridge opens a permission screen that first shows its own prompt; the system request
        // follows only after the positive button.
        Activity ask = driver.next();
        assertTrue(ask instanceof AcquirePermissionActivity);
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Allow access to your contacts"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, grant(ask));

        String answer = answer(page);
        assertTrue(answer, answer.startsWith("javascript:onContacts({\"requestId\":\"r1\",\"success\":true"));
        assertTrue(answer, answer.contains("\"name\":\"Ann Lee\"") && answer.contains("+1 (555) 123-4567")
                && answer.contains("ann.lee@mail.example"));
        // A contact whose only number is too short and that has no email is filtered out of the
        // reply.
        assertFalse("a number too short and no email: left out", answer.contains("Bo Short"));
    }

    @Test
    public void aContactWithAnEmailAndNoNumberReachesThePage() throws Exception {
        DeviceContacts.install();
        // This contact has an email but no number, and still must reach the page.
        DeviceContacts.add("Cy Park", null, "cy.park@mail.example");
        WebView page = postFromZelle(GET_CONTACTS);
        Activity ask = driver.next();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        grant(ask);

        String answer = answer(page);
        assertTrue(answer, answer.contains("\"name\":\"Cy Park\"") && answer.contains("cy.park@mail.example"));
    }

    @Test
    public void aDeniedPermissionGetsTheBridgesDenial() throws Exception {
        DeviceContacts.install();
        DeviceContacts.add("Ann Lee", "+1 (555) 123-4567", null);
        WebView page = postFromZelle(GET_CONTACTS);
        driver.next();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        String answer = answer(page);
        assertTrue(answer, answer.startsWith("javascript:onContacts({\"requestId\":\"r1\",\"success\":false"));
        // The denial carries the PERMISSION_DENIED code and none of the contacts.
        assertTrue(answer, answer.contains("\"code\":\"PERMISSION_DENIED\"") && !answer.contains("Ann Lee"));
    }

    @Test
    public void aCancelledContactPickGetsTheBridgesError() throws Exception {
        DeviceContacts.install();
        // Same message with the action set to pickContact.
        WebView page = postFromZelle(GET_CONTACTS.replace("getContacts", "pickContact"));
        Activity ask = driver.next();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        grant(ask);
        // The system's contact picker opens over the relay screen, and the user backs out of it.
        Activity relay = driver.next();
        assertTrue(AppDriver.describe(relay), relay instanceof PickContactActivity);
        // The picker's intent is answered with RESULT_CANCELED and no data, as when the user backs
        // out.
        shadowOf(relay).receiveResult(shadowOf(relay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        driver.settle();
        String answer = answer(page);
        assertTrue(answer, answer.startsWith("javascript:onContacts({\"requestId\":\"r1\",\"success\":false"));
        // The relay screen closes after passing the error on.
        assertTrue(relay.isFinishing());
    }

    @Test
    public void theReceiptsScreenGetsItsTokenFromTheBankAndOpens() throws Exception {
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        Activity receipts = NavigationTest.entry(driver, more, "Receipts");
        assertTrue(receipts instanceof ReceiptsActivity);
        // The screen shows the receipts user id the bank gave for this user.
        assertTrue(HomeTest.texts(receipts), HomeTest.texts(receipts).contains("Receipts for rcpt-4417-jsmith\n"));
        String token = SharedPrefs.getString("RECEIPT_ACCESS_TOKEN", null);
        // The token stored under RECEIPT_ACCESS_TOKEN must be one the fake server issued to this
        // user's guid.
        assertEquals("guid-jsmith", server.receipts.tokens.get(token));

        HomeTest.tap(driver, receipts, "Capture receipt");
        // Each capture reaches the bank's fake receipts server, counted per user.
        assertEquals("the capture is told to the bank", 1, server.receipts.captured.get("guid-jsmith").size());

        HomeTest.tap(driver, receipts, "Close");
        // The screen is reopened from the screen left once receipts closed, and must be a new
        // instance.
        Activity again = NavigationTest.entry(driver, driver.finished(), "Receipts");
        assertTrue(again instanceof ReceiptsActivity && again != receipts);
        HomeTest.tap(driver, again, "Capture receipt");
        // A capture on the reopened screen is still reported, bringing the count to two.
        assertEquals("a capture on the screen opened again", 2, server.receipts.captured.get("guid-jsmith").size());
    }

    @Test
    public void theNextUserToSignInGetsTheirOwnReceipts() throws Exception {
        Activity receipts = NavigationTest.entry(driver, NavigationTest.tab(driver, HomeTest.home(driver), "More"), "Receipts");
        HomeTest.tap(driver, receipts, "Close");
        // Signing out goes through the header's logout menu item; clickMenuItem returns whether
        // the item was handled.
        assertTrue(shadowOf(driver.finished()).clickMenuItem(R.id.app_header_logout));
        driver.settle();
        // The next user signs in on the login screen that follows sign-out and must accept the
        // conditions before reaching home.
        Activity conditions = StartTest.last(LoginTest.signIn(driver, StartTest.last(driver.follow(1_000, 500)), "termsuser", "Summer2026!"));
        Activity home = StartTest.last(HomeTest.tap(driver, conditions, "Accept"));
        Activity next = NavigationTest.entry(driver, NavigationTest.tab(driver, home, "More"), "Receipts");
        // The second user's screen shows their own receipts id, not the first user's.
        assertTrue(HomeTest.texts(next), HomeTest.texts(next).contains("Receipts for rcpt-5230-terms\n"));
    }

    @Test
    public void aBranchsDetailShowsItsAddressHoursAndServices() throws Exception {
        Activity more = StartTest.last(HomeTest.tap(driver, LoginTest.loginScreen(driver), "More"));
        // Signed out, the More tab lists only Quick Balance and Locations.
        assertTrue("signed out, the bank's entries: " + HomeTest.texts(more), HomeTest.texts(more).endsWith("More\nQuick Balance\nLocations\n"));
        Activity locations = StartTest.last(HomeTest.tap(driver, more, "Locations"));
        assertTrue(locations instanceof LocationActivity);
        String list = HomeTest.texts(locations);
        // With no device position, the locations come in name order.
        assertTrue("no position, by name: " + list, list.contains("Capitol ATM\n2 Capitol Avenue, Springfield\n"
                + "Lakeside Branch\n45 Lake Shore Drive, Chatham\nMain Street Branch\n"));

        android.widget.ListView rows = locations.findViewById(R.id.location_list);
        // Position 2 is the third row, the Main Street branch.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        driver.settle();
        String detail = HomeTest.texts(StartTest.last(driver.follow(1_000, 500)));
        assertTrue(detail, detail.contains("Branch\nMain Street Branch\n100 Main Street\nSpringfield, IL 62701\n"));
        assertTrue(detail, detail.contains("Services\nSafe deposit boxes\nNotary\nDrive-up ATM\n"));
        // Days the branch sends no hours for show as Closed.
        assertTrue("a missing Sunday is closed: " + detail, detail.contains("Hours\nMonday\n9:00 AM - 5:00 PM\n"
                + "Tuesday\n9:00 AM - 5:00 PM\n") && detail.contains("Saturday\n9:00 AM - 12:00 PM\nSunday\nClosed\n"));
    }

    @Test
    public void thePrimingScreenAsksForTheLocationBeforeHome() throws Exception {
        // This user's sign-in stops at the conditions screen, which primes for location first.
        Activity conditions = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "primeuser", "Summer2026!"));
        assertTrue(conditions instanceof PostLoginConditionsActivity);
        assertTrue(HomeTest.texts(conditions), HomeTest.texts(conditions).contains("Find us near you\n"));

        HomeTest.tap(driver, conditions, "Allow location");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, grant(conditions));
        // After the foreground grant, the same screen moves on to the background location step.
        assertTrue("then the background step", HomeTest.texts(conditions).contains("Allow your location all the time?\n"));

        Activity home = StartTest.last(HomeTest.tap(driver, conditions, "Keep while in use"));
        assertTrue(home instanceof AccountDetailActivity);
        // Declining the background step still reaches home and records the priming under a key
        // ending in the user's guid.
        assertTrue(SharedPrefs.getBoolean("permission_primed_guid-primeuser", false));
    }

    @Test
    public void theCardHubFollowsTheScreenInFront() throws Exception {
        Activity login = LoginTest.loginScreen(driver);
        // The card library's lifecycle callback keeps the activity now in front in its companion
        // object; it must follow login, then home.
        assertEquals(login, com.beltera.mcs.CardAppActivityLifeCycleCallback.Companion.getCurrentActivity());
        Activity home = StartTest.last(LoginTest.signIn(driver, login, "jsmith", "Summer2026!"));
        assertEquals(home, com.beltera.mcs.CardAppActivityLifeCycleCallback.Companion.getCurrentActivity());
    }
}
