/*
 * Drives biometric enrollment and sign-in around one shared instance. Cipher results arrive in
 * onStateChanged; with mode 1 and an encrypted string, it starts a network request through
 * requestAlternateCredential. The reply comes back in onNetworkEvent, which rebuilds the secure
 * vault, copies stored tokens and the matching alternate credential into it, saves the encrypted
 * string and IV, and pushes the resulting state to the settings fragment. startAuthentication sets
 * mode 2, and later states go to stateCallback. currentState, settingsView and requestId are
 * shared across these steps and read with force-unwraps, so they must be set before a reply
 * arrives.
 */
package app.fingerprint

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Message
import android.text.TextUtils
import android.util.Base64

import androidx.activity.o_2
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.window.layout.b_2

import tracking.AnalyticsTracker
import app.device.ServiceLocator
import app.device.SharedPrefs
import app.registry.SessionState

import vault.SecureTokenStore
import vault.SecureVault
import vault.SecureVaultInitializer

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AppLaunchState
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import com.intuit.security.SecureVaultStatus
import com.intuit.security.a_2

import java.security.SecureRandom
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

/**
 * Manages fingerprint enrollment, the fingerprint opt-in prompt and fingerprint authentication.
 */
class FingerPrintController : NetworkEventListener, FingerprintCipherHelper.Listener {
    /**
     * Captured once from Build.MODEL and sent as the device field of each alternate credential
     * request.
     */
    val deviceModel: String
    /**
     * Registry through which outgoing requests are stored and reply listeners are added and
     * removed.
     */
    val dataManager: SessionState
    /**
     * Set once at construction from 64 SecureRandom bytes, or null if generation threw. Every
     * enrollment on this instance creates and opens the vault with this same value and then stores
     * it under o_2.R().
     */
    var randomKey: String?
    var stateCallback: StateCallback? = null
    /**
     * Must hold a FingerPrintSettingsFragment before any state update reaches it, because each use
     * casts to that type and force-unwraps; null or another type throws.
     */
    var settingsView: SettingsView? = null
    /**
     * Checked only by startAuthentication; while it is false that call does nothing.
     */
    @JvmField var enabled = true
    /**
     * Latest status from onStateChanged. Reply handling writes the new fingerPrintState into this
     * object, and the success path reads its encrypted string and IV, so it must be non-null once
     * an enrollment or unenrollment result arrives.
     */
    var currentState: FingerprintStatus? = null
    /**
     * Routes onStateChanged. With 1, states go to the settings fragment and may start enrollment;
     * any other value, including the 2 set by startAuthentication, sends them to stateCallback.
     */
    var mode = 0
    var context: Context? = null
    /**
     * Id of the last request sent by requestAlternateCredential; onNetworkEvent removes the
     * listener registered under it.
     */
    var requestId: Long = 0

    /**
     * Runs once per instance. With getInstance keeping a single instance, one random key exists
     * per process unless another instance is constructed directly.
     */
    init {
        deviceModel = Build.MODEL
        dataManager = SessionState.getInstance()
        randomKey = generateRandomKey()
    }

    interface SettingsView

    interface StateCallback {
        fun onStateUpdate(state: FingerprintStatus)
    }

    interface PromptCallback {
        fun onPromptResult(result: Boolean?)
    }

