/*
 * Ties the app's credentials and the signed-in alias to local storage, then starts the server
 * session. Database work runs as coroutines on mScope. Each launch reports failure through its own
 * CoroutineExceptionHandler. settings() reads the device's settings row or creates one, and both
 * the credential write and the session start go through it. startPulsateSession chooses the alias,
 * then startPulsateSessionForAlias stores it as the current user and subscribes to the data
 * manager's session start, with results delivered on the main thread.
 */
package com.obvora.internal.features.session

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.listener.IPulsateRequestListener
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext

/**
 * The user's session with the Pulsate server: the app's credentials, the signed-in alias and the
 * device's settings row, then the session start that fetches the user's data.
 */
class PulsateSessionManager internal constructor(
    private val mDatabase: PulsateAppDatabase,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUtils: PulsateUtils
) : IPulsateSessionManager {

    /**
     * Uses the IO dispatcher. SupervisorJob keeps one failed launch from cancelling the others,
     * and the scope is never cancelled here.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_MANAGER, message)
    }

    /** The device's settings row, made with a new device guid the first time. */
    private suspend fun settings(): PulsateSettingsDBO {
        // Any failure to read the row, including the Single erroring when none exists, counts as
        // no row. A new row is then inserted with a fresh guid and blank appId and apiKey.
        return try {
            mDatabase.pulsateSettingsDao().getPulsateSettings().await()
        } catch (e: Exception) {
            PulsateSettingsDBO(guid = PulsateUtils.createGUID(), appId = "", apiKey = "").also {
                mDatabase.pulsateSettingsDao().insertPulsateSettings(it)
            }
        }
    }

    fun setAuthorizationData(authData: PulsateAuthData) {
        // Runs on the caller's thread before the launch. The stored copy follows asynchronously,
        // so a read straight after may still see the old appId and apiKey.
        mPulsateUtils.getApiAccessToken(authData)
        mScope.launch(CoroutineExceptionHandler { _, e -> log("setAuthorizationData failed: $e") }) {
            // copy keeps the row's guid and replaces only appId and apiKey.
            mDatabase.pulsateSettingsDao().insertPulsateSettings(settings().copy(appId = authData.mAppId, apiKey = authData.mAppKey))
        }
    }

    /** Starts the session of the alias signed in last, or of this device when there is none. */
    fun startPulsateSession(listener: IPulsateRequestListener?) {
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            // With no current user stored, the device guid from the settings row becomes the
            // alias.
            val alias = try {
                mDatabase.pulsateUserDao().getCurrentUser().await().alias
            } catch (e: Exception) {
                settings().guid
            }
            // Hops to Main only to make the call; startPulsateSessionForAlias launches back onto
            // mScope itself.
            withContext(Dispatchers.Main) { startPulsateSessionForAlias(alias, listener) }
        }
    }

    /**
     * Makes the alias the current user (with default data the first time), then starts its
     * session on the server; the listener hears how it ended.
     */
    fun startPulsateSessionForAlias(alias: String, listener: IPulsateRequestListener?) {
        log("startPulsateSessionForAlias($alias)")
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            // Called for its side effect, so the settings row exists before the session starts.
            settings()
            mDatabase.pulsateUserDao().insertCurrentUser(PulsateCurrentUserDBO(alias))
            // known is true only when the stored user data belongs to this alias. Any read failure
            // counts as unknown.
            val known = try {
                mDatabase.pulsateUserDao().getCurrentUserData().alias == alias
            } catch (e: Exception) {
                false
            }
            // Switching from alias "a" to "b" while the stored data is for "a" inserts fresh
            // default data for "b". Starting "b" again keeps its data.
            if (!known) {
                mDatabase.pulsateUserDao().insertUserData(PulsateUserDataDBO(alias))
            }
            // Only Success and Error resources reach the listener, and each one does, so several
            // such emissions call it several times.
            mPulsateDataManager.startSessionGetData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resource ->
                    when (resource) {
                        is PulsateResource.Success -> listener?.onSuccess()
                        is PulsateResource.Error -> listener?.onError(resource.throwable)
                        else -> {}
                    }
                }, { e -> listener?.onError(e) })
        }
    }

    fun logoutCurrentAlias(listener: IPulsateRequestListener?) {
        // No observeOn here, so unlike the session start the listener runs on whichever thread the
        // result arrives on.
        mPulsateDataManager.logoutCurrentUser().subscribe({ listener?.onSuccess() }, { e -> listener?.onError(e) })
    }

    fun logCurrentState() {
        // Logs only whether a token is set, never the token itself.
        log("PulsateSessionManager - accessToken set: ${mPulsateUtils.getApiAccessToken().isNotBlank()}")
    }
}
