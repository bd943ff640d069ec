/*
 * Tests the second sign-in step for users whose first step leads to verification screens instead
 * of home. Helpers chain the flow: confirmIdScreen signs mfauser in, codeScreen continues to the
 * code screen and enterCode submits a code. Each tap returns the screens reached, so an empty list
 * means the app stayed put. Session state is checked at each stage, since the user counts as
 * logged in only after the second step. Failures are read from the latest AlertDialog, or from a
 * dialog fragment when the app moves back to login.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;

import app.registry.SessionState;
import bankserver.MfaRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The second factor of a sign-in: numbers on file, one-time code, out-of-band approval. */
@RunWith(RobolectricTestRunner.class)
public class MfaTest extends AppTest {
    /** Signs in as the MFA user and returns the numbers-on-file screen. */
    public Activity confirmIdScreen() throws Exception {
        // mfauser passes the password step but lands on the numbers-on-file screen rather than
        // home.
        Activity screen = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "mfauser", "Summer2026!"));
        // The failure message carries the current screen's description and any alert text, to show
        // where the flow stopped.
        assertTrue(AppDriver.describe(driver.current) + dialog(), screen instanceof MFAConfirmIdActivity);
        return screen;
    }

    /**
     * The latest AlertDialog's message, or an empty string when none has been shown, so it can be
     * appended to assertion messages.
     */
    public static String dialog() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? "" : String.valueOf(((TextView) alert.findViewById(android.R.id.message)).getText());
    }

    /** The message of the dialog fragment the screen shows, or null. */
    public static String dialogFragmentMessage(FragmentActivity screen) {
        // Returns the message of the first dialog fragment that has a live dialog; a fragment
        // without a standard message view gives null.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView message = ((DialogFragment) fragment).getDialog().findViewById(android.R.id.message);
                return message == null ? null : message.getText().toString();
            }
        }
        return null;
    }

    /** Taps a button and returns the screens the app then reaches. */
    public List<Activity> tap(Activity screen, int buttonId) throws Exception {
        // Same pattern as sign-in: click, settle, then follow for up to 2000.
        screen.findViewById(buttonId).performClick();
        driver.settle();
        return driver.follow(2_000, 500);
    }

    public Activity codeScreen(Activity confirmId) throws Exception {
        // Continuing with the default channel is expected to open the code entry screen.
        Activity code = StartTest.last(tap(confirmId, R.id.mfa_continue));
        assertTrue(String.valueOf(code), code instanceof SecurityCodeActivity);
        return code;
    }

    public List<Activity> enterCode(Activity codeScreen, String code) throws Exception {
        ((EditText) codeScreen.findViewById(R.id.security_code_input)).setText(code);
        return tap(codeScreen, R.id.security_code_submit);
    }

    @Test
    public void confirmIdAndOneTimeCodeCompleteTheSignIn() throws Exception {
        Activity confirmId = confirmIdScreen();
        String screen = AppDriver.describe(confirmId);
        // Both numbers on file are shown masked down to their last four digits.
        assertTrue(screen, screen.contains("******0101"));
        assertTrue(screen, screen.contains("******0102"));
        // Reaching the second step does not yet sign the user in.
        assertFalse(SessionState.getInstance().loggedIn);

        Activity after = StartTest.last(enterCode(codeScreen(confirmId), "246810"));
        assertTrue(String.valueOf(after), after instanceof AccountDetailActivity);
        assertTrue(SessionState.getInstance().loggedIn);
        assertEquals("guid-mfauser", SessionState.getInstance().userId);
    }

    @Test
    public void aWrongCodeShowsItsMessageAndTheRightOneStillSignsIn() throws Exception {
        Activity code = codeScreen(confirmIdScreen());
        // An empty list means the wrong code left the code screen open.
        assertTrue(enterCode(code, "111111").isEmpty());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The security code you entered is incorrect.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(SessionState.getInstance().loggedIn);
        // The same code screen stays usable after the alert is dismissed.
        alert.dismiss();

        assertTrue(StartTest.last(enterCode(code, "246810")) instanceof AccountDetailActivity);
    }

    @Test
    public void tooManyWrongCodesLockTheUserOnTheLoginScreen() throws Exception {
        Activity code = codeScreen(confirmIdScreen());
        // The first two wrong codes keep the code screen; the third moves to login.
        enterCode(code, "111111");
        enterCode(code, "222222");
        Activity after = StartTest.last(enterCode(code, "333333"));
        assertTrue(String.valueOf(after), after instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
        // On login the lock message is shown by a dialog fragment rather than an AlertDialog,
        // hence this lookup.
        String shown = dialogFragmentMessage((FragmentActivity) after);
        assertTrue(shown, shown.startsWith("Your login is locked after too many unsuccessful attempts."));
        // The lock is also recorded on the bank's record for the user.
        assertEquals("LOCKED", server.bank.user("mfauser").status);
    }

    @Test
    public void noNumberOnFileAddsOneWithItsCode() throws Exception {
        // A user without a number on file is sent to the add-channel screen instead.
        Activity addChannel = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "newphoneuser", "Summer2026!"));
        assertTrue(String.valueOf(addChannel), addChannel instanceof MFAAddChannelActivity);
        ((EditText) addChannel.findViewById(R.id.tfrAmntEditTxt)).setText("555-010-9999");
        Activity code = StartTest.last(tap(addChannel, R.id.mfa_continue));
        assertTrue(String.valueOf(code), code instanceof SecurityCodeActivity);

        Activity after = StartTest.last(enterCode(code, "135790"));
        assertTrue(AppDriver.describe(driver.current) + dialog(), after instanceof AccountDetailActivity);
        // The bank keeps the typed number in its own format, as the user's only phone.
        assertEquals("[(555) 010-9999]", String.valueOf(server.bank.user("newphoneuser").phones));
    }

    @Test
    public void anApprovalCallCompletesTheSignInAndADeclinedOneDoesNot() throws Exception {
        Activity confirmId = confirmIdScreen();
        // Choosing the call channel before continuing leads to the polling screen instead of the
        // code screen.
        confirmId.findViewById(R.id.mfa_channel_oob).performClick();
        Activity poll = StartTest.last(tap(confirmId, R.id.mfa_continue));
        assertTrue(String.valueOf(poll), poll instanceof MFAPollStatusActivity);
        // While the call is unanswered, polling opens no screen within 6000.
        assertTrue(driver.follow(6_000, 500).isEmpty());

        // Declining the call to the first number moves the poll to the status screen; the test
        // expects 1 back from the call.
        assertEquals(1, MfaRoutes.answerCall(server.bank, "(555) 010-0101", false));
        Activity status = StartTest.last(driver.follow(6_000, 500));
        assertTrue(String.valueOf(status), status instanceof MFAOOBStatusActivity);
        assertTrue(AppDriver.describe(status).contains("This sign-in was not approved."));
        assertFalse(SessionState.getInstance().loggedIn);

        // Try again, from the numbers on file, and approve this time.
        status.findViewById(R.id.mfa_try_again).performClick();
        driver.settle();
        // Try again closes the status screen, so the numbers-on-file screen is reused for the next
        // continue.
        assertTrue(status.isFinishing());
        poll = StartTest.last(tap(confirmId, R.id.mfa_continue));
        assertTrue(String.valueOf(poll), poll instanceof MFAPollStatusActivity);
        assertEquals(1, MfaRoutes.answerCall(server.bank, "(555) 010-0101", true));
        // Approval makes the poll move on to the accounts page and signs the user in.
        assertTrue(StartTest.last(driver.follow(6_000, 500)) instanceof AccountDetailActivity);
        assertTrue(SessionState.getInstance().loggedIn);
    }
}
