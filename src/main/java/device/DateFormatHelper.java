package device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for display with a pattern, in the device's locale and time zone.
 */
public final class DateFormatHelper {

    public static String format(String pattern, Date date) {
        // A new formatter on every call, because SimpleDateFormat instances keep state and must
        // not be shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
