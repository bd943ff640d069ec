/*
 * Drives the biometric login screen: it shows a fingerprint or face unlock button, starts
 * authentication through FingerPrintController, and turns the results into a login request or an
 * error dialog. On resume the button appears only if the o_2.P() preference exists and
 * BiometricUtils reports a biometric type; a tap, or auto-prompt, calls startAuthentication with
 * this fragment as the StateCallback. On VERIFICATION_SUCCESS, onStateUpdate opens a SecureVault
 * with a stored name and password, reads the alternate credential and passes it to
 * handleLoginResult. Server outcomes come back through handleMessage and onErrorResponse. The
 * binding is created in onCreateView, so it must exist before onResume or hideBiometricButton run.
 */
package app.biometric.login

import tracking.AnalyticsTracker
import app.device.SharedPrefs
import app.fingerprint.FingerPrintController
import app.fingerprint.FingerprintCipherHelper
import app.fingerprint.FingerprintStatus
import app.biometric.login.databinding.BiometricLoginBinding
import logging.AppLogger
import app.registry.SessionState
import vault.SecureVault
import vault.SecureVaultInitializer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.biometric.BiometricManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.AbstractBankingFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj
import com.banking.bankinglibrary.utils.Utils

class BiometricLoginFragment : AbstractBankingFragment(), FingerPrintController.StateCallback {
    private lateinit var binding: BiometricLoginBinding
    /**
     * Local ids passed to showDialog and matched in onCreateDialog; any other id falls through to
     * super.onCreateDialog, so these two must stay distinct.
     */
    private val fingerprintErrorDialogId = 9002
    private val removeFingerprintDialogId = 9003
    /**
     * Dispatches on msg.arg1: 2002 logs a face or fingerprint success event and completes login,
     * 2008 goes to onErrorResponse, and 2004 or any unlisted value shows the fingerprint error
     * dialog.
     */
    override fun handleMessage(msg: Message) {
        when (msg.arg1) {
            2002 -> {
                if (BiometricUtils.isFaceUnlock(
                        appContext()
                    )
                ) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_LOGIN_SUCCESS)
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS)
                }
                // The flag is set before onLoginSuccess, so it is already true when that call
                // runs.
                BiometricUtils.loggedInWithBiometrics = true
                onLoginSuccess()
            }

            2004 -> {
                AppLogger.logger.log("STATUS_FAIL event")
                showDialog(fingerprintErrorDialogId)
            }

            2008 -> onErrorResponse(msg)
            else -> showDialog(fingerprintErrorDialogId)
        }
    }

    /**
     * The checks run in order and the first match wins: the p2pOverride client-credentials retry
     * comes first, then known error codes, then three codes handed to the base class. Anything
     * else, including a null container that the first two checks don't match, hides the button and
     * shows the generic dialog.
     */
    override fun onErrorResponse(msg: Message) {
        hideProgressDialog()
        // msg.arg2 carries the key into SessionState's error containers; msg.arg1 was already used
        // by handleMessage to route here.
        val error = SessionState.getInstance().getErrorContainer(msg.arg2)
        if (Utils.p2pOverride && needsClientCredentials(error)) {
            // Retries login with empty client credentials instead of showing any error.
            startLoginWithCredentials(ClientCredentialInfoObj(), true)
        } else if (Utils.isKnownErrorCode(error)) {
            AppLogger.logger.log("onErrorResponse - CAS Error")
            showDialog(removeFingerprintDialogId)
            // This also clears the stored preference, so the button stays hidden on later resumes.
            hideBiometricButton()
        } else if (error?.getErrorCode() == resources.getString(R.string.api_inaccessible_during_fi_downtime_error)) {
            // This and the next two branches hand the message to super.onErrorResponse and leave
            // the biometric button visible.
            super.onErrorResponse(msg)
        } else if (error?.getErrorCode() == "25108") {
            super.onErrorResponse(msg)
        } else if (error?.getErrorCode() == resources.getString(R.string.maintenance_message_error_code)) {
            super.onErrorResponse(msg)
        } else {
            AppLogger.logger.log("onErrorResponse - Generic Error")
            hideBiometricButton()
            showDialog(fingerprintErrorDialogId)
        }
    }

    /**
     * Both dialogs share the same title and can be dismissed with back or an outside touch. They
     * differ only in message and OK listener; the remove message formats the biometric name in
     * twice.
     */
    override fun onCreateDialog(id: Int): Dialog {
        if (id == fingerprintErrorDialogId) {
            // Closes any progress dialog whichever path asked for this dialog.
            hideProgressDialog()
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(Utils.getStringOrNull(R.string.fingerprint_authentication_error))
                .setMessage(
                    Utils.getFormattedString(
                        R.string.fingerprint_verification_error_message,
                        BiometricUtils.getBiometricName(appContext())
                    )
                )
                .setPositiveButton(
                    R.string.AlertButton_OK,
                    FingerprintErrorClickListener()
                )
            val alertDialog = builder.create()
            alertDialog.setCancelable(true)
            alertDialog.setCanceledOnTouchOutside(true)
            return alertDialog
        } else if (id == removeFingerprintDialogId) {
            hideProgressDialog()
            val builder = AlertDialog.Builder(activity)

            builder.setTitle(Utils.getStringOrNull(R.string.fingerprint_authentication_error))
                .setMessage(
                    Utils.getFormattedString(
                        R.string.fingerprint_verification_error_message_remove_fingerprint,
                        BiometricUtils.getBiometricName(appContext()),
                        BiometricUtils.getBiometricName(appContext())
                    )
                )
                .setPositiveButton(R.string.AlertButton_OK, RemoveFingerprintClickListener(0))
            val removeFingerprintAlertDialog = builder.create()
            removeFingerprintAlertDialog.setCancelable(true)
            removeFingerprintAlertDialog.setCanceledOnTouchOutside(true)
            return removeFingerprintAlertDialog

        }
        return super.onCreateDialog(id)
    }

    /**
     * FingerPrintController calls this with each FingerprintStatus after startAuthentication. Only
     * four states are handled; every other state falls into the empty else branch.
     */
    override fun onStateUpdate(fingerprintStatus: FingerprintStatus) {
        val errorDialogId = fingerprintErrorDialogId
        when (fingerprintStatus.fingerPrintState) {
            FingerPrintState.VERIFICATION_SUCCESS -> {
                // pull from vault values
                SharedPrefs.putString(
                    o_2.O(SessionState.getInstance().useTinAccounts),
                    "fingerprint_login"
                )
                // The vault must be initialized with hostContext before get can return it.
                SecureVaultInitializer.initialize(hostContext)
                val vault = SecureVaultInitializer.get(SecureVault::class.java)
                val password =
                    SharedPrefs.getString(o_2.Q())
                // An empty stored password ends this branch with no dialog, no login and the
                // button left visible.
                if (!TextUtils.isEmpty(password)) {
                    val vaultName = SharedPrefs.getString(o_2.R())
                    // A vault that fails to open, or an empty secret below, both lead to the
                    // fingerprint error dialog.
                    if (vault.open(vaultName, password)) {
                        val alternateCredential =
                            vault.getSecret(o_2.E())
                        if (!TextUtils.isEmpty(alternateCredential)) {
                            // A fresh pending session key is set on SessionState and given to
                            // AnalyticsTracker before the login request is built.
                            SessionState.getInstance().pendingSessionKey = Utils.generateUuid()
                            AnalyticsTracker.setSessionKey(SessionState.getInstance().pendingSessionKey)
                            val credentialInfo = AuthTokenAlternateInfoObj()
                            val type = BiometricUtils.getCredentialType(
                                requireContext()
                            ).name
                            credentialInfo.setFiId(Utils.replaceDiPrefix(Utils.getStringOrNull(R.string.fiid)))
                            credentialInfo.setType(type)
                            credentialInfo.setValue(alternateCredential)
                            // This runs only when the override is still off; p2pOverride then
                            // takes whatever loadDemoResponses returns, and onErrorResponse later
                            // uses that flag to retry with client credentials.
                            if (!Utils.p2pOverride && Utils.getStringOrNull(R.string.demo_user_alternate_credential) == alternateCredential) {
                                // The demo alternate credential turns on the point-to-point override
                                Utils.p2pOverride = Utils.loadDemoResponses()
                            }
                            handleLoginResult(credentialInfo)
                        } else {
                            AppLogger.logger
                                .log("Failed to get  Fingerprint AlternateCredential from vault")
                            showDialog(errorDialogId)
                        }
                    } else {
                        AppLogger.logger.log("Failed to open the Fingerprint vault ")
                        showDialog(errorDialogId)
                    }
                }
            }

            // Overwrites the status message with one of two texts, chosen by whether the helper
            // reports a new enrollment, then shows it in a dialog that cannot be cancelled. The
            // dialog is shown directly instead of through showDialog, so onCreateDialog is not
            // involved.
            FingerPrintState.INVALID_KEY -> {
                if (FingerprintCipherHelper.getInstance()
                        .hasNewEnrollment()
                ) {
                    fingerprintStatus.statusMessage =
                        Utils.getStringOrNull(
                            R.string.fingerprint_authentication_key_invalidated_new_enroll
                        )
                } else {
                    fingerprintStatus.statusMessage =
                        Utils.getStringOrNull(
                            R.string.fingerprint_authentication_key_invalidated_none
                        )
                }
                val errorMessage: String? = fingerprintStatus.statusMessage
                // show user why auth fail
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.Dialog_Error_Msg_Title).setMessage(errorMessage)
                    .setPositiveButton(
                        R.string.AlertButton_OK, SimpleDialogClickListener(0)
                    )
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
                // Removing the preference means the next onResume resolves to NoBiometrics.
                SharedPrefs.remove(o_2.P())
                hideBiometricButton()
            }

            // Only error code 7 changes the screen; other AUTHENTICATION_ERROR codes, and
            // AUTHENTICATION_FAILED through the else branch, leave the button as it is.
            FingerPrintState.AUTHENTICATION_ERROR -> if (fingerprintStatus.errorCode == 7) {
                // Too many failed attempts at auth, hide button
                hideBiometricButton()
            }

            // Both hides the button and shows the error dialog.
            FingerPrintState.INITIAL_STATE -> {
                hideBiometricButton()
                showDialog(errorDialogId)
            }

            else -> {}
        }
    }

    /**
     * onResume treats a missing o_2.P() key as NoBiometrics, so after this call the button stays
     * hidden until that key is written again.
     */
    private fun hideBiometricButton() {
        binding.container.setVisibility(View.GONE)
        SharedPrefs.remove(o_2.P())
    }

    /**
     * The container and the icon both route here. The fragment is passed both as the host and as
     * the StateCallback that receives onStateUpdate.
     */
    override fun onClick(v: View) {
        FingerPrintController.getInstance().startAuthentication(this, appContext(), this)
    }

    /**
     * Builds the binding by hand. missingId always holds the id most recently checked, so a null
     * result names the exact view in the thrown NullPointerException.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_biometric_login, container, false);
        val rootView = view as LinearLayout;
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.biometricLoginPageIcon
        // The cast to Button? accepts null, but a non-null view of another type throws
        // ClassCastException instead of reaching the missing-view error.
        val iconButton = o_2.x(missingId, view) as Button?
        if (iconButton != null) {
            missingId = R.id.biometricLoginPageText
            val label = o_2.x(missingId, view) as TextView?
            if (label != null) {
                binding = BiometricLoginBinding(
                    rootView,
                    rootView,
                    iconButton,
                    label
                )
                return rootView;
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Without the o_2.P() key, biometricType is NoBiometrics regardless of device hardware, which
     * hides the button and removes the key again.
     */
    override fun onResume() {

        BiometricManager.from(appContext())
        val biometricType: BiometricUtils.BiometricType =
            when {
                SharedPrefs.contains(o_2.P()) -> {
                    BiometricUtils.getBiometricType(appContext())
                }

                else -> {
                    BiometricUtils.BiometricType.NoBiometrics
                }
            }
        when (biometricType) {

            // The Fingerprint and Face branches differ only in icon and label; both make the
            // container visible and attach this fragment as click listener to it and to the icon.
            BiometricUtils.BiometricType.Fingerprint -> {
                binding.container.setVisibility(View.VISIBLE)
                binding.iconButton.setBackgroundResource(R.drawable.biometric_finger_print_unlock_icon);
                binding.label.setText(R.string.login_page_fingerprint_unlock_text);
                binding.container.setOnClickListener(this);
                binding.iconButton.setOnClickListener(this);
            }

            BiometricUtils.BiometricType.Face -> {
                binding.container.setVisibility(View.VISIBLE)
                binding.iconButton.setBackgroundResource(R.drawable.biometric_face_unlock_icon);
                binding.label.setText(R.string.login_page_faceid_unlock_text);
                binding.container.setOnClickListener(this);
                binding.iconButton.setOnClickListener(this);
            }

            BiometricUtils.BiometricType.NoBiometrics ->
                // Hide container and clear the stored biometric preference
                hideBiometricButton();

            else -> {}
        }


        // Auto-prompt runs only when the intent lacks the "keyRestartGroup" extra, a biometric
        // type was found and BiometricUtils reports auto-prompt enabled.
        if (!getIntentOrNull().hasExtra("keyRestartGroup")) {
            if (biometricType != BiometricUtils.BiometricType.NoBiometrics && BiometricUtils.isAutoPromptEnabled(
                    appContext()
                )
            ) {
                FingerPrintController.getInstance()
                    .startAuthentication(this, appContext(), this)

            }
        }

        // Placed after the listeners are attached above so it can clear them; the automatic start
        // just before is not affected by this check.
        if (!FingerPrintController.getInstance().enabled) {
            // Service is disabled: keep the button shown but inactive
            binding.container.setEnabled(false)
            binding.container.setOnClickListener(null)
            binding.iconButton.setOnClickListener(null)
        }


        super.onResume()
    }
}
