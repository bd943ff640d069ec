/*
 * Holds process-wide state for one signed-in banking session in a lazily created singleton: user
 * and account ids, session keys and status flags, per-request listeners, error containers and
 * cached data containers keyed by class name. Callers register listeners and containers as
 * requests run, read user GUIDs that switch to the selected TIN account's product user GUID when
 * TIN accounts are in use, and call reset() on sign-out, which clears everything except the
 * location containers. Static helpers read and write device preferences: a per-guid clearKeys
 * flag, the vault login-type match and the Reg DD display setting. setUserId forwards ids to the
 * App Center user id context, and setLoggedIn persists the login status.
 */
package app.registry;

import app.device.PreferenceStore;
import app.device.SharedPrefs;
import app.device.ConfigStore;

import android.content.SharedPreferences;
import android.os.Message;

import androidx.core.util.Pair;
import androidx.window.layout.b_2;

import com.banking.bankinglibrary.adapters.AdapterCache;
import com.banking.bankinglibrary.components.BaseDownloader;
import com.banking.bankinglibrary.components.ComponentHolder;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.screens.DataLoader;
import app.screens.LocationScreen;

import app.identity.UserIdentityConfig;

public final class SessionState {
    public static SessionState instance=null;

    public final static Object lock = new Object();

    /**
     * Creates the singleton on the first call; every later call returns that same object.
     */
    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public String userId = null;
    public String selectedTinGuid=null;
    public String currentAccountId=null;
    public String pendingAccountId=null;
    public String encryptedUserId=null;
    public String password=null;
    public String signInMessage;
    public boolean loggedIn;
    public boolean imagingEnabled;
    public LocationScreen responseHandler;
    /**
     * clearDownloaders casts each element to BaseDownloader, so only BaseDownloader instances may
     * be added here.
     */
    public final ArrayList downloaders= new ArrayList();
    /**
     * Keys are Long values boxed from the ids passed to addListener and getListener; addListener
     * never stores id -1.
     */
    public final HashMap listenersById= new HashMap();
    /**
     * Keys are fully qualified class names taken from getClass().getName(). The field is not final
     * because reset() replaces the map with a new one that holds only the preserved entries.
     */
    public HashMap dataContainers= new HashMap();
    /**
     * Keys are Integer codes, and every get and put here holds this map's own monitor.
     */
    public final HashMap errorContainers= new HashMap();
    public final HashMap baseInfoObjects= new HashMap();
    public int requestCount=0;
    public final HashMap<String,String> settings = new HashMap<>();
    public String selectedGuid;
    public String pendingUserGuid;
    public int sessionIndex;
    public String pendingSessionKey=null;
    public String sessionKey;
    /**
     * Set to 0 by setLoggedIn(true) and to -1 by setLoggedIn(false); -1 is also the starting
     * value.
     */
    public int sessionStatus=-1;
    public int oauthStatus=-1;
    public NetworkEventListener defaultListener;
    public final ConcurrentLinkedQueue<Message> pendingMessages = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<Message> sentMessages = new ConcurrentLinkedQueue<>();
    public final ArrayList<String> history= new ArrayList<>();
    public UserResetPasswordContainer resetPasswordData;
    public boolean needsReload;
    public FIConfigurationDataContainer fiConfiguration;
    public TINAccountsDataContainer tinAccounts;
    public TINAccountEntitlementsDataContainer tinAccountEntitlements;
    public BusinessApprovalCountDataContainer businessApprovalCount;
    public BusinessPaymentApprovalsDataContainer businessPaymentApprovals;
    public TokenEnforcementDataContainer tokenEnforcement;
    public boolean resetDone;
    public UserAccessCodeContainer accessCodeData;
    public BusinessApprovalDeclineDataContainer businessApprovalDecline;
    public InitiateOTPDataContainer initiateOtp;
    public int refreshIndex =-1;
    /**
     * When true, getUserGuid and getRdcUserGuid prefer the selected TIN account's product user
     * GUID, and deviceVaultConsumer compares this flag with the stored lastLoginTypeWasBma.
     */
    public boolean useTinAccounts=false;
    public boolean pendingRefresh=false;
    public final ConcurrentHashMap pendingRequests=new ConcurrentHashMap();
    public Pair dataHolder;
    public BusinessCustomerDataContainer businessCustomer;
    public FICustomerDataContainer fiCustomer;
    public List<UserAccessConfiguration.User> users;
    public DataLoader dataLoader;
    public RDCGetRemoteDepositsDataContainer remoteDeposits;

