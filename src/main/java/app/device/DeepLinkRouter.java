/*
 * Routes an incoming quick-link URI to an app screen. handleDeepLink first checks the path shape
 * with isQuickLinkPath and resolves the last path segment to a page id through QuickLinkHelper. It
 * then either maps that id through staticNavigationItems to a built-in screen or looks it up as a
 * configured navigation item. A routed link stores its query and link parameters with
 * DeepLinkParamsHelper, builds a redirect log record and passes it to Utils.startNetworkRequest
 * with a listener for the navigation. A token that matches no page id clears the link state and
 * shows the expired-link alert.
 */
package app.device;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import collection.CompactMap;
import deeplink.DeepLinkParamsHelper;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public final class DeepLinkRouter {
    /**
     * Helper built from the constructor's context. handleDeepLink uses only DeepLinkParamsHelper's
     * static methods, not this instance.
     */
    public final DeepLinkParamsHelper navigator;

    public DeepLinkRouter(Context context) {
        this.navigator = new DeepLinkParamsHelper(context);
    }

    /**
     * Keys are looked up with landingPage.toLowerCase(), so a configured page id of "Accounts"
     * finds the ACCOUNTS entry.
     */
    public static final CompactMap<String, StaticNavigationItem> staticNavigationItems = new CompactMap<String, StaticNavigationItem>() {
        {
            put("accounts", StaticNavigationItem.ACCOUNTS);
            put("transfers", StaticNavigationItem.TRANSFERS);
            put("billpay", StaticNavigationItem.BILLPAY);
            put("rdc", StaticNavigationItem.RDC);
            put("p2p", StaticNavigationItem.P2P);
            put("rewards", StaticNavigationItem.REWARDS);
            put("settings", StaticNavigationItem.SETTINGS);
            put("messages", StaticNavigationItem.MESSAGES);
            put("locations", StaticNavigationItem.LOCATIONS);
            put("receipts", StaticNavigationItem.RECEIPTS);
            put("NYDIG", StaticNavigationItem.NYDIG);
        }
    };

    /**
     * Accepts paths whose third- and second-to-last segments are "ql" followed by "pers" or "all",
     * compared without case; the last segment is the link token. Example: /x/ql/all/abc123 gives
     * segments [x, ql, all, abc123] of size 4, so index 1 is "ql", index 2 is "all", and the
     * result is true. A null URI or fewer than three segments gives false.
     */
    public static boolean isQuickLinkPath(Uri uri) {
        boolean isMyQuickLinks = false;
        if (uri == null) {
            return false;
        } else {
            List<String> prefersPathSegments = uri.getPathSegments();
            if (prefersPathSegments.size() >= 3 && "pers".equalsIgnoreCase(prefersPathSegments.get(prefersPathSegments.size() - 2)) && "ql".equalsIgnoreCase(prefersPathSegments.get(prefersPathSegments.size() - 3))) {
                isMyQuickLinks = true;
            }
            boolean isQuickLinkPage = false;
            if (prefersPathSegments.size() >= 3 && "all".equalsIgnoreCase(prefersPathSegments.get(prefersPathSegments.size() - 2)) && "ql".equalsIgnoreCase(prefersPathSegments.get(prefersPathSegments.size() - 3))) {
                isQuickLinkPage = true;
            }
            return isMyQuickLinks || isQuickLinkPage;
        }
    }

    /**
     * URIs that fail isQuickLinkPath are ignored with no side effects. An empty page id means no
     * configured token matched the link's last segment.
     */
    public final void handleDeepLink(IFSActivityController activityController, Uri uri) {
        if (isQuickLinkPath(uri)) {
            String landingPage = QuickLinkHelper.getPageIdFromLink(uri);

            if (!TextUtils.isEmpty(landingPage)) {
                // Built-in screen branch. Routing goes ahead only if NavigationManager currently
                // holds an item with the static screen's id.
                if (staticNavigationItems.containsKey(landingPage.toLowerCase())) {
                    StaticNavigationItem pageId = staticNavigationItems.getOrDefault(landingPage.toLowerCase(), null);
                    if (pageId != null) {
                        LinkedHashMap<String, Item> navigationItems = NavigationManager.navigationItems;
                        Item navigationItem = NavigationManager.findItem(pageId.getId());
                        if (navigationItem != null) {
                            // A new Item carries the static screen's id and type into
                            // NavigationItemListener, together with the activity controller that
                            // will show it.
                            Item item = new Item("0", pageId.getId(), pageId.getType());
                            Hashtable<String, String> params = DeepLinkParamsHelper.getQueryParams(uri);
                            IfsAppParameter key = IfsAppParameter.DESTINATION;
                            // DESTINATION is set to the raw page id before the link parameters are
                            // merged in. Hashtable.putAll replaces equal keys, so a DESTINATION
                            // key from buildLinkParams would win.
                            params.put(key.getValue(), landingPage);
                            params.putAll(DeepLinkParamsHelper.buildLinkParams(uri, Boolean.TRUE));
                            DeepLinkParamsHelper.storeParams(params);
                            NavigationItemListener navigationHandler = new NavigationItemListener(activityController, item);
                            GlobalLogInfoObj gl_log_info = QuickLinkHelper.buildRedirectLogInfo(uri);
                            gl_log_info.setLandingPage(landingPage);

                            // Returning here skips the clean-up below, which runs only when the
                            // static screen is absent from the navigation items.
                            Utils.startNetworkRequest(gl_log_info, navigationHandler);
                            return;
                        }
                    }
                    // Reached when the static screen is not in the current navigation. The link
                    // state is cleared but no alert is shown.
                    DeepLinkParamsHelper.clearLinkState(uri);
                    DeepLinkParamsHelper.registerListener(uri, new EmptyNetworkEventListener());
                } else {
                    // Configured-page branch. The page id is looked up directly among the
                    // navigation items, and the request is sent whether or not it is found.
                    Hashtable<String, String> params = DeepLinkParamsHelper.getQueryParams(uri);

                    boolean isValid = false;
                    Item navigationItem = NavigationManager.findItem(landingPage);
                    IfsAppParameter key = IfsAppParameter.DESTINATION;
                    // A found item marks the link valid and records DESTINATION as the page id
                    // formatted with the item's label. A missing item records the not-available
                    // format, and isValid stays false for buildLinkParams.
                    if (navigationItem != null) {
                        isValid = true;
                        String navItemFetchLabel = navigationItem.fetchLabel();
                        IfsAppParameter destination_sso_value = IfsAppParameter.DESTINATION_SSO_VALUE;
                        params.put(key.getValue(), destination_sso_value.format(landingPage, navItemFetchLabel));
                    } else {
                        IfsAppParameter destination_sso_not_available = IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE;
                        params.put(key.getValue(), destination_sso_not_available.format(landingPage));
                    }
                    params.putAll(DeepLinkParamsHelper.buildLinkParams(uri, isValid));
                    DeepLinkParamsHelper.storeParams(params);
                    NavigationEventListener navigationHandler = new NavigationEventListener(landingPage);
                    GlobalLogInfoObj gl_log_info = QuickLinkHelper.buildRedirectLogInfo(uri);

                    // The log record repeats the same lookup. A missing item turns the redirect
                    // record into a failed "Expired Link" event that carries the configured
                    // expired-link message.
                    Item logNavigationItem = NavigationManager.findItem(landingPage);
                    IfsAppParameter destination_sso_value = IfsAppParameter.DESTINATION_SSO_VALUE;
                    IfsAppParameter destination_sso_not_available = IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE;
                    if (logNavigationItem != null) {
                        String navItemFetchLabel = logNavigationItem.fetchLabel();
                        gl_log_info.setLandingPage(destination_sso_value.format(landingPage, navItemFetchLabel));

                    } else {
                        gl_log_info.setLandingPage(destination_sso_not_available.format(landingPage));
                        gl_log_info.setSuccess(false);
                        gl_log_info.setAction("Expired Link");
                        gl_log_info.setMessage(QuickLinkHelper.getExpiredLinkErrorMessage2());
                    }
                    Utils.startNetworkRequest(gl_log_info, navigationHandler);

                }
            } else {
                // No configured token matched, so the link is treated as expired: the state is
                // cleared, a listener that ignores events is registered, and the alert is shown on
                // the activity.
                DeepLinkParamsHelper.clearLinkState(uri);
                DeepLinkParamsHelper.registerListener(uri, new EmptyNetworkEventListener());
                QuickLinkHelper.showExpiredLinkAlert(activityController);
            }
        }
    }
}
