package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Fragment that an {@link IFSActivityController} registers and drives: it is offered the
 * activity's key events, dialogs, session timeouts, logout and navigation, and may ask for a
 * screen orientation. Every callback does nothing by default.
 */
public abstract class OrientationAwareFragment extends Fragment {

    /**
     * The activity side a registered fragment talks to.
     */
    public interface FragmentHost {

        /**
         * Shows the activity-managed dialog with this id; args name the calling fragment under
         * "Caller Fragment" so the dialog is created by that fragment.
         */
        void showFragmentDialog(int id, Bundle args);
    }

    /**
     * Called before the activity shows the dialog with this id.
     */
    public void prepareDialog(int id, Dialog dialog) {
    }

    /**
     * @return the dialog for this id, or null when this fragment has none
     */
    public Dialog createDialog(int id) {
        // Null tells the host this fragment has no dialog for the id.
        return null;
    }

    /**
     * @return true when the fragment handled the timeout
     */
    public boolean onSessionTimeout(int requestCode) {
        // Returning false reports the timeout as unhandled.
        return false;
    }

    /**
     * @return true when the fragment consumed the key event
     */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // By default no key event is consumed. Overrides should return true only for events they
        // handled.
        return false;
    }

    /**
     * Reloads what the fragment shows.
     */
    public void refresh() {
    }

    /**
     * @return true when the fragment handled the logout
     */
    public boolean onLogout() {
        // Returning false reports the logout as unhandled.
        return false;
    }

    /**
     * @return true when the fragment handled the key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default no key is consumed, so the activity's own handling applies.
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Called when the activity comes back after being stopped.
     */
    public void onActivityRestarted() {
    }

    /**
     * Called when the user picked a bottom navigation item.
     */
    public void onNavigation() {
    }

    /**
     * @return the orientation this fragment wants, or UNSPECIFIED to keep the activity's own
     */
    public int getPreferredOrientation() {
        // Applied when the back stack changes. A fragment returning a fixed value locks the screen
        // while it is on top.
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
