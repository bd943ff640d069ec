/*
 * Runs bill pay end to end against the test bank server through AppDriver. Each test signs a user
 * in, opens the Bill Pay tab and drives screens by tapping, picking from action lists and filling
 * fields. It then checks both the texts each screen shows and the records the server keeps.
 * openBillPay and pick return the screens reached, so StartTest.last can take the newest, and
 * tapPayee settles the driver before returning. "newpayer" reaches the registration screen and
 * "jsmith" the payee list, whose first account shows 2,450.17 before paying.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayDisclosuresActivity;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Bill pay against the stand-in: registration, the disclosure, payees, payments and eBills. */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest extends AppTest {

    /** Signs the user in and opens bill pay from its tab; returns the screen it reaches. */
    public static List<Activity> openBillPay(AppDriver driver, String userId) throws Exception {
        // Signs in with the shared test password and takes the last screen the sign-in reached as
        // home.
        Activity home = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), userId, "Summer2026!"));
        // A one-item list, so callers take its screen with StartTest.last, as they do with the
        // other helpers' results.
        return java.util.Collections.singletonList(NavigationTest.tab(driver, home, "Bill Pay"));
    }

    /** Picks the entry with this label in the action list showing. */
    public static List<Activity> pick(AppDriver driver, String label) throws Exception {
        // Searches the latest dialog's view tree; with no dialog, or none holding a ListView, a
        // null is dereferenced and the test fails.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches on the adapter item's toString, so the label must equal it exactly.
            if (label.equals(adapter.getItem(i).toString())) {
                // Passes no row view, with the position also given as the id.
                list.performItemClick(null, i, i);
                driver.settle();
                // Follows one second of app time in half-second steps, collecting any screen the
                // pick opened.
                return driver.follow(1_000, 500);
            }
        }
        // Lists the dialog's texts so a failed lookup shows what was offered.
        throw new AssertionError(label + " not in " + AppDriver.dialog());
    }

    /**
     * Depth-first search that returns the first ListView, the view itself included, or null when
     * the tree holds none.
     */
    static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the payee row with this name on the bill pay screen. */
    static void tapPayee(AppDriver driver, Activity billPay, String name) throws Exception {
        ListView payees = (ListView) billPay.findViewById(R.id.bill_pay_payee_list);
        for (int i = 0; i < payees.getAdapter().getCount(); i++) {
            // Each row is built afresh by getView and cast to TextView; matching is by prefix, so
            // the first row starting with the name wins.
            if (payees.getAdapter().getView(i, null, payees).toString() != null
                    && ((android.widget.TextView) payees.getAdapter().getView(i, null, payees)).getText().toString().startsWith(name)) {
                payees.performItemClick(payees.getAdapter().getView(i, null, payees), i, i);
                driver.settle();
                return;
            }
        }
        // Lists the screen's texts so a missing payee shows which rows were there.
        throw new AssertionError(name + " not on " + AppDriver.describe(billPay));
    }

    @Test
    public void registrationLeadsToTheDisclosureAndAcceptingItShowsThePayees() throws Exception {
        // A user who has not registered is sent to the registration screen first.
        Activity registration = StartTest.last(openBillPay(driver, "newpayer"));
        assertTrue(AppDriver.describe(registration), registration instanceof BillPayRegistrationActivity);
        Activity disclosures = StartTest.last(HomeTest.tap(driver, registration, "Register"));
        String shown = HomeTest.texts(disclosures);
        assertTrue(shown, disclosures instanceof BillPayDisclosuresActivity);
        assertTrue(shown, shown.contains("Bill pay sends your payments on the date you choose"));
        Activity payees = StartTest.last(HomeTest.tap(driver, disclosures, "Accept"));
        assertTrue(HomeTest.texts(payees), payees instanceof BillPayActivity && HomeTest.texts(payees).contains("Metro Gas"));
    }

    @Test
    public void rejectingTheDisclosureTellsTheBankAndClosesIt() throws Exception {
        Activity registration = StartTest.last(openBillPay(driver, "newpayer"));
        Activity disclosures = StartTest.last(HomeTest.tap(driver, registration, "Register"));
        // Reject asks for confirmation first; its positive button confirms, and a second dialog
        // then reports the rejection.
        HomeTest.tap(driver, disclosures, "Reject");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("If you reject the disclosure, bill pay stays off."));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("You rejected the bill pay disclosure"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertTrue(disclosures.isFinishing());
        // The rejection reaches the server, whose customer record now holds REJECTED.
        assertEquals("REJECTED", bankserver.BillPayRoutes.data.customers.get("guid-newpayer").disclosureStatus);
    }

    @Test
    public void payingLowersTheBalanceAndThePaymentsDetailsEditAndHistoryOpen() throws Exception {
        Activity billPay = StartTest.last(openBillPay(driver, "jsmith"));
        tapPayee(driver, billPay, "City Power & Light");
        pick(driver, "Pay");
        // Picking Pay fills in the source account with its balance before the payment.
        assertTrue(HomeTest.texts(billPay), HomeTest.texts(billPay).contains("From: Everyday Checking ...4821 $2,450.17"));
        // An empty amount: the bank's validation error, in the code's words.
        billPay.findViewById(R.id.bill_pay_action).performClick();
        driver.settle();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enter the amount to pay."));
        // Dismissed so AppDriver.dialog stops reporting this error once the amount is entered.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) billPay.findViewById(R.id.bill_pay_input)).setText("40.00");
        billPay.findViewById(R.id.bill_pay_action).performClick();
        driver.settle();
        // Submitting opens the payment details screen, reached by following the app for a second.
        Activity details = StartTest.last(driver.follow(1_000, 500));
        String shown = HomeTest.texts(details);
        assertTrue(shown, details instanceof BillPayPaymentDetailsActivity && shown.contains("Amount: $40.00"));
        // The server's stored balance falls by the amount: 2,450.17 − 40.00 = 2,410.17, kept as
        // text.
        assertEquals("2410.17", server.bank.accounts.get("guid-jsmith").get(0).get("availableBalance"));
        Activity edit = StartTest.last(HomeTest.tap(driver, details, "Edit Payment"));
        assertTrue(HomeTest.texts(edit), edit instanceof BillPayEditPaymentActivity && HomeTest.texts(edit).contains("City Power & Light"));
        // Taps the details screen again even though the edit screen was opened over it; the
        // history lists the new payment as scheduled.
        Activity history = StartTest.last(HomeTest.tap(driver, details, "Payment History"));
        assertTrue(HomeTest.texts(history), history instanceof BillPayPayeeHistoryActivity && HomeTest.texts(history).contains("$40.00  SCHEDULED"));
    }

    @Test
    public void anEBillEnrolmentIsKept() throws Exception {
        Activity billPay = StartTest.last(openBillPay(driver, "jsmith"));
        tapPayee(driver, billPay, "Springfield Water");
        // Payee Details in the action list opens the payee's options screen, which shows the eBill
        // status.
        Activity options = StartTest.last(pick(driver, "Payee Details"));
        assertTrue(HomeTest.texts(options), options instanceof BillPayPayeeOptionsActivity && HomeTest.texts(options).contains("eBill: Not enrolled"));
        Activity enrolment = StartTest.last(HomeTest.tap(driver, options, "eBill"));
        HomeTest.tap(driver, enrolment, "Enroll in eBill");
        // Enrolling finishes the enrolment screen.
        assertTrue(enrolment.isFinishing());
        // The payee record at index 1 on the server is the one this enrolment is expected to
        // change to ACTIVE.
        assertEquals("ACTIVE", bankserver.BillPayRoutes.data.customers.get("guid-jsmith").payees.get(1).get("ebillStatus"));
    }
}
