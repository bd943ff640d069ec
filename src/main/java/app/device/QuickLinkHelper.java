/*
 * Quick-link helpers keyed on the link's last path segment, lower-cased. getPageIdFromLink and
 * getLinkName compare that segment, ignoring case, with the QuickLinksConfiguration tokens. The
 * class also builds the redirect log record that DeepLinkRouter sends and supplies the
 * expired-link message and alert. It reads the JSON under LAST_UNAUTHORISED_APP_LINK to tell
 * whether that link is at most five minutes old.
 */
package app.device;

import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class QuickLinkHelper {
    /**
     * Shows a Sorry alert with the expired-link message, tagged with the activity's class name.
     */
    public static void showExpiredLinkAlert(IFSActivityController activityController) {
        AlertDialogFragment dialog =
                AlertDialogFragment.newInstance(
                        Utils.getStringOrNull(R.string.AlertTitle_Sorry),
                        -1,
                        QuickLinkHelper.getExpiredLinkErrorMessage2(),
                        new DialogConfirmationEvent());
        dialog.show(activityController.getSupportFragmentManager(), activityController.getClass().getName());
    }

    /**
     * Returns the page id of the first configured token that matches, or "" when none does.
     * DeepLinkRouter relies on the empty result to show the expired-link alert.
     */
    public static String getPageIdFromLink(Uri validLink) {
        String linkToken = getLowerCaseLastSegment(validLink.getPathSegments());

        QuickLinksConfiguration quickLinksConfig =
                (QuickLinksConfiguration) androidx.core.view.b1_2.K(QuickLinksConfiguration.class);
        for (QuickLinksConfiguration.QuickLink quickLink : quickLinksConfig.getTokens()) {
            if (quickLink.getToken().equalsIgnoreCase(linkToken)) {
                return quickLink.getPageId();
            }
        }
        return "";
    }

    public static String getExpiredLinkErrorMessage2() {
        QuickLinksConfiguration quickLinksConfig =
                (QuickLinksConfiguration) androidx.core.view.b1_2.K(QuickLinksConfiguration.class);
        String expiredLinkMessage = quickLinksConfig.getExpiredLinkErrorMessage();

        // A blank configured message falls back to the quick_link_default_error_message string
        // resource.
        if (Utils.isBlank(expiredLinkMessage)) {
            expiredLinkMessage = Utils.getStringOrNull(R.string.quick_link_default_error_message);
        }

        return expiredLinkMessage;
    }

    /**
     * Same token match as getPageIdFromLink, but returns the link name, or null when no token
     * matches.
     */
    public static String getLinkName(Uri link) {
        String linkToken = getLowerCaseLastSegment(link.getPathSegments());

        QuickLinksConfiguration quickLinksConfig =
                (QuickLinksConfiguration) androidx.core.view.b1_2.K(QuickLinksConfiguration.class);
        for (QuickLinksConfiguration.QuickLink quickLink : quickLinksConfig.getTokens()) {
            if (quickLink.getToken().equalsIgnoreCase(linkToken)) {
                return quickLink.getLinkName();
            }
        }
        return null;
    }

    public static LabeledTimestamp getLastUnauthorisedLink() {
        String stringLabeledTimeStamp = SharedPrefs.getString("LAST_UNAUTHORISED_APP_LINK");
        return (LabeledTimestamp) new com.google.gson.Gson().fromJson(stringLabeledTimeStamp, LabeledTimestamp.class);
    }

    /**
     * The record starts as a successful "Clicked Link" Quick Linking event with the full URI.
     * DeepLinkRouter later sets the landing page and, for a missing page, turns it into a failed
     * event. The link name is set only when a configured token matches.
     */
    public static GlobalLogInfoObj buildRedirectLogInfo(Uri uri) {
        GlobalLogInfoObj logObject = new GlobalLogInfoObj();
        logObject.setEventId("redirect");
        logObject.setAction("Clicked Link");
        logObject.setFeatureName("Quick Linking");
        logObject.setSuccess(true);
        logObject.setLocale(Utils.getStringOrNull(R.string.gl_supported_locale));
        logObject.setUrl(uri.toString());
        String linkName = QuickLinkHelper.getLinkName(uri);
        if (!TextUtils.isEmpty(linkName)) {
            logObject.setLinkName(linkName);
        }
        return logObject;
    }

    /**
     * DeepLinkRouter reaches these lookups only after isQuickLinkPath has confirmed at least three
     * segments.
     */
    public static String getLowerCaseLastSegment(List<String> pathSegments) {
        String lastSegment = pathSegments.get(pathSegments.size() - 1);
        return lastSegment.toLowerCase();
    }

    /**
     * The age is computed in whole seconds from the stored millisecond timestamp, and 300 seconds
     * is five minutes. For example, 299,900 ms old converts to 299 s and counts as recent, while
     * 301,000 ms gives 301 s and does not. A timestamp in the future gives a negative age and also
     * counts as recent.
     */
    public static boolean isLastUnauthorisedLinkRecent() {
        boolean lastLinkRecent = false;
        if (SharedPrefs.contains("LAST_UNAUTHORISED_APP_LINK")) {
            LabeledTimestamp lastUnauthorised = QuickLinkHelper.getLastUnauthorisedLink();
            long ageInSeconds =
                    TimeUnit.SECONDS.convert(System.currentTimeMillis() - lastUnauthorised.timestamp, TimeUnit.MILLISECONDS);
            if (ageInSeconds <= 300L) {
                lastLinkRecent = true;
            }
        }
        return lastLinkRecent;
    }
}
