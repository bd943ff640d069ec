/*
 * Hands out the manager held by PulsateProvider's dependency graph and logs each request. The
 * no-argument getInstance returns that manager directly. The authData overload checks the id first
 * and then the key; on the first bad value it logs and returns null. When both checks pass, it
 * sets the authorization data on the manager and then returns the manager.
 */
package com.obvora.external.pulsate.factory

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import java.security.NoSuchAlgorithmException

object PulsateFactory {
    fun getInstance(): IPulsateManager? {
        PulsateDebugLogger.showLog(
            target = PulsateDebugLogger.LOG_PULSATE_MANAGER,
            tag = PulsateLogTag.PULSATE_MANAGER,
            message = "IPulsateManager getInstance()",
        )
        return PulsateProvider.getDI().pulsateManager()
    }

    /**
     * Returns the manager with [authData] applied, or null when the app id or key is empty or contains a space.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getInstance(authData: PulsateAuthData): IPulsateManager? {
        PulsateDebugLogger.showLog(
            target = PulsateDebugLogger.LOG_PULSATE_MANAGER,
            tag = PulsateLogTag.PULSATE_MANAGER,
            message = "IPulsateManager getInstance(mAppId=${authData.mAppId})",
        )
        // Example: a 64-character id that contains one space returns null here, and the key is
        // never checked.
        if (authData.mAppId.isEmpty() || authData.mAppId.contains(" ")) {
            PulsateDebugLogger.showLog(
                target = PulsateDebugLogger.LOG_PULSATE_MANAGER,
                tag = PulsateLogTag.PULSATE_MANAGER,
                message = "APP_ID is invalid - ${authData.mAppId}",
            )
            return null
        } else if (authData.mAppKey.isEmpty() || authData.mAppKey.contains(" ")) {
            // Unlike the id message above, this log line leaves out the key's value.
            PulsateDebugLogger.showLog(
                target = PulsateDebugLogger.LOG_PULSATE_MANAGER,
                tag = PulsateLogTag.PULSATE_MANAGER,
                message = "APP_KEY is invalid",
            )
            return null
        } else {
            PulsateProvider.getDI().pulsateManager().setAuthorizationData(authData) // Update authorization data
            return PulsateProvider.getDI().pulsateManager()
        }
    }
}
