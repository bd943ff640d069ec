package app.device;

import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;

/**
 * Amounts as the app shows them: currency text for a number, and the number back from text typed
 * or shown.
 */
public final class AmountFormatter {

    /**
     * The amount as currency text ("1234.5" gives "$1,234.50"); text that is not a number comes
     * back as it is.
     */
    public static String format(String amount) {
        return Utils.formatCurrency(amount);
    }

    /**
     * The amount as the app keeps it, a plain number ("40.0"), as the currency text shown for it
     * ("$40.00"); text that is not a number throws NumberFormatException.
     */
    public static String decrypt(String amount) {
        // BigDecimal writes exponent forms out in full: "4E+1" is formatted as "40". A null amount
        // throws NullPointerException.
        return format(new BigDecimal(amount.trim()).toPlainString());
    }

    /**
     * The number in an amount as typed or shown ("$1,234.50" gives 1234.5); text that holds none
     * throws NumberFormatException.
     */
    public static float parseAmount(String amount) {
        // The currency symbol and grouping commas are stripped before parsing. A null amount
        // throws NullPointerException.
        return Float.parseFloat(amount.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim());
    }
}