    /**
     * Returns true only when the settings instance exists, the Reg DD text is non-null and the
     * display flag equals "true" ignoring case. For example, "TRUE" passes, while "yes", a missing
     * flag or missing text all give false.
     */
    public static boolean isRegDDEnabled() {
        boolean flag = false;
        AppSettingsDataContainer instance = AppSettingsDataContainer.getInstance();
        if (instance != null && instance.getDisplayRegDD() != null && instance.getRegDDText() != null && instance.getDisplayRegDD().equalsIgnoreCase("true")) {

            flag = true;
        }

        return flag;
    }

    /**
     * True when the token vault on this device was last set up by a login of the current kind
     * (business or consumer), so the consumer key it holds belongs to this login.
     */
    public static boolean deviceVaultConsumer() {
        // Returns false when the key was never stored, so a first login on a device never counts
        // as a match.
        return SharedPrefs.contains("lastLoginTypeWasBma")
                && SharedPrefs.getBoolean("lastLoginTypeWasBma") == getInstance().useTinAccounts;
    }

    /**
     * Reads clearKeys from the preferences file named by the URL-encoded guid. It defaults to true
     * both when that file does not exist and when the file lacks the key.
     */
    public static boolean getClearKeys() {
        String guid = b_2.s();
        if(PreferenceStore.prefsFileExists((guid)))
            return Utils.context.getSharedPreferences(Utils.urlEncode(guid),0).getBoolean("clearKeys",true);
        return true;
    }

    // Containers of these classes survive a session reset
    public final String[] preservedContainerClasses= new String[]{LocationDataContainer.class.getName(), LocationStatusDataContainer.class.getName()};
    /**
     * Writes to the same per-guid file that getClearKeys reads; commit() writes synchronously, so
     * a getClearKeys call right after sees the new value.
     */
    public static void setClearKeys(boolean clear) {

        String guid = b_2.s();
        SharedPreferences prefs = Utils.context.getSharedPreferences(Utils.urlEncode(guid), 0);
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putBoolean("clearKeys", clear);
        prefEdit.commit();
    }

    /**
     * Cancels and shuts down each registered downloader and drops its callback, so late results
     * reach no caller; the list itself keeps its entries.
     */
    public final void clearDownloaders(){
        ArrayList downloaders=this.downloaders;
        if (downloaders != null)
        {
            for (Iterator iterator = downloaders.iterator(); iterator.hasNext(); )
            {
                BaseDownloader downloader = (BaseDownloader)iterator.next();
                downloader.cancel();
                downloader.shutdown();
                downloader.callback = null;
            }
        }
    }
    /**
     * Starts from userId and replaces it only when useTinAccounts is set, tinAccounts is loaded
     * and an account is selected; in every other case, including before tinAccounts arrives, the
     * plain userId is returned.
     */
    public final String getUserGuid()
    {
        String userGuid = this.userId;
        if (this.useTinAccounts)
        {
            TINAccountsDataContainer tinAccountsDataContainer = this.tinAccounts;
            if (tinAccountsDataContainer != null)
            {
                TINAccount selectedTINAccount = tinAccountsDataContainer.getSelectedTINAccount();
                if (selectedTINAccount != null)
                {
                    selectedTINAccount.getProductUserGuid();
                    userGuid = selectedTINAccount.getProductUserGuid();
                }
            }
        }
        return userGuid;
    }

    /**
     * Uses the same fallback as getUserGuid but reads the account selected for RDC, which is a
     * separate selection from the one getUserGuid uses.
     */
    public final String getRdcUserGuid()
    {
        String rdcUserGuid = this.userId;
        if (this.useTinAccounts && this.tinAccounts != null)
        {
            TINAccount selectedTINAccountForRDC = this.tinAccounts.getSelectedTINAccountForRDC();
            if (selectedTINAccountForRDC != null) {
                rdcUserGuid = selectedTINAccountForRDC.getProductUserGuid();
            }
        }

        return rdcUserGuid;
    }

