package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;

import app.registry.SessionState;
import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with user id and password against the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    public BankServer server;
    public AppDriver driver;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start();
        driver = new AppDriver();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the app and waits for the login screen. */
    public static Activity loginScreen(AppDriver driver) throws Exception {
        driver.launch();
        Activity login = StartTest.last(driver.follow(10_000, 500));
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Types the credentials and taps Log In; returns the screens the app then reaches. */
    public static java.util.List<Activity> signIn(AppDriver driver, Activity login, String userId, String password) throws Exception {
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText(userId);
        ((EditText) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        driver.settle();
        return driver.follow(2_000, 500);
    }

    @Test
    public void theBanksUserSignsInAndReachesTheAccountsScreen() throws Exception {
        Activity after = StartTest.last(signIn(driver, loginScreen(driver), "jsmith", "Summer2026!"));
        assertTrue(after instanceof AccountDetailActivity);
        assertTrue(SessionState.getInstance().loggedIn);
        assertEquals("guid-jsmith", SessionState.getInstance().userId);
    }
}
