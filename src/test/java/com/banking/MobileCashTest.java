package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.banking.bankinglibrary.activities.MobileCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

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
        HomeTest.tap(driver, mobileCash, "Get Code");
        Map<String, Object> order = bankserver.MobileCashRoutes.data.orders.get(0);
        assertEquals("4821", order.get("accountNumber"));
        String code = ((String) order.get("accessCode")).replaceAll("(.)", "$1\ufeff");
        shown = HomeTest.texts(mobileCash);
        assertTrue(shown, shown.contains(code + "\nExpires in "));
        assertTrue(shown, shown.contains("Get New Code"));
    }
}
