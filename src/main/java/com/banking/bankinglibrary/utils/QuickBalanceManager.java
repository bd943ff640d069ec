package com.banking.bankinglibrary.utils;

import app.device.AppNameProvider;
import app.device.SharedPrefs;
import app.device.ServiceLocator;

import app.registry.SessionState;

import app.util.pair.NamePair;

import signature.SignatureHelper;

import vault.SecureTokenStore;
import vault.SecureVaultInitializer;

import android.content.Context;

import androidx.activity.o_2;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.BalancesCallback;
import com.banking.apigeeconnectionmodule.api.OAuthProviderCallback;
import com.banking.apigeeconnectionmodule.api.SortingUpdateCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton holding the quick balance listeners and any result that arrived with no
 * listener.
 */
public final class QuickBalanceManager {
    public static QuickBalanceManager instance;

    // in case the fetch request is fired but the results are available when the
    // balance listener has been removed, these internal properties will store
    // the result so that the next time balances are requested after an instance
    // has already been created, the results can be returned.
    public PendingResult pendingResult;
    public PendingError pendingError;

    public BalanceListener balanceListener;
    public SortingListener sortingListener;
    public StatusListener statusListener;

    /**
     * get a instance of the quick balance manager.
     *
     * @return the quick balance instance.
     */
    public static synchronized QuickBalanceManager getInstance() {
        if (instance == null) {
            instance = new QuickBalanceManager();
        }
        return instance;
    }

    /**
     * return mode in which the the app is running.
     */
    public static String getMode() {
        final String mode;
        final String qbGuid = Utils.getStringOrNull(R.string.demo_user_quick_balance_guid);

        // Check if existing mode is the DEMO_MODE
        final String storedGuid = SharedPrefs.getString("qb_enabled_id", "");
        // The stored id equals the demo guid only in demo mode; a missing entry reads as empty and
        // gives REGULAR_MODE.
        if (qbGuid.equals(storedGuid)) {
            // Already existing quickbalance guid in SP, in DEMO_MODE
            mode = "DEMO_MODE";
        } else {
            // otherwise existing quickbalance guid in SP, in REGULAR_MODE
            mode = "REGULAR_MODE";
        }
        return mode;
    }

    /**
     * @return <code>true</code> if Quick Balance Feature is enabled in the
     * app resources, else<code>false</code>
     */
    public static boolean isQuickBalanceFeatureEnabled() {
        boolean isEnabled = false;
        try {
            // get the value from resource
            isEnabled = Utils.getBooleanResource(R.bool.qb_enabled);
        } catch (Throwable throwable) {
            // catch everything
            throwable.toString();
            // refresh logging setting and log
            Utils.refreshLogSetting();
        }
        return isEnabled;
    }

    public static boolean isQuickBalanceEnabledInConfig() {
        final FISpecificConfiguration fiConfiguration = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // With no FI configuration quick balance counts as enabled, unlike transactions below.
        return fiConfiguration == null || fiConfiguration.getQuickBalance().isQuickBalanceEnabled();
    }

    public static boolean isTransactionsEnabledInConfig() {
        final FISpecificConfiguration fiConfiguration = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // With no FI configuration transactions count as disabled.
        return fiConfiguration != null && fiConfiguration.getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled();
    }

    /**
     * @return <code>true</code> if Wear Feature is enabled in the app resources,
     * else<code>false</code>
     */
    public static boolean isWearFeatureEnabled() {
        boolean isEnabled = false;
        try {
            // get the value from resource
            isEnabled = Utils.getBooleanResource(R.bool.wear_enabled);
        } catch (Throwable throwable) {
            // catch everything
            throwable.toString();
            // refresh logging setting and log
            Utils.refreshLogSetting();
        }

        return isEnabled;
    }

    /**
     * helper method for checking if QB is enabled.
     *
     * @return is QB enabled for current loged in user.
     */
    public static boolean isQuickBalanceEnabledForUser() {

        // Needs a non-null session user id; a null id throws even when the pref exists.
        return SharedPrefs.contains("qb_enabled_id") && SessionState.getInstance().userId.equals(SharedPrefs.getString("qb_enabled_id"));
    }

    /**
     * Saves Registered Demand Deposit text and boolean value if Regulation DD
     * is enabled.
     */
    public static void saveRegDdState() {
        // The Reg DD text is stored only when enabled; the flag is stored in both branches.
        if (SessionState.getInstance().isRegDDEnabled()) {
            SharedPrefs.putString("reg_dd_text", AppSettingsDataContainer.getInstance().getRegDDText());
            SharedPrefs.putBoolean("qb_reg_dd_enabled", SessionState.getInstance().isRegDDEnabled());
        } else {
            SharedPrefs.putBoolean("qb_reg_dd_enabled", SessionState.getInstance().isRegDDEnabled());
        }
    }

    /**
     * helper method for storing QB enabled user GUID.
     */
    public static void saveQuickBalanceId() {
        SharedPrefs.putString("qb_enabled_id", SessionState.getInstance().userId);
    }

