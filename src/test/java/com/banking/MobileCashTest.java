/*
 * Gets mobile cash access codes through the More tab. Each test reaches the Mobile Cash page, taps
 * Get Code and reads the order from the bank's recorded orders. It then looks for that order's
 * code on the screen. One test also sets the code's lifetime and checks the countdown, and the
 * other first switches to the savings account.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.banking.bankinglibrary.activities.MobileCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Mobile cash access codes against the stand-in's mobile cash service. */
@RunWith(RobolectricTestRunner.class)
public class MobileCashTest extends AppTest {

    @Test
    public void aCodeIsRequestedForAnAccountAndShown() throws Exception {
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        // Mobile Cash is further down the page: the user scrolls to it.
        Activity mobileCash = NavigationTest.entry(driver, more, "Mobile Cash");
        assertTrue(AppDriver.describe(mobileCash), mobileCash instanceof MobileCashActivity);
        String shown = HomeTest.texts(mobileCash);
        assertTrue(shown, shown.contains("Everyday Checking ...4821\nChange account\n"));
        // The lifetime is set before Get Code, so the order placed by the tap uses 45 minutes.
        bankserver.MobileCashRoutes.data.codeMinutes = 45;
        HomeTest.tap(driver, mobileCash, "Get Code");
        // Each test expects a single recorded order, the one this tap placed.
        Map<String, Object> order = bankserver.MobileCashRoutes.data.orders.get(0);
        assertEquals("4821", order.get("accountNumber"));
        // The screen shows the code with U+FEFF after each character, so the expected text is
        // built the same way before matching.
        String code = ((String) order.get("accessCode")).replaceAll("(.)", "$1\ufeff");
        shown = HomeTest.texts(mobileCash);
        Matcher left = Pattern.compile(code + "\nExpires in (\\d+):(\\d\\d)\n").matcher(shown);
        assertTrue(shown, left.find());
        // The bank's 45 minutes, give or take the time the test itself has run.
        int seconds = Integer.parseInt(left.group(1)) * 60 + Integer.parseInt(left.group(2));
        assertTrue(shown, seconds > 44 * 60 && seconds < 47 * 60);
        assertTrue(shown, shown.contains("Get New Code"));
    }

    @Test
    public void anotherAccountChosenGetsACode() throws Exception {
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        Activity mobileCash = NavigationTest.entry(driver, more, "Mobile Cash");
        // Change account opens the list of accounts; tapping an entry selects that account on the
        // same page.
        HomeTest.tap(driver, mobileCash, "Change account");
        HomeTest.tap(driver, mobileCash, "Account ending 9034");
        String shown = HomeTest.texts(mobileCash);
        assertTrue(shown, shown.contains("Rainy Day Savings ...9034\nChange account\n"));
        HomeTest.tap(driver, mobileCash, "Get Code");
        List<Map<String, Object>> orders = bankserver.MobileCashRoutes.data.orders;
        // If no order was placed, any dialog text explains the failure.
        assertEquals(AppDriver.dialog(), 1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals("9034", order.get("accountNumber"));
        String code = ((String) order.get("accessCode")).replaceAll("(.)", "$1\ufeff");
        assertTrue(HomeTest.texts(mobileCash), HomeTest.texts(mobileCash).contains(code + "\nExpires in "));
    }
}
