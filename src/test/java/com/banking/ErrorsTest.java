package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorHandler;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.google.gson.Gson;

import bankserver.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Errors the code's way: the error handlers and the error dialog. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest extends AppTest {

    /**
     * A restarted bank holds no sessions, so the session the app got at sign-in is unknown to it
     * and the next request is refused.
     */
    @Test
    public void aServerErrorShowsTheErrorDialog() throws Exception {
        Activity home = HomeTest.home(driver);
        // The bank restarts and has forgotten the session: the account's transactions are refused.
        server.stop();
        server = BankServer.start();
        // The refusal comes while the account's transactions load, so the dialog is looked for on
        // the detail screen, by its fragment tag.
        Activity detail = StartTest.last(HomeTest.tap(driver, home, "Everyday Checking"));
        assertNotNull(((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment"));
        String dialog = AppDriver.dialog();
        // Matching "Sorry" with its newline makes it a whole line of the dialog, not just the
        // start of a longer title.
        assertTrue(dialog, dialog.contains("Sorry\n") && dialog.contains("Please sign in again.\n"));
    }

    @Test
    public void theHandlersChooseTitleMessageAndAction() throws Exception {
        // As in the app, the bank's configuration (its error labels) is loaded before any handler runs.
        LoginTest.loginScreen(driver);
        BaseErrorHandler handler = new BaseErrorHandler();
        // A numeric code reads as a resource id: the bank's own message is shown under Sorry.
        ErrorStatus refused = handler.handleError(Status.STATUS_SERVER_ERROR, error("{errorCode:'25102', errorMessage:'No.'}"));
        assertEquals(ErrorStatus.Action.DISMISS, refused.action);
        assertEquals("Sorry", driver.app.getString(refused.statusContainer.titleResId));
        assertEquals("No.", refused.statusContainer.getMessage());
        // A bill pay error is told by its first validation error.
        assertEquals("On hold.", handler.handleError(Status.STATUS_SERVER_ERROR, new Gson().fromJson(
                "{errorCode:'25999', validationError:[{errorCode:'25108', errorMessage:'On hold.'}]}",
                BillPayErrorDataContainer.class)).statusContainer.getMessage());
        // Without a code, a 401 ends the session; without a network the user is told so and stays.
        assertEquals(ErrorStatus.Action.SESSION_TIMEOUT,
                handler.handleError(Status.STATUS_SERVER_ERROR, error("{httpStatusCode:401}")).action);
        // With no network there is no error body, so the handler is given null and must still
        // choose a message.
        ErrorStatus offline = handler.handleError(Status.STATUS_NO_NETWORK, null);
        assertEquals(ErrorStatus.Action.DISMISS, offline.action);
        assertTrue(offline.statusContainer.getMessage().startsWith("There is no internet connection."));
        // The last resort: a code with an "ER" text shows it and stays; another goes back with the
        // default text, or with the bank's own where the code is listed.
        DefaultErrorHandler last = DefaultErrorHandler.getInstance();
        // Called on the last-resort handler directly, so its own choice is checked apart from the
        // base handler's.
        ErrorStatus onHold = last.resolveFromStatus(Status.STATUS_SERVER_ERROR, error("{errorCode:'25108'}"));
        assertEquals(ErrorStatus.Action.DISMISS, onHold.action);
        assertEquals("Your access is on hold. Please contact us for help.", onHold.statusContainer.getMessage());
        ErrorStatus other = last.resolveFromStatus(Status.STATUS_SERVER_ERROR, error("{errorCode:'25999', errorMessage:'No.'}"));
        assertEquals(ErrorStatus.Action.BACK, other.action);
        // The default text continues past this prefix, so only its start is compared.
        assertTrue(other.statusContainer.getMessage().startsWith("We are unable to complete your request"));
        assertEquals("Locked.", last.resolveFromStatus(Status.STATUS_SERVER_ERROR,
                error("{errorCode:'25101', errorMessage:'Locked.'}")).statusContainer.getMessage());
    }

    /**
     * Gson accepts the single-quoted, unquoted-name JSON written in these tests. Fields missing
     * from the string keep their defaults, so each body sets only what the case needs.
     */
    public static ErrorDataContainer error(String json) {
        return new Gson().fromJson(json, ErrorDataContainer.class);
    }
}
