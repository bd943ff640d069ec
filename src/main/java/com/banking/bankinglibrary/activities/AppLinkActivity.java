package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import app.device.DeepLinkRouter;
import app.device.LabeledTimestamp;
import app.device.QuickLinkHelper;
import app.device.SharedPrefs;
import app.navigation.Navigator;
import app.registry.SessionState;

/**
 * Opens a link to the app (the manifest declares the bank's quick links, .../ql/all/<token> and
 * .../ql/pers/<token>). Signed in, the deep link router opens the page the link names. Signed out,
 * the link waits under LAST_UNAUTHORISED_APP_LINK while the app starts and the user signs in, and
 * is followed then. A link that is no quick link is logged with the bank and opens the app's first
 * screen (deepLinkTarget).
 */
public class AppLinkActivity extends AppLinkActivityBase {

    /**
     * Where the app goes once the bank has answered a link that names no page.
     */
    public Navigator deepLinkTarget = new Navigator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.app_name);
        Uri link = getIntent().getData();
        // Signed out, the link is saved as JSON with the time it arrived. The app then restarts
        // from the splash screen.
        if (!SessionState.getInstance().loggedIn) {
            SharedPrefs.putString("LAST_UNAUTHORISED_APP_LINK",
                    new Gson().toJson(new LabeledTimestamp(link.toString(), System.currentTimeMillis())));
            // NEW_TASK with CLEAR_TASK drops every activity in the task, so the splash screen
            // starts a fresh stack.
            startActivity(new Intent(this, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }
        // A quick link path goes straight to the router. Any other link is first logged with the
        // bank, and the listener moves on from there.
        if (DeepLinkRouter.isQuickLinkPath(link)) {
            new DeepLinkRouter(this).handleDeepLink(this, link);
        } else {
            Utils.startNetworkRequest(QuickLinkHelper.buildRedirectLogInfo(link), new AppLinkNetworkListener(this));
        }
    }

    /** The page the link opens takes this screen's place, so Back does not come back to it. */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Every start from this screen finishes it, including the splash start and any the router
        // makes.
        super.startActivity(intent, options);
        finish();
    }
}
