/*
 * Hosts the Android Wear settings screen inside the app's activity shell and, when launched with a
 * Google Play services error code, shows the matching Play services error dialog on each resume
 * until the user cancels it or its resolution activity returns. The mLocalIntentHandled flag is
 * shared by onResume, the dialog's cancel listener and onActivityResult, and it is saved and
 * restored across recreation. Pausing hands the shared session timer to this activity and restarts
 * it.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import app.device.SessionTimer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.registry.SessionState;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Settings activity for Android Wear. Shows the Google Play services error dialog when it is started with an error code.
 */
public class AndroidWearSettingsActivity extends IFSActivityController {

    /**
     * Request code passed to the error dialog; onActivityResult matches on it to learn that the
     * resolution activity has returned.
     */
    private static final int SET_USE_OF_ANDROID_WEAR_REQUEST_CODE = 1001;

    private static final String LOCAL_INTENT_HANDLED_KEY = "LOCAL_INTENT_HANDLED_KEY";

    /**
     * True once the Play services error has been dealt with, by a cancel or a returned result;
     * while it is false, every onResume that finds the error extra shows the dialog again.
     */
    public boolean mLocalIntentHandled;

    public final SessionTimer wearController = SessionTimer.getInstance();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.android_wear_text);

        inflateContent(R.layout.activity_android_wear_settings, new int[]{R.id.fragment_settings}, false);
        // Starts unhandled on a fresh launch; after recreation the saved flag wins, so a dialog
        // already dealt with is not shown again for the same intent.
        mLocalIntentHandled = false;
        if (null != savedInstanceState) {
            mLocalIntentHandled = savedInstanceState.getBoolean(LOCAL_INTENT_HANDLED_KEY);
        }
        actionBarWrapper.setHomeEnabled(true);
    }

    /**
     * Marks the error as handled when the user cancels the Play services dialog, so the next
     * onResume does not reopen it.
     */
    public final class CancelListener implements DialogInterface.OnCancelListener {
        public final AndroidWearSettingsActivity mActivity = AndroidWearSettingsActivity.this;

        @Override
        public final void onCancel(DialogInterface setUseOfAndroidWearCancelDialogInterface) {
            if (null != this.mActivity) {
                this.mActivity.mLocalIntentHandled = true;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final Intent setUseOfAndroidWearIntent = getIntent();
        // Nothing is shown when there is no intent, the error was already handled, or the launch
        // carried no error code.
        if (null == setUseOfAndroidWearIntent || mLocalIntentHandled || !setUseOfAndroidWearIntent.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY")) {
            return;
        }
        final int playServicesErrorCode = setUseOfAndroidWearIntent.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1);
        // -1 is the fallback given to getIntExtra, so no dialog is built for it.
        if (-1 != playServicesErrorCode) {
            final GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
            googleApi.getErrorDialog(this, playServicesErrorCode, SET_USE_OF_ANDROID_WEAR_REQUEST_CODE, new CancelListener()).show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The listener is set before reset and restart, so the timer restarted here already
        // reports to this activity.
        wearController.timeoutListener = this;
        wearController.reset();
        wearController.restartTimer();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SET_USE_OF_ANDROID_WEAR_REQUEST_CODE: {
                // A result for the error dialog's request means the resolution flow has run, so
                // the dialog must not reappear on resume; other request codes go to the base
                // controller.
                mLocalIntentHandled = true;
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LOCAL_INTENT_HANDLED_KEY, mLocalIntentHandled);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu resource comes from the action bar wrapper; the logout item is then made
        // visible only while the session reports a logged-in user.
        getMenuInflater().inflate(actionBarWrapper.menuResId, menu);
        if (!SessionState.getInstance().loggedIn) {
            setLogoutVisibility(View.INVISIBLE);
        } else {
            setLogoutVisibility(View.VISIBLE);
        }
        return true;
    }

}
