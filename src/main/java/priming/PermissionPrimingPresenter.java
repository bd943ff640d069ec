package priming;

import app.device.SharedPrefs;
import logging.AppLogger;

/**
 * Keeps what the permission priming screen went through: how often the system was asked for a
 * permission, the push marketing choice and, per user, that priming is done.
 */
public final class PermissionPrimingPresenter {

    public static final String PRIMED_USER_PREFIX = "permission_primed_";
    public static final String PUSH_MARKETING_CHOICE = "push_marketing_choice";

    public int permissionRequests;

    public void onScreenCreated() {
        // The count lives only in memory and restarts each time the screen is created.
        permissionRequests = 0;
        AppLogger.log("Permission priming %s", "shown");
    }

    public void onPermissionRequested() {
        permissionRequests++;
    }

    public void onPushMarketingChoice(boolean accepted) {
        SharedPrefs.putBoolean(PUSH_MARKETING_CHOICE, accepted);
    }

    public void onPrimingFinished(String userId) {
        // Stored per user under the prefix plus the id; a null userId gives a key ending in
        // "null".
        SharedPrefs.putBoolean(PRIMED_USER_PREFIX + userId, true);
    }
}
