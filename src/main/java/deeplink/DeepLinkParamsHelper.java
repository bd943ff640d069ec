package deeplink;

import android.content.Context;
import android.net.Uri;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import app.device.QuickLinkHelper;
import app.device.SharedPrefs;

/**
 * The parameters of the deep link being followed: the link's own query parameters and what the
 * app learnt about it (where it leads, its name, whether it is valid), kept until the link is
 * done with.
 */
public final class DeepLinkParamsHelper {

    /** The parameters of the link being followed; empty when there is none. */
    public static final Hashtable<String, String> params = new Hashtable<>();

    public final Context context;

    public DeepLinkParamsHelper(Context context) {
        this.context = context;
    }

    /** The link's query parameters; one without a value is left out. */
    public static Hashtable<String, String> getQueryParams(Uri uri) {
        // Hashtable refuses null values, hence the check below.
        Hashtable<String, String> query = new Hashtable<>();
        // For a repeated name only the first value is kept, e.g. "?a=1&a=2" gives a=1.
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                query.put(name, value);
            }
        }
        return query;
    }

    /** What the app knows of the link: its address, its quick link name and whether it is valid. */
    public static Map<String, String> buildLinkParams(Uri uri, Boolean isValid) {
        Map<String, String> link = new HashMap<>();
        link.put("link_url", uri.toString());
        String linkName = QuickLinkHelper.getLinkName(uri);
        // Without a quick link name the key is left out, not set to null.
        if (linkName != null) {
            link.put("link_name", linkName);
        }
        // A null isValid is stored as the text "null".
        link.put("link_valid", String.valueOf(isValid));
        return link;
    }

    public static void storeParams(Hashtable<String, String> linkParams) {
        // This replaces rather than merges, so no key from the previous link survives.
        params.clear();
        params.putAll(linkParams);
    }

    /** The link is done with: its parameters go, and so does the link if it waited for a sign-in. */
    public static void clearLinkState(Uri uri) {
        params.clear();
        // Only the waiting link whose label equals this uri's text is removed; a different waiting
        // link stays.
        if (QuickLinkHelper.getLastUnauthorisedLink() != null
                && uri.toString().equals(QuickLinkHelper.getLastUnauthorisedLink().label)) {
            SharedPrefs.remove("LAST_UNAUTHORISED_APP_LINK");
        }
    }

    /** Logs the click on the link with the bank; the listener gets the bank's answer. */
    public static void registerListener(Uri uri, NetworkEventListener listener) {
        // No local state changes; only the listener hears the outcome.
        Utils.startNetworkRequest(QuickLinkHelper.buildRedirectLogInfo(uri), listener);
    }
}
