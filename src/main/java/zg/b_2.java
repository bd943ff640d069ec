package zg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date text helper under its obfuscated name.
 */
public final class b_2 {

    /**
     * The template with its placeholder (such as "${HH:mm}") replaced by the date in the pattern.
     */
    public static String f(Date date, String template, String pattern) {
        // Every "${pattern}" in the template is replaced, and a template without one comes back
        // unchanged. Locale.US keeps names and digits in English, and the device's time zone
        // applies. A new formatter per call means no SimpleDateFormat is shared between threads.
        // Example: "Updated ${HH:mm}" with "HH:mm" at 14:05 gives "Updated 14:05".
        return template.replace("${" + pattern + "}", new SimpleDateFormat(pattern, Locale.US).format(date));
    }
}
