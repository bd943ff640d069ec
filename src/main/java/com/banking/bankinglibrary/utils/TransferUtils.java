package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.FilterPredicate;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.device.ServiceLocator;

/**
 * Transfer feature helpers.
 */
public final class TransferUtils {

    /**
     * The cutoff notice's pattern for the time of day it names.
     */
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * Submitting with this index sends the transfer itself; any other index asks the bank to check
     * it first (a test transfer, answered with the fee to confirm).
     */
    public static final int SUBMIT_INDEX = 10;

    /**
     * How a payment to a loan is applied, as the user picks it; the label is what the screen shows.
     */
    public enum LoanOverpaymentDisplayOption {
        /**
         * Keep this order the same as PaymentOptionType: getPaymentOptionType maps by ordinal,
         * e.g. ESCROW (3) to ESCROW and LOC_PAYDOWN (6) to PAYDOWN.
         */
        REGULAR(R.string.overpayment_regular),
        PRINCIPAL(R.string.overpayment_principal),
        INTEREST(R.string.overpayment_interest),
        ESCROW(R.string.overpayment_escrow),
        FEES(R.string.overpayment_fees),
        PAYOFF(R.string.overpayment_payoff),
        LOC_PAYDOWN(R.string.overpayment_loc_paydown);

        public final int labelResId;

        LoanOverpaymentDisplayOption(int labelResId) {
            this.labelResId = labelResId;
        }

        @Override
        public String toString() {
            // Any list or spinner that prints the option shows this label text.
            return Utils.getStringOrNull(labelResId);
        }
    }

    /**
     * The payment option the bank applies, one for each display option.
     */
    public enum PaymentOptionType {
        /**
         * Same count and order as LoanOverpaymentDisplayOption. Reordering or adding to only one
         * of them breaks the ordinal mapping.
         */
        REGULAR, PRINCIPAL_ONLY, INTEREST_ONLY, ESCROW, FEES, PAYOFF, PAYDOWN
    }

    /**
     * The kind of transfer sent: a test (checked, not made) or the transfer itself.
     */
    public enum TransferType {
        TEST_TRANSFER, TEST_LUCKY_TRANSFER, TEST_PAYOFF, TEST_LOC_PAYDOWN, TRANSFER, PAYOFF, LOC_PAYDOWN
    }

    /**
     * True when this build has transfers switched on.
     */
    public static boolean isEnabled() {
        return Utils.getBooleanResource(R.bool.transfer_enabled);
    }

    public static TransferConfiguration getConfiguration() {
        return ServiceLocator.getConfiguration(TransferConfiguration.class);
    }

    /**
     * The scheduled transfers get their own tab when the bank's transfer configuration says so.
     */
    public static boolean showTransferTabs() {
        // Without a configuration there are no tabs.
        TransferConfiguration configuration = getConfiguration();
        return configuration != null && configuration.isScheduledTransfersEnabled();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * True on a cutoff day once its cutoff time has passed: a transfer made now is processed on the
     * next business day.
     */
    public static boolean shouldShowTimeNotice() {
        TransferConfiguration configuration = getConfiguration();
        if (configuration == null || configuration.getCutoffTimes() == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Locale.US gives the English day name, e.g. "MONDAY", whatever the device language.
        String day = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US).toUpperCase(Locale.US);
        // Zero-padded 24-hour time, e.g. 9:05 gives "09:05", so comparing as text orders it like
        // clock time. This holds only against cutoffs written the same way.
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        for (TransferConfiguration.CutoffTimeConfig cutoff : configuration.getCutoffTimes()) {
            // At exactly the cutoff minute ("17:00" against "17:00") the notice already shows. A
            // cutoff with no time never matches.
            if (new FilterPredicate(day, 1).test(cutoff) && cutoff.getTime() != null && time.compareTo(cutoff.getTime()) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name the transfer screens show for an account.
     */
    public static String getAccountLabel(Account account) {
        // A null account gives an empty label, never null.
        return account == null ? "" : account.getAcctIdentifier();
    }

    /**
     * Loans take a payment option (regular, principal only, payoff, ...).
     */
    public static boolean isOverpaymentEligible(Account account) {
        return account != null && Account.AccountCategoryEnum.LOAN == account.getAccountCategoryEnum();
    }

    public static boolean isPayoffOption(LoanOverpaymentDisplayOption option) {
        return option == LoanOverpaymentDisplayOption.PAYOFF;
    }

    public static TransferType getTransferType(int index, LoanOverpaymentDisplayOption option) {
        // Only SUBMIT_INDEX sends the transfer; every other index gives a TEST_ type.
        boolean submit = index == SUBMIT_INDEX;
        // Payoff and LOC_PAYDOWN have test and sending types of their own. Every other option, and
        // null, uses the plain transfer types.
        if (option == LoanOverpaymentDisplayOption.PAYOFF) {
            return submit ? TransferType.PAYOFF : TransferType.TEST_PAYOFF;
        }
        if (option == LoanOverpaymentDisplayOption.LOC_PAYDOWN) {
            return submit ? TransferType.LOC_PAYDOWN : TransferType.TEST_LOC_PAYDOWN;
        }
        return submit ? TransferType.TRANSFER : TransferType.TEST_TRANSFER;
    }

    public static PaymentOptionType getPaymentOptionType(LoanOverpaymentDisplayOption option) {
        // Null gives index 0, REGULAR.
        return PaymentOptionType.values()[option == null ? 0 : option.ordinal()];
    }

    /**
     * The option's code in a transfer request body.
     */
    public static String toRequestOptionCode(PaymentOptionType type) {
        // The code is the constant's name, so renaming a constant changes what the request
        // carries. Null falls back to "REGULAR".
        return type == null ? PaymentOptionType.REGULAR.name() : type.name();
    }

    public static int getTitleResId(int index) {
        // Same SUBMIT_INDEX split as getTransferType: submit texts when sending, check texts for
        // every other index.
        return index == SUBMIT_INDEX ? R.string.transfer_progress_submit_title : R.string.transfer_progress_check_title;
    }

    public static int getMessageResId(int index) {
        return index == SUBMIT_INDEX ? R.string.transfer_progress_submit_message : R.string.transfer_progress_check_message;
    }

    /**
     * The typed amount as the bank takes it ("1,234.5" and "$1,234.50" give "1234.50"); text that is
     * no number gives "".
     */
    public static String normalizeAmount(String text) {
        if (text == null) {
            return "";
        }
        // "$1,234.5" becomes "1234.5" here. Surrounding spaces are trimmed after stripping.
        String plain = text.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            // HALF_UP to two places: "10.005" gives "10.01" and "7" gives "7.00". "1e3" is
            // accepted and gives "1000.00".
            return new BigDecimal(plain).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
