package app.device;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the history screens show them.
 */
public final class DateDisplayUtils {

    private DateDisplayUtils() {
    }

    /**
     * The posted date as formatted by the caller (e.g. "Jul 04"), with its year added when the date
     * is not in the current year.
     */
    public static String formatPostedDate(String dateString, Date date) throws ParseException {
        // A missing argument is reported as a parse failure at offset 0, so callers handle only
        // one exception type.
        if (dateString == null || date == null) {
            throw new ParseException(String.valueOf(dateString), 0);
        }
        Calendar posted = Calendar.getInstance();
        posted.setTime(date);
        // Both years are read in the default time zone.
        if (posted.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return dateString;
        }
        return dateString + ", " + posted.get(Calendar.YEAR);
    }
}