    /**
     * The int code autoboxes to an Integer, matching the keys setErrorContainer stores; the result
     * is null for a code with no container.
     */
    public final ErrorDataContainer getErrorContainer(int code) {
        ErrorDataContainer container;
        synchronized (this.errorContainers) {
            container = (ErrorDataContainer)this.errorContainers.get(code);
        }
        return container;
    }

    /**
     * Boxes the id to a Long so the lookup matches addListener's keys; it returns null for unknown
     * ids, including -1.
     */
    public final NetworkEventListener getListener(long id) {
        return (NetworkEventListener)this.listenersById.get(Long.valueOf(id));
    }

    /**
     * The name must be fully qualified, as putDataContainer stores it; a subclass sits under its
     * own name, not under its base class's name.
     */
    public final BaseDataContainer getDataContainer(String className) {
        return (BaseDataContainer)this.dataContainers.get(className);
    }

    public final void removeDataContainer(String className) {
        this.dataContainers.remove(className);
    }

    /**
     * Removing an unknown id changes nothing.
     */
    public final void removeListener(long id) {
        HashMap listeners = this.listenersById;
        if (listeners != null) {
        NetworkEventListener listener = (NetworkEventListener)listeners.remove(Long.valueOf(id));

        if (listener != null) {
                listener.toString();
                Utils.refreshLogSetting();
            }
        }
    }

    /**
     * imagingEnabled ends true only when checkImagingEnabled parses as true and, if a
     * checkImagingFormat is set, that format matches a SupportedImageType constant name ignoring
     * case. For example, enabled "true" with no format gives true, enabled "true" with a format
     * matching no constant gives false, and enabled "false" gives false.
     */
    public final void loadImagingSettings() {
        Utils.refreshLogSetting();

        boolean supported=false;
        boolean enabled=false;
        if(ConfigStore.getStringOrDefault(0, "checkImagingEnabled")!=null) {
            enabled = Boolean.parseBoolean(ConfigStore.getStringOrDefault(0, "checkImagingEnabled"));
        }
        if (enabled && ConfigStore.getStringOrDefault(0, "checkImagingFormat") != null) {
            String imageType = ConfigStore.getStringOrDefault(0, "checkImagingFormat");
            for (Utils.SupportedImageType type : Utils.SupportedImageType.getSupportedImages()) {
                if (imageType.equalsIgnoreCase(type.name()))
                    supported = true;
            }
            enabled = supported;
        }
        Utils.refreshLogSetting();
        this.imagingEnabled=enabled;
        Utils.refreshLogSetting();

    }

    /**
     * Returns the session to a signed-out state. loggedIn and sessionStatus are left unchanged;
     * only setLoggedIn changes them.
     */
    public final void reset() {
        this.userId = null;
        this.currentAccountId=null;
        this.pendingAccountId=null;
        this.pendingSessionKey=null;
        this.responseHandler=null;
        this.requestCount=0;
        this.defaultListener=null;
        this.sessionIndex= -1;
        this.imagingEnabled=false;
        this.resetDone=false;
        this.businessCustomer=null;
        this.tinAccounts=null;
        this.fiCustomer = null;
        pendingMessages.clear();
        sentMessages.clear();
        if (this.settings!=null) {
            this.settings.clear();
        }
        if (this.listenersById!=null) {
            this.listenersById.clear();
        }

        this.errorContainers.clear();
        if (this.downloaders!=null) {
            this.clearDownloaders();
        }

        if (this.baseInfoObjects!=null) {
            this.baseInfoObjects.clear();
        }

        // Copies only the classes in preservedContainerClasses into a new map before clearing the
        // old one. Cached location data survives sign-out, while anyone still holding the old map
        // sees it empty.
        if (this.dataContainers!=null) {
            HashMap temp = new HashMap();
            for (String className : preservedContainerClasses) {
                if (this.dataContainers.containsKey(className))
                    temp.put(className, (BaseDataContainer)this.dataContainers.get(className));
            }
            this.dataContainers.clear();
            this.dataContainers=temp;
        }
        if (this.users!=null) {
            this.users.clear();
        }

        // Clears the persisted hasActivePR flag so it does not carry into the next session.
        SharedPrefs.putBoolean("hasActivePR", false);
        this.sessionKey =null;
        AdapterCache.cachedValue = null;
        ComponentHolder.getInstance().current = null;
        synchronized(this) {
            this.refreshIndex = -1;
        }
        pendingRequests.clear();
        IntraFIRecipientsUtils.INSTANCE.clearIntraFIRecipientsList();
        NavigationManager.reset();
    }