    /**
     * Dispatches on arg1 and then arg2 as plain codes. 2002 with 1058 finishes enrollment, 2002
     * with 1114 refreshes the credential in the existing vault, and 2002 with 1060 clears
     * fingerprint data. 2004 and 2008 with 1058 or 1060 report errors. Each normal path, including
     * the early return, removes the listener for requestId.
     */
    override fun onNetworkEvent(message: Message) {
        when (message.arg1) {
            2002 -> if (message.arg2 == 1058) {
                // Looked up before the vault is rebuilt; null when no credential of the device's
                // biometric type is listed.
                val containedAlternateCredential = findAlternateCredential()
                val sv = SecureVaultInitializer.get(SecureVault::class.java)
                val st = SecureVaultInitializer.get(SecureTokenStore::class.java)

                // Generate new password
                val automatedDBPassword: String = Utils.generatePassword()
                // Saved under o_2.Q() before the vault exists. The 1114 branch later reopens the
                // vault with this password, paired with the key saved under o_2.R().
                SharedPrefs.putString(
                    o_2.Q(),
                    automatedDBPassword
                )
                // Any status other than NO_DATA_FOUND counts as an existing vault. If the status
                // call throws, the vault is treated as absent and nothing is deleted.
                val vaultCreated: Boolean = try {
                    SecureVaultStatus.getStatus(
                        o_2.b0()
                    ) != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND
                } catch (e: Exception) {
                    o_2.b0()
                    Utils.refreshLogSetting()
                    false
                }
                if (vaultCreated) {
                    // An existing vault is deleted before the new one is created
                    sv.deleteVault()
                }

                //Create the new one
                val result = synchronized(sv) {
                    // Locking on sv orders creation against other code that synchronizes on the
                    // same vault object. The result is true only when a_2.a returns without
                    // throwing.
                    try {
                        a_2.a(
                            o_2.b0(),
                            randomKey,
                            automatedDBPassword
                        )
                        o_2.b0()
                        Utils.refreshLogSetting()
                        true
                    } catch (e: Exception) {
                        o_2.b0()
                        Utils.refreshLogSetting()
                        false
                    }
                }
                // Stays false unless creation succeeded and the new vault opened, so either
                // failure leads to the error path below.
                var vaultReady = false
                if (result) {
                    if (sv.open(randomKey, automatedDBPassword)) {
                        SharedPrefs.putString(
                            o_2.R(), randomKey
                        )
                        val acsKey = o_2.G()
                        val cbpaKey = o_2.I()
                        val smKey = o_2.E()
                        // Tokens for the o_2.G() and o_2.I() keys are copied from the token store
                        // into the vault under the same keys.
                        sv.put(acsKey, st.readToken(acsKey))
                        sv.put(cbpaKey, st.readToken(cbpaKey))

                        // The credential value goes under o_2.E(). Its id goes under
                        // AlternateBusinessCredentialId when the session uses TIN accounts, and
                        // under AlternateCredentialId otherwise.
                        if (containedAlternateCredential != null) {
                            sv.put(smKey, containedAlternateCredential.value)
                            sv.put(
                                if (SessionState.getInstance().useTinAccounts) "AlternateBusinessCredentialId" else "AlternateCredentialId",
                                containedAlternateCredential.id
                            )
                        }
                        sv.close()
                        vaultReady = true
                    }
                }
                // On failure the fragment gets ENROLLMENT_ERROR and none of the preferences below
                // is written. The return skips the listener removal at the end of the method, so
                // that removal is done here.
                if (!vaultReady) {
                    currentState!!.fingerPrintState = FingerPrintState.ENROLLMENT_ERROR
                    (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
                    dataManager.removeListener(
                        requestId
                    )
                    return
                }
                // A separate preference file, named by the URL-encoded b_2.s() value, holds only
                // the FINGERPRINT_OOB flag written at the end.
                val sharedPref = Utils.context.getSharedPreferences(
                    Utils.urlEncode(b_2.s()),
                    Context.MODE_PRIVATE
                )
                SharedPrefs.putString(
                    o_2.P(), b_2.s()
                )
                // The encrypted string and its Base64 IV come from currentState;
                // startAuthentication later decodes fp_iv to initialise the cipher.
                SharedPrefs.putString("fp_en", currentState!!.encryptedString)
                SharedPrefs.putString("fp_iv", currentState!!.ivBase64EncodedString)
                SharedPrefs.putString("login_to_display", "fingerprint_login")
                // Success is reported to the fragment only after the vault and the preferences
                // above are written.
                currentState!!.fingerPrintState = FingerPrintState.ENROLLMENT_SUCCESS
                (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
                // This is the same call showFingerprintPrompt makes once it allows the prompt.
                SharedPrefs.putInt(2, "FP_LOGIN_PROMPT")
                // Needs context to be set on this instance, since it is force-unwrapped. The
                // analytics event differs between face unlock and fingerprint.
                if (BiometricUtils.isFaceUnlock(context!!)){
                    AnalyticsTracker.trackEvent(
                        IfsAppEvent.FACE_UNLOCK_ENABLE_SUCCESS
                    )
                } else {
                    AnalyticsTracker.trackEvent(
                        IfsAppEvent.FINGER_PRINT_ENABLE_SUCCESS
                    )
                }
                // True only when an MFA container exists and its mfaType equals
                // SECONDARY_AUTHENTICATION, ignoring case. The commit below writes the flag
                // synchronously.
                var isOOB: Boolean
                val mfaDataContainer =
                    SessionState.getInstance().getDataContainer(MFADataContainer::class.java.name) as MFADataContainer?
                isOOB = if (null == mfaDataContainer) {
                    false
                } else {
                    mfaDataContainer.mfaType.equals(
                        "SECONDARY_AUTHENTICATION",
                        ignoreCase = true
                    )
                }
                val editor: SharedPreferences.Editor = sharedPref.edit()
                editor.putBoolean("FINGERPRINT_OOB", isOOB)
                editor.commit()
            } else if (message.arg2 == 1114) {
                // Reopens the vault with the key and password saved during enrollment, then
                // rewrites the alternate credential and its id. If open fails, nothing is written.
                val containedAlternateCredential = findAlternateCredential()
                val sv = SecureVaultInitializer.get(SecureVault::class.java)
                if (sv.open(
                        SharedPrefs.getString(o_2.R()),
                        SharedPrefs.getString(o_2.Q())
                    )
                ) {
                    val smKey = o_2.E()
                    if (containedAlternateCredential != null) {
                        sv.put(smKey, containedAlternateCredential.value)
                        sv.put(
                            if (SessionState.getInstance().useTinAccounts) "AlternateBusinessCredentialId" else "AlternateCredentialId",
                            containedAlternateCredential.id
                        )
                    }
                }
            } else if (message.arg2 == 1060) {
                // Deletes the vault and resets the login type preferences.
                clearFingerprintPrefs()
            }

            // Failure replies only update the fragment state; other arg2 values change nothing.
            2004 -> if (message.arg2 == 1058) {
                currentState!!.fingerPrintState = FingerPrintState.ENROLLMENT_ERROR
                (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
            } else if (message.arg2 == 1060) {
                currentState!!.fingerPrintState = FingerPrintState.UNENROLLMENT_ERROR
                (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
            }

            2008 -> {
                if (message.arg2 == 1058) {
                    // A 401 status maps to TIMEOUT_ERROR, and only the listed error codes map to
                    // ENROLLMENT_ERROR. Any other error leaves both the state and the fragment
                    // untouched.
                    val errorDataContainer: ErrorDataContainer =
                        SessionState.getInstance().getErrorContainer(message.arg2)
                    if (401 == errorDataContainer.httpStatusCode) {
                        currentState!!.fingerPrintState = FingerPrintState.TIMEOUT_ERROR
                        (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
                    } else if (errorDataContainer.errorCode == "25140"
                        || errorDataContainer.errorCode == "26345"
                        || errorDataContainer.errorCode == "25105"
                    ) {
                        currentState!!.fingerPrintState = FingerPrintState.ENROLLMENT_ERROR
                        (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
                    }
                }
                // Unenrollment follows the same rule, with 25141 also accepted.
                if (message.arg2 == 1060) {
                    val errorDataContainer: ErrorDataContainer =
                        SessionState.getInstance().getErrorContainer(message.arg2)
                    if (401 == errorDataContainer.httpStatusCode) {
                        currentState!!.fingerPrintState = FingerPrintState.TIMEOUT_ERROR
                        (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
                    } else if (errorDataContainer.errorCode == "25141"
                        || errorDataContainer.errorCode == "26345"
                        || errorDataContainer.errorCode == "25140"
                        || errorDataContainer.errorCode == "25105"
                    ) {
                        currentState!!.fingerPrintState = FingerPrintState.UNENROLLMENT_ERROR
                        (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(currentState)
                    }
                }
            }
        }
        // Runs after every arg1 value, whether or not a branch matched.
        dataManager.removeListener(
            requestId
        )
    }

    /**
     * In mode 1, a state with an encrypted string is shown, and enrollment starts with the token
     * read for o_2.G(). A null or empty token shows SYSTEM_ERROR with -1 instead, and a state
     * without an encrypted string is only shown. In any other mode the state goes to
     * stateCallback, which must be set.
     */
    fun onStateChanged(state: FingerprintStatus?) {
        currentState = state
        if (mode == 1) {
            if (state!!.encryptedString != null) {
                (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(state)
                val tempToken: String? =
                    SecureVaultInitializer.get(b_2.r())
                        .readToken(o_2.G())
                if (!TextUtils.isEmpty(tempToken)) {
                    requestAlternateCredential(tempToken, AlternateCredentialsInfoObj())
                } else {
                    (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(
                        FingerprintStatus(
                            null,
                            null,
                            null,
                            FingerPrintState.SYSTEM_ERROR,
                            null,
                            -1
                        )
                    )
                }
            } else {
                (settingsView as FingerPrintSettingsFragment?)!!.updateFingerprintState(state)
            }
        } else {
            stateCallback!!.onStateUpdate(state!!)
        }
    }

    /**
     * Registers for replies under AppConstants.DEFAULT_REQUEST_ID first, then builds the request
     * and stores it with dataManager under its own requestId. It registers again under that id and
     * starts NetworkService with the id as an extra; the reply reaches onNetworkEvent.
     */
    fun requestAlternateCredential(tempToken: String?, obj: AlternateCredentialsInfoObj) {
        dataManager.addListener(
            AppConstants.DEFAULT_REQUEST_ID, this
        )
        obj.setFIID(Utils.getStringOrNull(R.string.fiid))
        obj.setFICustomerId(SessionState.getInstance().userId)
        // The credential type is the device's biometric type name, the channel is MOBILE_APP and
        // the device is the captured model; tempToken becomes its consumer key.
        val alternateCredential =
            AlternateCredential(
                BiometricUtils.getBiometricType(Utils.context).name,
                "MOBILE_APP",
                deviceModel
            )
        alternateCredential.setConsumerKey(tempToken)
        obj.setAlternateCredential(alternateCredential)
        // sessionIndex takes the request type before the request is stored and the service is
        // started.
        dataManager.sessionIndex = obj.requestType
        dataManager.putBaseInfo(obj, obj.requestId)
        requestId = obj.requestId
        dataManager.addListener(
            requestId, this
        )
        val networkIntent = Intent(Utils.context, NetworkService::class.java)
        networkIntent.putExtra("requestId", obj.requestId)
        Utils.context.startService(networkIntent)
    }



    /**
     * Does nothing while enabled is false. Otherwise it sets mode 2 here and on the cipher helper
     * and makes this object the helper's callback. It prompts only if initCipher accepts the IV
     * decoded from fp_iv; when initCipher returns false, no prompt appears and nothing is
     * reported.
     */
    fun startAuthentication(callback: StateCallback?, context: Context?, fragment: Fragment?) {
        if (enabled) {
            this.context = context
            stateCallback = callback
            mode = 2
            val authenticator = FingerprintCipherHelper.getInstance()
            authenticator.callback = this
            authenticator.mode = 2
            if (authenticator.initCipher(2, Base64.decode(SharedPrefs.getString("fp_iv"), 0))) {
                authenticator.authenticate(
                    BiometricPrompt.CryptoObject(authenticator.cipher), context, fragment
                )
            }
        }
    }

    companion object {
        private var instance: FingerPrintController? = null
        /**
         * When logged out, the text is in_use if either bio id key exists and off otherwise. When
         * logged in, it depends on the o_2.N() value. username_login gives on when the o_2.P()
         * value equals b_2.s(), in_use when it differs and off when it is absent.
         * fingerprint_login gives on, and any other value leaves the empty string.
         */
        val fingerprintStatusText: String
            get() {
                var text = ""
                if (!SessionState.getInstance().loggedIn) {
                    text = if (SharedPrefs.contains("business_bio_id") || SharedPrefs.contains(
                            "consumer_bio_id"
                        )
                    ) {
                        Utils.context.resources.getString(R.string.fingerprint_in_use)
                    } else {
                        Utils.context.resources.getString(R.string.fingerprint_off)
                    }
                } else {
                    val usernameLoginType = SharedPrefs.getString(
                        o_2.N(), ""
                    )
                    when (usernameLoginType) {
                        "username_login" -> {
                            if (SharedPrefs.contains(o_2.P())) {
                                text =
                                    if (b_2.s() == SharedPrefs.getString(
                                            o_2.P()
                                        )
                                    ) {
                                        Utils.context.resources.getString(R.string.fingerprint_on)
                                    } else {
                                        Utils.context.resources.getString(R.string.fingerprint_in_use)
                                    }
                            } else {
                                text =
                                    Utils.context.resources.getString(R.string.fingerprint_off)
                            }
                        }
                        "fingerprint_login" -> text =
                            Utils.context.resources.getString(R.string.fingerprint_on)
                    }
                }
                return text
            }
        @JvmStatic
        val isHardwareDetected: Boolean
            get() {
                // False when the helper has no FingerprintManager.
                val fingerprintManager: FingerprintManager? = FingerprintCipherHelper.getInstance().fingerprintManager
                return fingerprintManager != null && fingerprintManager.isHardwareDetected
            }
        /**
         * True when the value that enrollment stores under o_2.P() equals the current b_2.s().
         */
        val isUsernameLoginSelected: Boolean
            get() = b_2.s() == SharedPrefs.getString(
                o_2.P()
            )

        /**
         * Deletes the vault, removes both bio id keys, and sets the login type under both
         * o_2.O(true) and o_2.O(false) back to username_login.
         */
        @JvmStatic
        fun clearFingerprintPrefs() {
            SecureVaultInitializer.get(SecureVault::class.java).deleteVault()
            SharedPrefs.remove("business_bio_id")
            SharedPrefs.remove("consumer_bio_id")
            SharedPrefs.putString(
                o_2.O(true), "username_login"
            )
            SharedPrefs.putString(
                o_2.O(false), "username_login"
            )
        }

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FingerPrintController {
            if (instance == null) {
                instance = FingerPrintController()
            }
            return instance!!
        }

        /**
         * Any Throwable from the resource lookup yields false.
         */
        @JvmStatic
        val isFingerprintEnabled: Boolean
            get() = try {
                Utils.getBooleanResource(R.bool.fingerprint_enabled)
            } catch (e: Throwable) {
                false
            }

        /**
         * Throws if the session holds no AlternateCredentialsDataContainer, because the cast is to
         * a non-null type. A null list gives null, and when several entries match the device's
         * biometric type, the last one wins.
         */
        fun findAlternateCredential(): AlternateCredential? {
            val beanJourney =
                SessionState.getInstance().getDataContainer(
                    AlternateCredentialsDataContainer::class.java.name
                ) as AlternateCredentialsDataContainer
            val alternateCredentialList = beanJourney.list
            var containedAlternateCredential: AlternateCredential? = null
            if (alternateCredentialList != null) {
                for (credential in alternateCredentialList) {
                    if (credential.type == BiometricUtils.getBiometricType(
                            Utils.context
                        ).name
                    ) {
                        containedAlternateCredential = credential
                    }
                }
            }
            return containedAlternateCredential
        }

        /**
         * True only when app_state is present and equals the new-install or upgrade state name.
         */
        fun isNewInstallOrUpgrade(): Boolean {
            return (SharedPrefs.contains("app_state") && SharedPrefs.getString(
                "app_state"
            ) == AppLaunchState.APP_NEW_INSTALL.stateName
                    || (SharedPrefs.contains("app_state") && SharedPrefs.getString(
                "app_state"
            ) == AppLaunchState.APP_UPGRADE.stateName))
        }

        /**
         * Fills 64 bytes from SecureRandom and converts them with b_2.m. Any exception is
         * swallowed, and null is returned.
         */
        fun generateRandomKey(): String? {
            var keyStored: String? = null
            try {
                val random = SecureRandom()
                val bytes = ByteArray(64)
                random.nextBytes(bytes)
                keyStored = b_2.m(bytes)
            } catch (compE: Exception) {
                Utils.refreshLogSetting()
            }
            return keyStored
        }

        /**
         * Returns whether the prompt was allowed, even when a tracked dialog is already showing
         * and no new one is created. Nothing is allowed unless BiometricUtils.canShowPrompt
         * agrees.
         */
        fun showFingerprintPrompt(
            context: Context,
            listener: PromptCallback
        ): Boolean {
            var isAllowedToShowPrompt: Boolean = BiometricUtils.canShowPrompt(Utils.context)
            if (isAllowedToShowPrompt) {
                var isLaunchAfterUpdateOrNewInstall: Boolean = isNewInstallOrUpgrade()
                // The first launch after an install or upgrade, with no FP_LOGIN_PROMPT entry yet,
                // always allows the prompt.
                if (isLaunchAfterUpdateOrNewInstall && !SharedPrefs.contains(
                        "FP_LOGIN_PROMPT"
                    )
                ) {
                    isAllowedToShowPrompt = true
                } else {
                    val ALTER_DIALOG_VISIBLE_TIME_INTERVAL_MONTH = 30
                    val currentTime = Calendar.getInstance()
                    val profDao = ServiceLocator.getConfiguration(
                        ProfileStatusConfiguration::class.java
                    ) as ProfileStatusConfiguration?

                    val list =
                        profDao?.getProfileStatuses() ?: ArrayList<ProfileStatus>()

                    // Reason of the alternate credential profile status
                    val profileStatus = list.find { it.type === ProfileStatus.ProfileStatusType.ALTERNATE_CREDENTIAL }
                    val status = profileStatus?.status
                    val reason = status?.reason

                    // A profile reason of INACTIVE, ignoring case, allows the prompt and clears
                    // local fingerprint data; the getInstance call only makes sure the singleton
                    // exists.
                    val isAlternateCredentialNElroledInCORE =
                        "INACTIVE".equals(reason, true)

                    if (isAlternateCredentialNElroledInCORE) {
                        isAllowedToShowPrompt = true
                        getInstance()
                        clearFingerprintPrefs()
                    } else {
                        isLaunchAfterUpdateOrNewInstall = isNewInstallOrUpgrade()
                        isAllowedToShowPrompt = false
                        // Otherwise the prompt needs an install or upgrade launch, FP_LOGIN_PROMPT
                        // equal to 1, and more than 30 days since FP_LOGIN_PROMPT_DATE.
                        if (isLaunchAfterUpdateOrNewInstall && SharedPrefs.getInt(
                                "FP_LOGIN_PROMPT"
                            ) == 1
                        ) {
                            val launchDate: Long =
                                SharedPrefs.getLong("FP_LOGIN_PROMPT_DATE")
                            // Whole days are the absolute millisecond gap divided by 86,400,000. A
                            // 31-day gap gives 31 and allows the prompt; exactly 30 days does not.
                            val daysBetween = (abs(currentTime.timeInMillis - launchDate) / (1000 * 60 * 60 * 24)).toInt()
                            isAllowedToShowPrompt = daysBetween > ALTER_DIALOG_VISIBLE_TIME_INTERVAL_MONTH
                        }
                        // Recorded only when this branch allows the prompt.
                        if (isAllowedToShowPrompt) {
                            SharedPrefs.putInt(
                                2,
                                "FP_LOGIN_PROMPT"
                            )
                        }
                    }
                }
                if (isAllowedToShowPrompt) {
                    if (BiometricUtils.isFaceUnlock(Utils.context)) {
                        AnalyticsTracker.trackState(
                            IfsAppState.TRACK_FACE_UNLOCK_PROMPT
                        )
                    } else {
                        AnalyticsTracker.trackState(
                            IfsAppState.TRACK_FINGERPRINT_ID_PROMPT
                        )
                    }

                    var dialog: Dialog? = null
                    val shownDialog: Dialog? = BiometricUtils.fingerPrintAlertDialog
                    // A new dialog is built only when none is tracked or the tracked one is
                    // hidden. It replaces the tracked dialog and cannot be cancelled by the back
                    // key or an outside touch.
                    if (shownDialog == null || !shownDialog.isShowing) {
                        val alertDialogBuilder =
                            AlertDialog.Builder(context)
                        alertDialogBuilder.setTitle(
                            Utils.getFormattedString(
                                R.string.biometric_prompt_dialog_title, BiometricUtils.getBiometricName(
                                    Utils.context
                                )
                            )
                        )
                        // The positive button reports true and the neutral button reports false.
                        // The negative button only dismisses the dialog and never calls the
                        // listener.
                        alertDialogBuilder.setMessage(
                            Utils.getFormattedString(
                                R.string.fingerprint_prompt_dialog_message, BiometricUtils.getBiometricName(
                                    Utils.context
                                )
                            )
                        )
                            .setPositiveButton(
                                R.string.fingerprint_prompt_dialog_positive_btn_text,
                                DialogInterface.OnClickListener { _, _ -> listener.onPromptResult(true) }
                            )
                            .setNeutralButton(
                                R.string.fingerprint_prompt_dialog_neutral_btn_text,
                                DialogInterface.OnClickListener { _, _ -> listener.onPromptResult(false) }
                            )
                            .setNegativeButton(
                                R.string.fingerprint_prompt_dialog_negative_btn_text,
                                DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
                            )
                        val alertDialog = alertDialogBuilder.create()
                        BiometricUtils.fingerPrintAlertDialog = alertDialog
                        alertDialog.setCancelable(false)
                        alertDialog.setCanceledOnTouchOutside(false)
                        dialog = alertDialog
                    }
                    dialog?.show()
                }
            }
            return isAllowedToShowPrompt
        }

        /**
         * Cancels any pending authentication and clears the stored signal, so a second call does
         * nothing.
         */
        @JvmStatic
        fun cancelAuthentication() {
            val authenticator = FingerprintCipherHelper.getInstance()
            val cancellationSignal: CancellationSignal? = authenticator.cancelSignal
            if (cancellationSignal != null) {
                cancellationSignal.cancel()
                authenticator.cancelSignal = null
            }
        }
    }
}
