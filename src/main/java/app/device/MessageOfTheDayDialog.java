/*
 * Shows the configured message of the day in a modal dialog with clickable links, and reports
 * whether that message differs from the MESSAGE_OF_THE_DAY preference. getMessageOfTheDay2 takes
 * the text from LoginPageConfiguration when login config is enabled, and from
 * FISpecificConfiguration otherwise. The dialog shows the current-locale text, while the
 * comparison uses the default-locale text.
 */
package app.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

public final class MessageOfTheDayDialog {
    public static void showMessageOfTheDayDialog(FragmentActivity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder motdDialogBuilder = new AlertDialog.Builder(activity);
        SpannableString spannableString = null;
        // Html.fromHtml with flag 0 (legacy mode) turns the markup, including anchor tags, into
        // spans.
        CharSequence messageOfTheDay = Html.fromHtml(getMessageOfTheDay2(false), 0);
        if (messageOfTheDay == null) {
            spannableString = new SpannableString("");
        } else {
            SpannableString styledText = new SpannableString(messageOfTheDay);
            // Anchor spans from the HTML are saved with their ranges before Linkify runs, because
            // Linkify.addLinks removes existing URLSpans from a Spannable. The loop after it puts
            // them back at the same start and end.
            HashMap<URLSpan, Pair<Integer, Integer>> urlSpans = new HashMap<>();
            URLSpan[] existingUrls = (URLSpan[]) styledText.getSpans(0, messageOfTheDay.length(), URLSpan.class);
            if (existingUrls != null) {
                for (URLSpan existingUrl : existingUrls) {
                    urlSpans.put(existingUrl, new Pair<>(styledText.getSpanStart(existingUrl), styledText.getSpanEnd(existingUrl)));
                }

            }
            // Mask 15 is WEB_URLS, EMAIL_ADDRESSES, PHONE_NUMBERS and MAP_ADDRESSES (1+2+4+8),
            // which is Linkify.ALL.
            Linkify.addLinks(styledText, 15);
            for (URLSpan span : urlSpans.keySet()) {
                int start = urlSpans.get(span).first;
                int end = urlSpans.get(span).second;
                styledText.setSpan(span, start, end, span.getSpanTypeId());
            }

            spannableString = styledText;
        }
        motdDialogBuilder.setMessage(spannableString);
        // The dialog cannot be cancelled or closed by an outside touch, so only the Close button,
        // which calls the listener, dismisses it.
        motdDialogBuilder.setCancelable(false);
        motdDialogBuilder.setNegativeButton(Utils.getStringOrNull(R.string.close), listener);

        // show it
        Dialog motdDialog = motdDialogBuilder.create();
        motdDialog.setCanceledOnTouchOutside(false);
        // The message TextView exists only after show(), so LinkMovementMethod, which makes the
        // spans clickable, and the 1.5 line spacing are applied afterwards.
        motdDialog.show();

        ((TextView) motdDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) motdDialog.findViewById(android.R.id.message)).setLineSpacing(0, 1.5f);
        motdDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A missing preference reads as "", so any non-empty default-locale message counts as new.
     */
    public static boolean hasNewMessageOfTheDay() {
        return !SharedPrefs.getString("MESSAGE_OF_THE_DAY", "").equals(getMessageOfTheDay2(true));
    }

    /**
     * forStorage picks the default-locale string, otherwise the string for Utils.getLocaleCode().
     * Returns "" when login config is enabled but no LoginPageConfiguration is available.
     */
    public static String getMessageOfTheDay2(boolean forStorage) {
        String motdMessage = "";
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration loginSpecificConfiguration = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            if (loginSpecificConfiguration != null) {
                if (forStorage) {
                    motdMessage = loginSpecificConfiguration.getLoginMessageMap().getStringForDefaultLocale();
                } else {
                    motdMessage = loginSpecificConfiguration.getLoginMessageMap().getStringForLocale(Utils.getLocaleCode());
                }
            }
        } else {
            FISpecificConfiguration fiConfiguration = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            motdMessage = fiConfiguration.getMessageOfTheDay();
        }
        return motdMessage;
    }
}
