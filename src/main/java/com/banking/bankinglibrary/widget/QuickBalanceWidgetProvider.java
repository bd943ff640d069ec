/*
 * Drives the home screen quick balance widget: each refresh picks one of four widget states
 * (loading, content, error, enable) and renders it through updateWidgetViews into RemoteViews for
 * every widget id. onReceive handles the refresh button's own update action and screen-on or
 * unlock events, dropping the cached QuickBalanceWidgetDataContainer in SessionState before
 * calling onUpdate. onUpdate checks the network, the feature flags and the stored token, then
 * posts a message to WidgetLoadHandler, which fetches accounts through ApigeeConnection and, in
 * its callbacks, caches the balances and switches the widget to the list whose rows come from
 * QuickBalanceWidgetService, or to an error message.
 */
package com.banking.bankinglibrary.widget;

import app.device.SharedPrefs;
import app.device.AppNameProvider;
import app.device.ServiceLocator;
import device.DateFormatHelper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.activity.o_2;

import app.registry.SessionState;
import app.util.pair.NamePair;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.QuickBalanceManager;

import theme.ThemeColors;

import tracking.AnalyticsTracker;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Date;

/**
 * The app widget's provider for showing the list of quickbalance account information(Balance)
 */

public class QuickBalanceWidgetProvider extends AppWidgetProvider {

    /**
     * Layout selectors for updateWidgetViews; any other value makes it return without touching the
     * widget.
     */
    private static final int INDEX_WIDGET_LOADING = 0;
    private static final int INDEX_WIDGET_CONTENT = 1;
    private static final int INDEX_WIDGET_ERROR = 2;
    private static final int INDEX_WIDGET_ENABLE = 3;