    /**
     * Requests the quick balance OAuth token.
     */
    public final synchronized void fetchQuickBalances() {
        try {
            final ApigeeConfiguration apigeeConfiguration = (ApigeeConfiguration) ServiceLocator.getConfiguration(ApigeeConfiguration.class);
            Context context = Utils.context;
            // The pref chooses the auth token or the application token for the OAuth request.
            String token = SharedPrefs.getBoolean("use_dynamic_quickbalance_url")
                    ? apigeeConfiguration.getAuthToken()
                    : apigeeConfiguration.getApplicationToken();

            String localIp = Utils.getLocalIpAddress();
            String tid = Utils.generateUuid();
            String appId = Utils.generateUuid();
            NamePair deviceInfo = new NamePair(localIp, tid);
            // Uses the stored quick balance user id, not the session user, so it works before
            // login.
            String guid = SharedPrefs.getString("qb_enabled_id", null);

            // generate signature
            String signatureRequest = Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringOrNull(R.string.fiid), guid);

            SecureTokenStore secureVault = SecureVaultInitializer.get(androidx.window.layout.b_2.r());
            // Signed with method code 1 over the SSO signature URL for the stored guid.
            String sig = SignatureHelper.generate(secureVault.readToken(o_2.G()),
                    secureVault.readToken(o_2.I()),
                    SessionState.getInstance().pendingUserGuid, SessionState.getInstance().selectedGuid, 1, signatureRequest
            );

            String mode = "REGULAR_MODE";

            // Demo mode here follows the p2p override flag, not the stored guid checked in
            // getMode.
            boolean isDemoMode = Utils.p2pOverride;
            // Check if changing mode is DEMO_MODE
            if (isDemoMode) {
                mode = "DEMO_MODE";
            } else {
                mode = "REGULAR_MODE";
            }

            ApigeeConnection apigeeConnection = o_2.B(Utils.context, mode);
            String quickbalanceurl = Utils.getDynamicUrl(Utils.getStringOrNull(R.string.apigee_oauth2_url));
            ApigeeConnection.ReturnType result =
                    apigeeConnection.fetchOAuthToken(Utils.context,
                            deviceInfo,
                            AppNameProvider.getAppTypeName(),
                            token, sig,
                            quickbalanceurl,
                            Utils.getStringOrNull(R.string.fiid),
                            guid,
                            Utils.buildUserAgent(AppConstants.AppType.MOBILE), oauthListener);
            // A synchronous failure is sent to the same error callback so listeners see one path.
            if (result == ApigeeConnection.ReturnType.FAILURE) {
                oauthListener.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }
        } catch (Exception e) {
            e.toString();
            Utils.refreshLogSetting();
            oauthListener.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }

    /**
     * Callback for the OAuth token request made in {@link #fetchQuickBalances()}.
     */
    public final OAuthProviderCallback oauthListener = new OAuthProviderCallback() {
        @Override
        public void onTokenReceived(String authToken) {
            // persist the auth token to shared prefs
            SharedPrefs.putString("qb_oauth_token", authToken);
            // set the state of the session
            synchronized (SessionState.getInstance()) {
                // Session status 0 marks a token received; the status listener gets 0.
                SessionState.getInstance().oauthStatus = 0;
            }
            if (statusListener != null) {
                statusListener.onStatusChanged(0);
            }
        }

        @Override
        public void onError(ApigeeConnection.ErrorType errorType) {
            // set the state of the session
            synchronized (SessionState.getInstance()) {
                // Session status -1 marks failure, while the listener is told 1.
                SessionState.getInstance().oauthStatus = -1;
            }
            if (statusListener != null) {
                statusListener.onStatusChanged(1);
            }
        }
    };

    /**
     * Implement this interface to listen to oauth status updates.
     */
    public interface StatusListener {
        /**
         * @param status 0 = success, 1 = failure
         */
        void onStatusChanged(final int status);
    }

    public final class PendingResult {
        public ArrayList balances;
        public ApigeeConnection.ErrorType errorType;
    }

    public final class PendingError {
        public ApigeeConnection.ErrorType errorType;
    }

    public final class BalanceCallback implements BalancesCallback {
        @Override
        public final void onBalances(ArrayList<WearBalance> balances) {
            // A waiting listener gets the result once and is then cleared; otherwise the result is
            // kept as pending.
            if (balanceListener != null) {
                ((QuickBalanceSortingFragment.BalanceSortingCallback) balanceListener).onBalancesLoaded(ApigeeConnection.ErrorType.SUCCESS, balances);
                balanceListener = null;
            } else {
                // Only the latest result is kept; an earlier pending one is replaced.
                pendingResult = new PendingResult();
                pendingResult.balances = balances;
                pendingResult.errorType = ApigeeConnection.ErrorType.SUCCESS;
            }
        }

        @Override
        public final void onError(final ApigeeConnection.ErrorType error) {
            // Errors follow the same deliver-once-or-keep-pending rule, with null balances.
            if (balanceListener != null) {
                ((QuickBalanceSortingFragment.BalanceSortingCallback) balanceListener).onBalancesLoaded(error, null);
                balanceListener = null;
            } else {
                pendingResult = new PendingResult();
                pendingResult.balances = null;
                pendingResult.errorType = error;
            }
        }
    }

    public final class ErrorCallback implements SortingUpdateCallback {
        @Override
        public final void onError(ApigeeConnection.ErrorType errorType) {
            // The sorting listener is used once and cleared; with none, the error is kept pending.
            if (sortingListener != null) {
                ((QuickBalanceSortingFragment.BalanceSortingCallback) sortingListener).onSortingSaved(errorType);
                sortingListener = null;
            } else {
                pendingError = new PendingError();
                pendingError.errorType = errorType;
            }
        }
    }

    /**
     * Receives the accounts loaded for sorting.
     */
    public interface BalanceListener {
        void onBalancesLoaded(ApigeeConnection.ErrorType errorType, List<WearBalance> accounts);
    }

    /**
     * Receives the outcome of saving the account order.
     */
    public interface SortingListener {
        void onSortingSaved(ApigeeConnection.ErrorType errorType);
    }
}