    public final void setErrorContainer(int code, ErrorDataContainer container) {
        synchronized (this.errorContainers) {
            this.errorContainers.put(code, container);
        }

    }

    /**
     * The id is always stored on this object. It is forwarded only when the identity config is
     * enabled, at least one of its two configs is set and the checks below pass, all while holding
     * the config's monitor.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
        UserIdentityConfig identityConfig = UserIdentityConfig.getInstance();
        synchronized (identityConfig) {
            if (!identityConfig.enabled) {
                return;
            }
            String primaryConfig = identityConfig.primaryConfig;
            if ((primaryConfig == null) && (identityConfig.prefixedConfig == null))
                return;
            if (userId != null) {
                // Ids are only forwarded when they pass the configured format checks
                if ((primaryConfig != null) && (userId.length() > 256)) {
                    return;
                }
                // With prefixedConfig set, the id must be non-empty and either contain no colon or
                // begin with "c:" followed by at least one character. For example, "abc" and
                // "c:abc" pass, but "c:", "x:abc" and "" are dropped. A null id skips both checks
                // and is forwarded.
                if (identityConfig.prefixedConfig != null) {
                    boolean valid = false;
                    if (!userId.isEmpty()) {
                        int separator = userId.indexOf(":");
                        if (separator >= 0) {
                            String prefix = userId.substring(0, separator);
                            if (!prefix.equals("c")) {
                                Object[] formatArgs = new Object[4];
                                formatArgs[0] = "c";
                                formatArgs[1] = ":";
                                formatArgs[2] = prefix;
                                formatArgs[3] = ":";
                                String.format("userId prefix must be '%s%s', '%s%s' is not supported.", formatArgs);
                            } else if (separator != userId.length() - 1) {
                                valid = true;
                            }
                        } else {
                            valid = true;
                        }
                    }
                    if (!valid) {
                        return;
                    }
                }
            }
            com.microsoft.appcenter.utils.context.UserIdContext.getInstance().setUserId(userId);
        }
    }

    /**
     * Mirrors the flag into the persisted LOGIN_STATUS and sets the singleton's sessionStatus to 0
     * when logged in or -1 when logged out.
     */
    public final void setLoggedIn(boolean loggedIn)
    {
        this.loggedIn = loggedIn;

        // Persist login status
        SharedPrefs.putBoolean("LOGIN_STATUS", loggedIn);

        if (loggedIn) {
            SessionState.getInstance().sessionStatus = 0;
        } else {
            SessionState.getInstance().sessionStatus = -1;
        }
    }

    /**
     * Id -1 means "no id": such listeners are never stored, so they cannot be looked up or removed
     * later. A repeated id replaces the earlier listener.
     */
    public final void addListener(long id, NetworkEventListener listener) {
        if (id != -1L) {
            Objects.toString(listener);
            Utils.refreshLogSetting();
            this.listenersById.put(Long.valueOf(id), listener);
        }
    }

    /**
     * Stores the container under its runtime class name, replacing any earlier container of that
     * class; null is ignored. For account details, it also copies the sorted account list onto the
     * TIN account whose guid matches the owner id, but only once tinAccounts is loaded.
     */
    public final void putDataContainer(BaseDataContainer container) {
        if (container == null) {
            return;
        }
        this.dataContainers.put(container.getClass().getName(), container);
        if ((container instanceof AccountDetailsDataContainer)) {
            AccountDetailsDataContainer accountDetails = (AccountDetailsDataContainer)container;
            if (this.tinAccounts == null) {
                return;
            }
            TINAccount tinAccount = this.tinAccounts.getTINAccountByGuid(accountDetails.getFiAccountOwnerId());
            if (tinAccount != null) {
                tinAccount.setAccounts(accountDetails.getSortedList());
            }
        }
    }

    /**
     * A repeated id replaces the earlier object; reset() drops all entries.
     */
    public final void putBaseInfo(BaseInfoObj info, long id) {
        this.baseInfoObjects.put(Long.valueOf(id), info);
    }
}