    /**
     * The only message what value handleMessage acts on; other messages are dropped.
     */
    private static final int HANDLER_ACCOUNT_DISPLAY_WHAT = 1;

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance of this widget is placed, registering the widget as a known
        // feature.
        Utils.addKnownFeature("quick_balance_widget_feature");
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        // The refresh button's broadcast always reloads: cached balances are dropped first, then
        // every placed instance of this provider is updated; nothing happens when none are placed.
        if ("com.banking.bankinglibrary.widget.action.UPDATE".equals(intent.getAction())) {
            SessionState.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);
            final ComponentName widget = new ComponentName(context, QuickBalanceWidgetProvider.class);
            final int[] appWidgetIds = manager.getAppWidgetIds(widget);
            if (null != appWidgetIds && appWidgetIds.length > 0) {
                this.onUpdate(context, manager, appWidgetIds);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            QuickBalanceWidgetDataContainer dataContainer = (QuickBalanceWidgetDataContainer) SessionState.getInstance().getDataContainer(QuickBalanceWidgetDataContainer.class.getName());
            // Refresh when nothing is cached or the cached balances are older than the refresh time in minutes
            if (dataContainer == null
                    || (int) (Math.abs(System.currentTimeMillis() - SharedPrefs.getLong("widgetLastUpdatedTime")) / (1000 * 60))
                    >= Integer.parseInt(Utils.getStringOrNull(R.string.widget_refresh_time))) {
                // Worked example: with widget_refresh_time of 15 and a last update 1,200,000 ms
                // ago, the elapsed time is 20 minutes, so the cache is dropped and the widget
                // reloads; at 899,999 ms integer division gives 14 minutes and a cached widget is
                // left alone. Math.abs counts a clock moved backwards as elapsed time, and a
                // missing cache always reloads.
                SessionState.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
                final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                final ComponentName widget = new ComponentName(context, QuickBalanceWidgetProvider.class);
                final int[] appWidgetIds = manager.getAppWidgetIds(widget);
                if (null != appWidgetIds && appWidgetIds.length > 0) {
                    this.onUpdate(context, manager, appWidgetIds);
                }
            }
        }
    }

    @Override
    public final void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removing any widget instance drops the cached balances, even if other instances remain.
        SessionState.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
    }

    /**
     * A PendingIntent to launch our Activity.
     *
     * @param context Context
     * @return PendingIntent
     */
    public static PendingIntent createLaunchIntent(final Context context) {
        // Launches the app's SplashActivity as a launcher MAIN intent; every call builds an equal
        // intent with request code 0, so the system hands back the same PendingIntent each time.
        final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
        return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        //error message if network is not available
        if (SharedPrefs.getBoolean("is_quickbalance_on", false)) {
            // Reached only while quick balance is on; when it is off the network is not checked
            // and the widget goes to the enable message below.
            final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            boolean isNetworkAvailable = null != networkInfo && networkInfo.isConnected();
            if (!isNetworkAvailable) {
                final String error = Utils.getStringOrNull(R.string.AlertMessage_NetworkErrorInternet);
                updateWidgetViews(context, INDEX_WIDGET_ERROR, appWidgetIds, error);
                return;
            }
        }

        // Both the config flag and the stored is_quickbalance_on switch must be on; otherwise the
        // widget shows the enable message with its go-to-app button.
        if (QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig()
                && SharedPrefs.getBoolean("is_quickbalance_on", false)) {
            String quickBalanceMessage = Utils.getStringOrNull(R.string.qb_widget_loading);
            // Loading is shown on all widgets at once, with the refresh button swapped for its
            // disabled twin until the fetch result is rendered.
            updateWidgetViews(context, INDEX_WIDGET_LOADING, appWidgetIds, quickBalanceMessage);
            String sessionCookie = SharedPrefs.getString("qb_oauth_token");
            final FISpecificConfiguration fiSpecificConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            // The fetch needs the widget enabled in FISpecificConfiguration and a non-empty stored
            // token; the token travels to the handler as the message object.
            if (fiSpecificConfig.getQuickBalance().getQuickBalanceWidget().isEnabled()
                    && !TextUtils.isEmpty(sessionCookie)) {
                Handler handler = new WidgetLoadHandler(context, appWidgetIds);
                Message msg = handler.obtainMessage(HANDLER_ACCOUNT_DISPLAY_WHAT, sessionCookie);
                // The handler is bound to the calling thread's looper, so the fetch runs on that
                // thread after onUpdate returns, not inside it.
                handler.sendMessage(msg);
            } else {
                Utils.refreshLogSetting();
                quickBalanceMessage = Utils.getStringOrNull(R.string.qb_widget_disabled_message);
                updateWidgetViews(context, INDEX_WIDGET_ERROR, appWidgetIds, quickBalanceMessage);
            }
        } else {
            String quickBalanceMessage = Utils.getStringOrNull(R.string.qb_widget_enable_message);
            updateWidgetViews(context, INDEX_WIDGET_ENABLE, appWidgetIds, quickBalanceMessage);
        }

    }

    /**
     * Builds one RemoteViews for the chosen state and applies it to every id in appWidgetIds; the
     * refresh button always gets the provider's update broadcast, which onReceive turns into a
     * full reload.
     */
    public static void updateWidgetViews(Context context, int layout, int[] appWidgetIds, String message) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget_layout);
        remoteViews.setEmptyView(R.id.quick_balance_content, R.id.quick_balance_widget_empty);
        remoteViews.setInt(R.id.qb_widget_image_view, "setBackgroundColor", ThemeColors.primaryColor());
        final Intent updateWidgetIntent = new Intent(context, QuickBalanceWidgetProvider.class);
        updateWidgetIntent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        final PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(context, 0, updateWidgetIntent, PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.qb_widget_refresh, pendingUpdateIntent);

        if (layout == INDEX_WIDGET_CONTENT) {
            // Show the account list
            remoteViews.setViewVisibility(R.id.quick_balance_widget_empty, View.GONE);
            remoteViews.setViewVisibility(R.id.quick_balance_content, View.VISIBLE);
            long currTime = System.currentTimeMillis();
            // Records the render time; the value read back becomes the last-updated label and is
            // what onReceive's screen-on refresh check compares against.
            SharedPrefs.putLong( currTime, "widgetLastUpdatedTime");
            Date date = new Date(SharedPrefs.getLong("widgetLastUpdatedTime"));
            String lastUpdateString = DateFormatHelper.format("MM/dd/yyyy hh:mm aa",date);

            for (final int appWidgetId : appWidgetIds) {
                final Intent serviceIntent = new Intent(context, QuickBalanceWidgetService.class);
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Intent equality ignores extras, so the intent's own URI is set as its data to
                // make each widget id's adapter intent distinct; without it the instances could
                // share one factory.
                serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                remoteViews.setRemoteAdapter(R.id.quick_balance_widget_list, serviceIntent);

                // The launch PendingIntent is the template that click fill-in intents from list
                // rows are merged into.
                PendingIntent pendingIntent = createLaunchIntent(context);
                remoteViews.setPendingIntentTemplate(R.id.quick_balance_widget_list, pendingIntent);

                remoteViews.setViewVisibility(R.id.qb_widget_last_updated, View.VISIBLE);
                remoteViews.setTextViewText(R.id.qb_widget_last_updated, Utils.getFormattedString(R.string.qb_widget_last_updated, lastUpdateString));
                remoteViews.setViewVisibility(R.id.qb_widget_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, View.GONE);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                // Makes the list's factory reload its data, so the rows are rebuilt instead of
                // showing the previous list.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.quick_balance_widget_list);
            }
            AnalyticsTracker.initialize(context);
            AnalyticsTracker.trackState(IfsAppState.TRACK_WIDGET_LOAD_SUCCESS);
            return;
        }

        // Error records a failure event and keeps refresh enabled, then falls through to the
        // shared message page used by loading and enable.
        if (layout == INDEX_WIDGET_ERROR) {
            AnalyticsTracker.initialize(context);
            AnalyticsTracker.trackState(IfsAppState.TRACK_WIDGET_LOAD_FAILURE);
            remoteViews.setViewVisibility(R.id.qb_widget_refresh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, View.GONE);
        } else if (layout != INDEX_WIDGET_LOADING && layout != INDEX_WIDGET_ENABLE) {
            return;
        }

        // Show the message page for the loading, error and enable states
        remoteViews.setViewVisibility(R.id.quick_balance_widget_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.quick_balance_content, View.GONE);
        remoteViews.setTextViewText(R.id.qb_widget_message, message);
        // Only loading disables refresh, and only the enable state shows the go-to-app button; the
        // error state, for example, shows refresh and hides go-to-app.
        remoteViews.setViewVisibility(R.id.qb_widget_refresh, layout == INDEX_WIDGET_LOADING ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, layout == INDEX_WIDGET_LOADING ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.qb_widget_go_to_app, layout == INDEX_WIDGET_ENABLE ? View.VISIBLE : View.GONE);
        remoteViews.setInt(R.id.qb_widget_go_to_app, "setBackgroundColor", ThemeColors.primaryColor());
        // With the no-accounts message the whole empty view launches the app; in all other cases
        // the launch intent sits on the go-to-app button, which stays hidden unless the state is
        // enable.
        if (TextUtils.equals(message, Utils.getStringOrNull(R.string.qb_no_accounts_message))) {
            remoteViews.setOnClickPendingIntent(R.id.quick_balance_widget_empty, createLaunchIntent(context));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.qb_widget_go_to_app, createLaunchIntent(context));
        }

        for (final int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Performs one account fetch per onUpdate: it holds the widget ids to render, builds the
     * credentials and connection once in its constructor, and, as the ApigeeCallback, renders the
     * outcome and disconnects.
     */
    public static final class WidgetLoadHandler extends Handler implements ApigeeCallback {

        public final NamePair credentials;
        public final ApigeeConnection apigeeConnection;
        public final Context context;
        public final int[] appWidgetIds;

        /**
         * Credentials pair the value from Utils.getLocalIpAddress with a fresh UUID per handler;
         * the connection comes from o_2.B with the app context and the current QuickBalanceManager
         * mode.
         */
        public WidgetLoadHandler(Context context, int[] widgetIds) {
            this.context = context;
            this.appWidgetIds = widgetIds;
            String muid = Utils.getLocalIpAddress();
            String guid = Utils.generateUuid();
            String dgguid = Utils.generateUuid();
            this.credentials = new NamePair(muid, guid);
            String mValue = QuickBalanceManager.getMode();
            apigeeConnection = o_2.B(Utils.context, mValue);
        }

        @Override
        public final void onSuccess(ArrayList<WearBalance> quickBalanceAccountList) {
            // Balances are cached in SessionState before the content render, which then stamps the
            // update time used by the screen-on refresh check.
            QuickBalanceWidgetDataContainer dc = new QuickBalanceWidgetDataContainer(quickBalanceAccountList);
            SessionState.getInstance().putDataContainer(dc);
            updateWidgetViews(context, INDEX_WIDGET_CONTENT, appWidgetIds, null);
            if (null != apigeeConnection) {
                apigeeConnection.disconnect(context);
            }
        }

        @Override
        public final void onError(ApigeeConnection.ErrorType errorType) {
            // Maps the failure to a message: FORBIDDEN_ACCESS gives the expired-token text,
            // NO_ACCOUNTS the no-accounts text that makes the widget body open the app, and any
            // other type the generic disabled text.
            String message = Utils.getStringOrNull(R.string.qb_widget_disabled_message);
            if (errorType == ApigeeConnection.ErrorType.FORBIDDEN_ACCESS) {
                message = Utils.getStringOrNull(R.string.qb_oauth_token_expired_message);
            } else if (errorType == ApigeeConnection.ErrorType.NO_ACCOUNTS) {
                message = Utils.getStringOrNull(R.string.qb_no_accounts_message);
            }

            updateWidgetViews(context, INDEX_WIDGET_ERROR, appWidgetIds, message);
            if (null != apigeeConnection) {
                apigeeConnection.disconnect(context);
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            // Only the account-display message is acted on; its obj carries the token posted by
            // onUpdate.
            if (msg.what != HANDLER_ACCOUNT_DISPLAY_WHAT) {
                return;
            }
            String sessionCookie = msg.obj.toString();

            //connect to apigee and fetch account list and balance
            final ApigeeConnection.ReturnType result;
            result = fetchApigeeAccounts(credentials,
                    sessionCookie,
                    this);
            // A non-SUCCESS return, including the FAILURE left in place when fetchApigeeAccounts
            // catches an exception, shows the generic error message.
            if (result != ApigeeConnection.ReturnType.SUCCESS) {
                String message = Utils.getStringOrNull(R.string.qb_widget_disabled_message);
                updateWidgetViews(context, INDEX_WIDGET_ERROR, appWidgetIds, message);
            }
        }

        private ApigeeConnection.ReturnType fetchApigeeAccounts(final NamePair credential,
                                                                final String sessionCookie,
                                                                final ApigeeCallback caller) {

            // Stays FAILURE unless fetchAccounts returns, so any exception while building the URL
            // or the request yields FAILURE.
            ApigeeConnection.ReturnType result = ApigeeConnection.ReturnType.FAILURE;

            try {
                // The accounts URL is formatted from the fiid resource and the stored quick
                // balance id, then passed through Utils.getDynamicUrl.
                String urlApigeeBase = Utils.getFormattedString(R.string.get_accounts_url,
                        Utils.getStringOrNull(R.string.fiid), SharedPrefs.getString("qb_enabled_id"));

                urlApigeeBase = Utils.getDynamicUrl(urlApigeeBase);
                String applicationName = AppNameProvider.getAppTypeName();
                String fiid = Utils.getStringOrNull(R.string.fiid);
                String qbid = SharedPrefs.getString("qb_enabled_id");
                String userAgent = Utils.buildUserAgent(AppConstants.AppType.WIDGET);
                result = apigeeConnection.fetchAccounts(context,
                        credential,
                        applicationName,
                        sessionCookie,
                        urlApigeeBase,
                        fiid,
                        qbid,
                        userAgent,
                        caller);
            } catch (Exception e) {
                Utils.refreshLogSetting();
            }
            return result;
        }
    }

}
