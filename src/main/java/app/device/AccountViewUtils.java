/*
 * Builds the text shown for account rows by choosing, per account category, which balance string
 * to format, and it also builds a joint-owner label. getBalanceText dispatches to
 * getDisplayBalance, getCashAdvanceText and getPaymentOrBalance, and getCashAdvanceText can itself
 * fall back to getPaymentOrBalance. setTextOrHide and collectVisibleText work on the views: the
 * first shows or hides a TextView depending on its text, and the second joins the text of the
 * visible views for accessibility. All methods are static and keep no state between calls.
 */
package app.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

public final class AccountViewUtils {

    /**
     * Returns "" when accessibility is off. Views are read in the order 1, 3, 2, 4, not in
     * parameter order. Each non-null visible view adds a space, its text and a carriage return, so
     * visible views 1 and 2 holding "A" and "B" give " A\r B\r".
     */
    public static String collectVisibleText(TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        if (!AccessibilityHelper.isAccessibilityEnabled(Utils.context)) return "";

        StringBuilder sb = new StringBuilder();
        if (textView1 != null && textView1.getVisibility() == View.VISIBLE) sb.append(" ").append(textView1.getText()).append("\r");
        if (textView3 != null && textView3.getVisibility() == View.VISIBLE) sb.append(" ").append(textView3.getText()).append("\r");
        if (textView2 != null && textView2.getVisibility() == View.VISIBLE) sb.append(" ").append(textView2.getText()).append("\r");
        if (textView4 != null && textView4.getVisibility() == View.VISIBLE) sb.append(" ").append(textView4.getText()).append("\r");
        return sb.toString();
    }

    /**
     * Category matching ignores case, except TIERED_LOAN, which must match exactly. An unmatched
     * category returns "". CROSS_USER_ACCOUNT returns a localized label rather than a formatted
     * amount. account must not be null.
     */
    public static String getBalanceText(Account account, int numAccounts) {
        String balanceText = "";
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            balanceText = AmountFormatter.format(getDisplayBalance(account));
        }
        else if ("LOAN".equalsIgnoreCase(account.getCategory())) {
            // Credit-card loans take the cash-advance path and other loans take the payment path,
            // and both results then go through AmountFormatter.
            if (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
                balanceText = AmountFormatter.format(getCashAdvanceText(account, numAccounts));
            } else {
                balanceText = AmountFormatter.format(getPaymentOrBalance(account, numAccounts));
            }
        }
        else if ("TIERED_LOAN".equals(account.getCategory())) {
            balanceText = AmountFormatter.format(
                    account.hasAvailableBalance()
                            ? account.getAvailableBalance()
                            : account.getCurrentBalance());
        }
        else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            balanceText = AmountFormatter.format(account.getCurrentBalance());
        }
        else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            balanceText = Utils.getStringOrNull(R.string.Transfer_linked);
        }

        return balanceText;
    }

    /**
     * When numAccounts is exactly 100, the available cash advance is used if the
     * AccountsConfiguration flag allows it and the account has one. Otherwise getPaymentOrBalance
     * is used with the same count, which then gives the available or current balance. Any other
     * count returns the current balance.
     */
    public static String getCashAdvanceText(Account account, int numAccounts) {
        String cashAdvanceText = null;
        if (numAccounts == 100) {
            if (((AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class)).shouldShowCashAdvanceAmounts()
                    && account.hasAvailableCashAdvance()) {
                cashAdvanceText = account.getAvailableCashAdvance();
            } else {
                cashAdvanceText = getPaymentOrBalance(account, numAccounts);
            }
        } else {
            cashAdvanceText = account.getCurrentBalance();
        }

        return cashAdvanceText;
    }

    /**
     * Falls back to the current balance when the available balance is null, empty or exactly the
     * string "0.00". "0" or "0.0" would be kept as they are.
     */
    public static String getDisplayBalance(Account account) {
        String displayBal = account.getAvailableBalance();
        if ( TextUtils.isEmpty(displayBal) || "0.00".equals(displayBal) ) {
            displayBal = account.getCurrentBalance();
        }
        return displayBal;
    }

    /**
     * Non-joint accounts return "". For a joint account with a first name, the result is the first
     * name and the owner joined by a space, so an empty owner leaves a trailing space ("Ann ").
     * Without a first name, the owner is returned unchanged, possibly null.
     */
    public static String getJointOwnerName(Account account) {
        final String firstName = account.getPrimaryHolderName();
        final String owner = account.getDisplayPrimaryMemberNumber();
        String name = "";

        if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())) {
            if (!TextUtils.isEmpty(firstName)) {
                name = String.format("%s %s", firstName, (TextUtils.isEmpty(owner) ? "" : owner));
            } else {
                name = owner;
            }
        }
        return name;
    }

    /**
     * When numAccounts is exactly 100, the result is the available balance if the account has one,
     * otherwise the current balance. For any other count, the result is the next payment, with the
     * current balance used when the next payment is null or empty.
     */
    public static String getPaymentOrBalance(Account account, int numAccounts) {
        String retValue = null;
        if (numAccounts == 100) {
            if (account.hasAvailableBalance()) {
                retValue = account.getAvailableBalance();
            } else {
                retValue = account.getCurrentBalance();
            }
        } else {
            retValue = account.getNextPayment();
            if (TextUtils.isEmpty(retValue)) {
                retValue = account.getCurrentBalance();
            }
        }
        return retValue;
    }

    /**
     * A null view is ignored. Blank text hides the view with GONE so it takes no space. Otherwise
     * the same string becomes both the text and the content description, so a screen reader reads
     * out the shown value.
     */
    public static void setTextOrHide(TextView view, String text) {
        if(view == null) {
            return;
        }
        if (Utils.isBlank(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            view.setContentDescription(text);
        }
    }

}
