/*
 * Signs in with a demo user id and checks that the account details come from the simulator's
 * answers; an empty session map shows the bank server was never asked to open a session.
 */
package com.banking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.banking.bankinglibrary.activities.AccountDetailActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A demo user id switches the app to the HTTP simulator and its bundled answers. */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest extends AppTest {
    @Test
    public void aDemoUserSignsInOnTheSimulatorsAnswers() throws Exception {
        Activity after = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "demo1", "anything"));
        assertTrue(after instanceof AccountDetailActivity);
        assertTrue(AppDriver.describe(after), AppDriver.describe(after).contains("Demo Checking ...0001"));
        assertTrue(server.bank.sessions.isEmpty());
    }
}
