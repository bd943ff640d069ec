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
import com.banking.bankinglibrary.activities.JackHenryZelleActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import zelle.sdk.ZelleActivity;

/** Moving money: a transfer between the user's accounts, a loan payment option, a recipient, Zelle. */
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
        return (TransferFragment) ((TransferActivity) screen).getFragment(R.id.transfer_fragment_id);
    }

    /** Taps the field and picks the account whose label starts with this in the list it shows. */
    void pick(TransferFragment page, int field, String account) throws Exception {
        page.rootView.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(account)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        driver.settle();
    }

    /** Types the amount, taps Transfer; returns the confirmation (or message) dialog. */
    AlertDialog submit(TransferFragment page, String amount) throws Exception {
        page.amountInput.setText(amount);
        page.rootView.findViewById(R.id.transfer_submit_button).performClick();
        driver.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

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
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Transfer $25.00 from Everyday Checking ...4821 to Rainy Day Savings ...9034?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        Activity detail = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(detail), detail instanceof TransferDetailActivity);
        String shown = HomeTest.texts(detail);
        assertTrue(shown, shown.contains("$25.00\nEveryday Checking ...4821\nRainy Day Savings ...9034\nConfirmation number TR1001.\n"));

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
        submit(page, "");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enter an amount greater than zero."));
        submit(page, "10000.01");
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("The amount cannot be more than $10,000.00."));
        assertTrue(server.transfers.transfers.isEmpty());
        assertEquals("2512.40", balance("Everyday Checking ...4821"));
    }

    @Test
    public void aLoanPaymentOptionIsSentAsChosenAndAPayoffPaysTheLoansPayoffAmount() throws Exception {
        TransferFragment page = transfers();
        pick(page, R.id.transfer_from_account, "Rainy Day Savings");
        pick(page, R.id.transfer_to_account, "Auto Loan");
        ListView options = page.rootView.findViewById(R.id.transfer_overpayment_list);
        assertTrue(options.isShown());
        options.performItemClick(null, 1, 1);
        submit(page, "100").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("PRINCIPAL_ONLY", server.transfers.transfers.get(0).get("paymentOptionType"));
        assertEquals("8631.55", balance("Auto Loan ...1177"));

        page = transfers(NavigationTest.tab(driver, StartTest.last(driver.follow(1_000, 500)), "Accounts"));
        pick(page, R.id.transfer_from_account, "Rainy Day Savings");
        pick(page, R.id.transfer_to_account, "Auto Loan");
        options = page.rootView.findViewById(R.id.transfer_overpayment_list);
        options.performItemClick(null, 5, 5);
        assertTrue(!page.amountInput.isShown());
        page.rootView.findViewById(R.id.transfer_submit_button).performClick();
        driver.settle();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Transfer $8,631.55 from Rainy Day Savings ...9034 to Auto Loan ...1177?\nPayoff"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("PAYOFF", server.transfers.transfers.get(1).get("paymentOptionType"));
        assertEquals("0.00", balance("Auto Loan ...1177"));
    }

    @Test
    public void aRecipientAddedOnTheBanksPageBecomesTheDestination() throws Exception {
        TransferFragment page = transfers();
        page.rootView.findViewById(R.id.transfer_add_recipient).performClick();
        Activity add = StartTest.last(driver.follow(1_000, 500));
        assertTrue(add instanceof AddIntraFIRecipientActivity);
        WebView web = add.findViewById(R.id.add_recipient_view);
        ShadowWebView shadow = shadowOf(web);
        WebFlowsTest.Page done = WebFlowsTest.Page.get(shadow.getLastLoadedUrl(), shadow.getLastAdditionalHttpHeaders())
                .submit(WebFlowsTest.map("name", "M. User", "accountId", "Checking ...3310"));
        assertEquals("cma://addRecipient?success=true&id=R1001", done.callback());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, done.callback()));
        driver.settle();
        assertTrue(add.isFinishing());
        // Android hands the finished screen's result to the transfers screen that asked for it.
        Activity transfer = driver.activities.get(driver.activities.size() - 2).get();
        shadowOf(transfer).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        driver.settle();
        assertEquals("Checking ...3310", ((android.widget.TextView) page.rootView.findViewById(R.id.transfer_to_account)).getText().toString());
    }

    @Test
    public void theZelleScreenOpensTheZelleFlowThroughItsStandIn() throws Exception {
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        androidx.recyclerview.widget.RecyclerView list = more.findViewById(R.id.more_options_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle();
        java.util.List<Activity> opened = HomeTest.tap(driver, more, "Zelle");
        assertTrue(opened.get(0) instanceof JackHenryZelleActivity);
        Activity flow = StartTest.last(opened);
        assertTrue(AppDriver.describe(flow), flow instanceof ZelleActivity);
        assertTrue(HomeTest.texts(flow), HomeTest.texts(flow).contains("Zelle send (DI1001, stand-in)\nClose\n"));
    }
}
