/*
 * Runs a cardless ATM withdrawal end to end on a device given a camera and camera permission. It
 * signs in as cashuser, opens Mobile Cash from the More tab, stages 60 from the checking account,
 * and then completes the withdrawal with a code fetched from the bank server's ATM route. The code
 * arrives as an ACTION_VIEW intent to the newest activity, the way the camera would hand over a
 * scanned link. The test then checks both the end screen and the interaction the bank recorded.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MCWActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.device.StagedFundingHelper;

/**
 * The cardless ATM withdrawal against the stand-in's ATMs, for a user whose account has a card, on a
 * device with a camera and Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class CardlessWithdrawalTest extends AppTest {

    @Test
    public void anAtmWithdrawalSetUpByQrGoesThroughTheServiceStatesToItsEndScreen() throws Exception {
        // The camera feature and permission are set before signing in, so the Mobile Cash screens
        // see a device whose camera may be used.
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "cashuser", "Summer2026!"));
        Activity more = NavigationTest.tab(driver, home, "More");
        Activity setup = NavigationTest.entry(driver, more, "Mobile Cash");
        assertTrue(AppDriver.describe(setup), setup instanceof MCWActivity);
        // Setup shows the account the withdrawal draws from; the same label is checked again on
        // the bank's record at the end.
        assertTrue(HomeTest.texts(setup), HomeTest.texts(setup).contains("From: Everyday Checking ...5501"));
        ((EditText) setup.findViewById(R.id.mobile_cash_amount)).setText("60");
        driver.settle();
        // Continue stages the amount on the same screen; the ready message confirms it before the
        // ATM step.
        HomeTest.tap(driver, setup, "Continue");
        assertTrue(HomeTest.texts(setup), HomeTest.texts(setup).contains("$60 is ready to withdraw."));
        Activity scan = StartTest.last(HomeTest.tap(driver, setup, "I'm at the ATM"));
        assertTrue(AppDriver.describe(scan), scan instanceof MCWQRSetupActivity);

        // At the ATM: it shows its code; the phone's camera opens the link, which Android hands to the
        // scan screen in front (singleTop).
        okhttp3.Request ask = new okhttp3.Request.Builder().url("http://localhost:" + bankserver.BankServer.PORT + "/mcw/atm/qr")
                .post(okhttp3.RequestBody.create("{\"atmId\": \"ATM-0042\"}", okhttp3.MediaType.get("application/json"))).build();
        // Asks the ATM route for a code for one ATM and reads the qr field of its JSON answer;
        // try-with-resources closes the response once its body is read.
        String code;
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(ask).execute()) {
            code = new Gson().fromJson(answer.body().string(), JsonObject.class).get("qr").getAsString();
        }
        // The last entry in driver.activities is the scan screen in front; newIntent hands it the
        // link instead of starting a new screen.
        driver.activities.get(driver.activities.size() - 1).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
        driver.settle();
        Activity withdrawal = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(withdrawal), withdrawal instanceof MCWServiceActivity);
        // The wait passed from signing in to the ATM to starting the withdrawal, then gave way to the end.
        assertEquals("Starting your withdrawal…", ((TextView) withdrawal.findViewById(R.id.wait_text)).getText().toString());
        String shown = HomeTest.texts(withdrawal);
        assertTrue(shown, shown.contains("Your withdrawal has started.") && shown.contains("You can log out now."));
        // The logout button is visible on the end screen, matching the text that says logging out
        // is now possible.
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.mobile_cash_logout).getVisibility());

        // The first interaction the ATM routes recorded holds the final state, the account label
        // and the amount with two decimals, so the typed "60" is stored as "60.00".
        Map<String, Object> interaction = bankserver.MCWRoutes.data.interactions.get(0);
        assertEquals("STARTED", interaction.get("state"));
        assertEquals("Everyday Checking ...5501", interaction.get("account"));
        assertEquals("60.00", interaction.get("amount"));
        // Once the withdrawal has started, no staged transaction may remain on the device.
        assertTrue("nothing is left staged", !StagedFundingHelper.hasActiveStagedTransaction());
    }
}
