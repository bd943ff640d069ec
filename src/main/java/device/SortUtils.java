/*
 * Holds comparators for the app's lists; TransactionComparator sorts deposits by their transaction
 * dates.
 */
package device;

import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders the lists the app shows.
 */
public final class SortUtils {

    private SortUtils() {
    }

    /**
     * Newest deposit first; deposits without a date last.
     */
    public static final class TransactionComparator implements Comparator<RemoteDepositTransaction> {
        @Override
        public int compare(RemoteDepositTransaction a, RemoteDepositTransaction b) {
            Date x = a.getTransactionDate();
            Date y = b.getTransactionDate();
            if (x == null || y == null) {
                // Both null gives 0. Only x null gives 1, so a sorts after b; only y null gives
                // -1, so a sorts before b.
                return x == null ? (y == null ? 0 : 1) : -1;
            }
            // The arguments are swapped for descending order: x earlier than y gives a positive
            // value, so the newer b comes first.
            return y.compareTo(x);
        }
    }
}
