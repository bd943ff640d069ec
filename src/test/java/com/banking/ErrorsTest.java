package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ResourceErrorHandler;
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

    @Test
    public void aServerErrorShowsTheErrorDialog() throws Exception {
        Activity home = HomeTest.home(driver);
        // The bank restarts and has forgotten the session: the account's transactions are refused.
        server.stop();
        server = BankServer.start();
        Activity detail = StartTest.last(HomeTest.tap(driver, home, "Everyday Checking"));
        assertNotNull(((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment"));
        String dialog = AppDriver.dialog();
        assertTrue(dialog, dialog.contains("Service Error\n") && dialog.contains("We are unable to complete your request right now."));
    }

    @Test
    public void theHandlersChooseTitleMessageAndAction() {
        ResourceErrorHandler handler = new ResourceErrorHandler();
        // A 401 the app has no text for ends the session.
        assertEquals(ErrorStatus.Action.SESSION_TIMEOUT, handler.handleError(Status.STATUS_SERVER_ERROR,
                error("{errorCode:'25102', httpStatusCode:401}")).action);
        // A code with an "ER" text shows that text and stays on the screen.
        ErrorStatus onHold = handler.handleError(Status.STATUS_SERVER_ERROR, error("{errorCode:'25108', httpStatusCode:403}"));
        assertEquals(ErrorStatus.Action.DISMISS, onHold.action);
        assertEquals("Your access is on hold. Please contact us for help.", onHold.statusContainer.getMessage());
        // Another code goes back with the default text, or the bank's own where the code is listed.
        ErrorStatus other = handler.handleError(Status.STATUS_SERVER_ERROR, error("{errorCode:'25999', errorMessage:'No.'}"));
        assertEquals(ErrorStatus.Action.BACK, other.action);
        assertTrue(other.statusContainer.getMessage().startsWith("We are unable to complete your request"));
        assertEquals("Locked.", handler.handleError(Status.STATUS_SERVER_ERROR,
                error("{errorCode:'25101', errorMessage:'Locked.'}")).statusContainer.getMessage());
        // A bill pay error is told by its first validation error.
        BillPayErrorDataContainer billPay = new Gson().fromJson(
                "{errorCode:'25999', validationError:[{errorCode:'25108'}]}", BillPayErrorDataContainer.class);
        assertEquals("Your access is on hold. Please contact us for help.",
                handler.handleError(Status.STATUS_SERVER_ERROR, billPay).statusContainer.getMessage());
        // Without a network the user is told so and stays.
        ErrorStatus offline = handler.handleError(Status.STATUS_NO_NETWORK, null);
        assertEquals(ErrorStatus.Action.DISMISS, offline.action);
        assertTrue(offline.statusContainer.getMessage().startsWith("There is no internet connection."));
    }

    public static ErrorDataContainer error(String json) {
        return new Gson().fromJson(json, ErrorDataContainer.class);
    }
}
