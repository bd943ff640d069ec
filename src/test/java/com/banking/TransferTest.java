/*
 * Moves money through the app against the test bank server and checks both what the screens show
 * and what the server recorded: its transfers list and the per-user account maps with their
 * balances. Shared helpers open the Transfers tab, pick accounts from dialog lists, type an amount
 * and submit, and read a balance straight from the server. Screens that return results through
 * Android, the recipient page and the external payment flow, get those results handed over by hand
 * with receiveResult, and bank web pages are played with WebFlowsTest.Page.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.ApprovalDetailActivity;
import com.banking.bankinglibrary.activities.ApprovalsActivity;
import com.banking.bankinglibrary.activities.JackHenryZelleActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import zelle.sdk.ZelleActivity;

/**
 * Moving money: a transfer between the user's accounts, a loan payment option, a recipient,
 * business payment approvals, sending money to people, Zelle.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends AppTest {

    /** Signs jsmith in and opens the Transfers tab; returns its transfer page. */
    TransferFragment transfers() throws Exception {
        return transfers(HomeTest.home(driver));
    }

    /** Opens the Transfers tab from this screen; returns its transfer page. */
    TransferFragment transfers(Activity from) throws Exception {
        Activity screen = NavigationTest.tab(driver, from, "Transfers");
        assertTrue(AppDriver.describe(screen), screen instanceof TransferActivity);
        // The tab's activity holds the transfer page as a fragment under transfer_fragment_id; the
        // cast throws if another type is found there.
        return (TransferFragment) ((TransferActivity) screen).getFragment(R.id.transfer_fragment_id);
    }

    /** Taps the field and picks the account whose label starts with this in the list it shows. */
    void pick(TransferFragment page, int field, String account) throws Exception {
        page.rootView.findViewById(field).performClick();
        // The field opens an AlertDialog whose list holds the accounts; the latest dialog is the
        // one just shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Every item whose text starts with the label is clicked, so a prefix matching two
        // accounts clicks both and one matching none picks nothing.
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(account)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        // Lets the app react to the choice, such as showing the loan payment options, before the
        // next step.
        driver.settle();
    }

    /** Types the amount, taps Transfer; returns the confirmation (or message) dialog. */
    AlertDialog submit(TransferFragment page, String amount) throws Exception {
        // Types straight into the fragment's field; an empty string is passed through as is and
        // gets the app's own message.
        page.amountInput.setText(amount);
        page.rootView.findViewById(R.id.transfer_submit_button).performClick();
        driver.settle();
        // The latest dialog is either the confirmation to press or a validation message; callers
        // tell which by its text.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Looks the account up by its full identifier, label plus masked number, in the server's list
     * for guid-jsmith and returns the stored value as text, e.g. 2512.40, or null when no account
     * matches.
     */
    String balance(String account) {
        for (Map<String, Object> each : server.bank.accounts.get("guid-jsmith")) {
            if (account.equals(each.get("acctIdentifier"))) {
                return String.valueOf(each.get("currentBalance"));
            }
        }
        return null;
    }

    @Test
    public void aTransferOf25ShowsItsDetailAndBothBalancesChangeOnTheAccountsScreen() throws Exception {
        TransferFragment page = transfers();
        pick(page, R.id.transfer_from_account, "Everyday Checking");
        pick(page, R.id.transfer_to_account, "Rainy Day Savings");
        AlertDialog confirm = submit(page, "25");
        // The confirmation names the amount with two decimals and both accounts with their masked
        // numbers.
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Transfer $25.00 from Everyday Checking ...4821 to Rainy Day Savings ...9034?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        Activity detail = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(detail), detail instanceof TransferDetailActivity);
        String shown = HomeTest.texts(detail);
        // Amount, source, destination and confirmation number must appear as consecutive lines in
        // that order.
        assertTrue(shown, shown.contains("$25.00\nEveryday Checking ...4821\nRainy Day Savings ...9034\nConfirmation number TR1001.\n"));

        // Switching to the Accounts tab from the detail shows balances as they stand after the
        // transfer.
        Activity accounts = NavigationTest.tab(driver, detail, "Accounts");
        assertTrue(accounts instanceof AccountDetailActivity);
        String page2 = HomeTest.texts(accounts);
        assertTrue(page2, page2.contains("Everyday Checking ...4821\n$2,425.17\n"));
        assertTrue(page2, page2.contains("Rainy Day Savings ...9034\n$10,225.00\n"));
    }

    @Test
    public void anEmptyOrTooLargeAmountGetsTheCodesMessageAndSendsNothing() throws Exception {
        TransferFragment page = transfers();
        pick(page, R.id.transfer_from_account, "Everyday Checking");
        pick(page, R.id.transfer_to_account, "Rainy Day Savings");
        // An empty amount is rejected first; 10000.01 is one cent over the $10,000.00 limit the
        // second message names.
        submit(page, "");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enter an amount greater than zero."));
        submit(page, "10000.01");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("The amount cannot be more than $10,000.00."));
        // Neither rejection reaches the server: its transfer list stays empty and the checking
        // balance stays at 2512.40.
        assertTrue(server.transfers.transfers.isEmpty());
        assertEquals("2512.40", balance("Everyday Checking ...4821"));
    }

    @Test
    public void aLoanPaymentOptionIsSentAsChosenAndAPayoffPaysTheLoansPayoffAmount() throws Exception {
        TransferFragment page = transfers();
        pick(page, R.id.transfer_from_account, "Rainy Day Savings");
        pick(page, R.id.transfer_to_account, "Auto Loan");
        // Choosing a loan as the destination shows the payment options list.
        ListView options = page.rootView.findViewById(R.id.transfer_overpayment_list);
        assertTrue(options.isShown());
        // performItemClick with a null view hands position and id 1 to the list's listener; that
        // option is recorded by the server as PRINCIPAL_ONLY.
        options.performItemClick(null, 1, 1);
        submit(page, "100").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("PRINCIPAL_ONLY", server.transfers.transfers.get(0).get("paymentOptionType"));
        // After 100 toward principal the loan's stored balance is 8631.55, the sum the payoff
        // below must send.
        assertEquals("8631.55", balance("Auto Loan ...1177"));

        // The detail screen is left for Accounts and the Transfers tab reopened, giving a fresh
        // transfer page.
        page = transfers(NavigationTest.tab(driver, StartTest.last(driver.follow(1_000, 500)), "Accounts"));
        pick(page, R.id.transfer_from_account, "Rainy Day Savings");
        pick(page, R.id.transfer_to_account, "Auto Loan");
        options = page.rootView.findViewById(R.id.transfer_overpayment_list);
        // Position 5 is the payoff option: it hides the amount field, so Transfer is tapped with
        // no amount typed and the app supplies the payoff amount.
        options.performItemClick(null, 5, 5);
        assertTrue(!page.amountInput.isShown());
        page.rootView.findViewById(R.id.transfer_submit_button).performClick();
        driver.settle();
        // 8631.55 is shown grouped as $8,631.55, with the option's name on the next line.
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Transfer $8,631.55 from Rainy Day Savings ...9034 to Auto Loan ...1177?\nPayoff"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("PAYOFF", server.transfers.transfers.get(1).get("paymentOptionType"));
        // Paying the whole 8631.55 brings the stored loan balance to 0.00, and the second recorded
        // transfer carries PAYOFF.
        assertEquals("0.00", balance("Auto Loan ...1177"));
    }

    @Test
    public void aRecipientAddedOnTheBanksPageBecomesTheDestination() throws Exception {
        TransferFragment page = transfers();
        // The add-recipient link opens a web screen; its page is fetched with the headers the app
        // gave the web view.
        page.rootView.findViewById(R.id.transfer_add_recipient).performClick();
        Activity add = StartTest.last(driver.follow(1_000, 500));
        assertTrue(add instanceof AddIntraFIRecipientActivity);
        WebView web = add.findViewById(R.id.add_recipient_view);
        ShadowWebView shadow = shadowOf(web);
        WebFlowsTest.Page done = WebFlowsTest.Page.get(shadow.getLastLoadedUrl(), shadow.getLastAdditionalHttpHeaders())
                .submit(WebFlowsTest.map("name", "M. User", "accountId", "Checking ...3310"));
        // The callback carries success and the new recipient's id; the client takes it and the
        // screen finishes with a result.
        assertEquals("cma://addRecipient?success=true&id=R1001", done.callback());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, done.callback()));
        driver.settle();
        assertTrue(add.isFinishing());
        // Android hands the finished screen's result to the transfers screen that asked for it.
        Activity transfer = driver.activities.get(driver.activities.size() - 2).get();
        // The second-to-last entry of the driver's activity list is the transfer screen under the
        // add screen; it gets the finished screen's request intent, result code and result intent.
        shadowOf(transfer).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        driver.settle();
        // The delivered result makes the new recipient the destination field's text.
        assertEquals("Checking ...3310", ((android.widget.TextView) page.rootView.findViewById(R.id.transfer_to_account)).getText().toString());
    }

    /** Taps the approvals list's row at this position; returns what the list then shows. */
    String tapRow(ListView list, int position) throws Exception {
        // A row view built by the adapter with no recycled view is passed, so the listener gets a
        // view for that position; the dialog text it leads to is returned.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        driver.settle();
        return AppDriver.dialog();
    }

    @Test
    public void aPendingBusinessPaymentCanBeApprovedAndAnotherDeclined() throws Exception {
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        Activity approvals = StartTest.last(HomeTest.tap(driver, more, "Approvals"));
        assertTrue(AppDriver.describe(approvals), approvals instanceof ApprovalsActivity);
        ListView list = approvals.findViewById(R.id.approvals_list);
        // The adapter's view at position 1 reads Approve; position 3, tapped below, is the Decline
        // row.
        assertEquals("Approve", String.valueOf(((android.widget.TextView) list.getAdapter().getView(1, null, list)).getText()));
        assertTrue(AppDriver.dialog(), tapRow(list, 1).contains("Approve payment?"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        String shown = HomeTest.texts(approvals);
        assertTrue(shown, shown.contains("Payment to Acme Office Supply approved.\n"));
        // The first payment now reads APPROVED while the next stays PENDING, followed by its
        // Approve and Decline rows.
        assertTrue(shown, shown.contains("Acme Office Supply, $1,250.00 on 2026-12-18 (APPROVED)\nLakeside Payroll, $8,400.00 on 2026-12-20 (PENDING)\nApprove\nDecline\n"));

        // No leaves the payment as it is; Yes on Decline declines it.
        assertTrue(AppDriver.dialog(), tapRow(list, 3).contains("Decline payment?"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is No, so the payment stays PENDING.
        driver.settle();
        assertTrue(HomeTest.texts(approvals).contains("Lakeside Payroll, $8,400.00 on 2026-12-20 (PENDING)\n"));
        // The same row reopens the Decline dialog, answered Yes this time.
        tapRow(list, 3);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // A declined payment reads DECLINED and the next payment follows it in the list.
        assertTrue(HomeTest.texts(approvals), HomeTest.texts(approvals).contains("Lakeside Payroll, $8,400.00 on 2026-12-20 (DECLINED)\nCity Water"));

        // Row 0 is the first payment itself; tapping it opens its detail screen rather than a
        // dialog.
        tapRow(list, 0);
        Activity detail = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(detail), detail instanceof ApprovalDetailActivity);
        assertTrue(HomeTest.texts(detail), HomeTest.texts(detail).contains("Acme Office Supply\n$1,250.00 from Everyday Checking ...4821\nDelivery date 2026-12-18\nStatus APPROVED\n"));
    }

    /** Opens More → Send Money from this screen; returns the P2P screen. */
    Activity sendMoney(Activity from) throws Exception {
        Activity more = NavigationTest.tab(driver, from, "More");
        androidx.recyclerview.widget.RecyclerView items = more.findViewById(R.id.more_options_list);
        // Send Money sits at the end of More; scrolling there and settling gets its row laid out
        // before it is tapped by text.
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        driver.settle();
        Activity p2p = StartTest.last(HomeTest.tap(driver, more, "Send Money"));
        assertTrue(AppDriver.describe(p2p), p2p instanceof P2PActivity);
        return p2p;
    }

    @Test
    public void theP2PSupportAndARefusedRegistrationCallTheirNumbers() throws Exception {
        // newpayer is signed in from the login screen rather than through home; the P2P service
        // refuses this user's registration below.
        Activity p2p = sendMoney(StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "newpayer", "Summer2026!")));
        // A phone with a SIM card, the call permission granted.
        shadowOf(p2p.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        // Telephony and the CALL_PHONE grant are set so tapping Call starts an intent;
        // getNextStartedActivity takes it off the queue and its data is a tel: URI.
        shadowOf(p2p.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        assertTrue(HomeTest.texts(p2p), HomeTest.texts(p2p).contains("Questions about sending money? Money Movement Support answers at 8005550155.\nCall\n"));
        p2p.findViewById(R.id.p2p_fi_call).performClick();
        assertEquals("tel:8005550155", String.valueOf(shadowOf(p2p.getApplication()).getNextStartedActivity().getData()));

        // The refusal replaces the page with a call-us message and a second call button that dials
        // another number.
        HomeTest.tap(driver, p2p, "Register");
        assertTrue(HomeTest.texts(p2p), HomeTest.texts(p2p).contains("Sending money to people is not available for your account. Please call us.\nCall us\n"));
        p2p.findViewById(R.id.p2p_call_support).performClick();
        assertEquals("tel:8005550100", String.valueOf(shadowOf(p2p.getApplication()).getNextStartedActivity().getData()));
    }

    @Test
    public void afterP2PRegistrationSending10WithTheSecondFactorCodeLowersTheBalance() throws Exception {
        Activity p2p = sendMoney(HomeTest.home(driver));
        // jsmith registers; confirming the dialog finishes this P2P screen and starts a new one
        // holding the send page.
        HomeTest.tap(driver, p2p, "Register");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("You are registered to send money to people."));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        Activity send = StartTest.last(driver.follow(1_000, 500));
        assertTrue(p2p.isFinishing() && send instanceof P2PActivity && send != p2p);

        // The send page is the fragment in p2p_container of the new screen.
        P2PSendMoneyFragment page = (P2PSendMoneyFragment) ((P2PActivity) send).getSupportFragmentManager().findFragmentById(R.id.p2p_container);
        page.rootView.findViewById(R.id.p2p_account).performClick();
        // The account chooser is a plain Dialog, not an AlertDialog, so its list is found by
        // walking its window's view tree.
        ListView accounts = find(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getWindow().getDecorView());
        // Position 0 is Everyday Checking ...4821, the account named in the confirmation below.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        page.amountInput.setText("10");
        page.rootView.findViewById(R.id.p2p_send).performClick();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Send $10.00 to Ann Lee from Everyday Checking ...4821? Fee $0.00."));
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.p2p_confirm_send).performClick();
        // Confirming sends the payment, and the app then asks for a second-factor code sent by
        // email.
        driver.settle();

        assertTrue(HomeTest.texts(send), HomeTest.texts(send).contains("Enter the code we sent to your email."));
        ((android.widget.EditText) send.findViewById(R.id.p2p_second_factor_code)).setText("731904");
        // Submitting with the code completes the send.
        HomeTest.tap(driver, send, "Submit");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Sent $10.00 to Ann Lee (fee $0.00). Confirmation number P3001."));
        // 2512.40 minus 10.00 and a 0.00 fee leaves 2502.40 on the server.
        assertEquals("2502.40", balance("Everyday Checking ...4821"));
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, else the first ListView
     * among its children in order, or null when there is none.
     */
    static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theZelleScreenOpensTheZelleFlowWithTheBanksConfigurationAndClosesWhenItEnds() throws Exception {
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        androidx.recyclerview.widget.RecyclerView list = more.findViewById(R.id.more_options_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle();
        // The screens come back in opening order: first the app's own Zelle screen, last the flow
        // activity it started.
        java.util.List<Activity> opened = HomeTest.tap(driver, more, "Zelle");
        Activity zelle = opened.get(0);
        assertTrue(zelle instanceof JackHenryZelleActivity);
        Activity flow = StartTest.last(opened);
        assertTrue(AppDriver.describe(flow), flow instanceof ZelleActivity);
        // The flow is started with the user's Zelle configuration from the bank (jhaConfiguration).
        android.content.Intent started = flow.getIntent();
        // The four extras are joined with spaces and checked in one string, so an absent extra
        // shows as null in the failure.
        assertEquals("DI1001 mobile stand-in send", started.getStringExtra("fiId") + " " + started.getStringExtra("productId")
                + " " + started.getStringExtra("environment") + " " + started.getStringExtra("screen"));

        // The user leaves the flow; Android hands its result to the Zelle screen, which closes.
        HomeTest.tap(driver, flow, "Close");
        // Close finishes the flow, leaving a result code and intent behind.
        assertTrue(flow.isFinishing());
        // Handing that result to the app's screen is what makes it finish; the driver then reports
        // More as the screen left showing.
        shadowOf(zelle).receiveResult(started, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        driver.settle();
        assertTrue(zelle.isFinishing());
        assertEquals(more, driver.finished());
    }

    @Test
    public void aUserTheP2PServiceDoesNotKnowYetCanRegister() throws Exception {
        // cashuser is a signed-in user the P2P service has no record of; registering must still
        // succeed.
        Activity p2p = sendMoney(StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "cashuser", "Summer2026!")));
        HomeTest.tap(driver, p2p, "Register");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("You are registered to send money to people."));
    }
}
