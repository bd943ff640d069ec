/*
 * Handles the quick-balance status callback installed by WearMessageListenerService: for every
 * status it saves state and stores wear permission as enabled, then status 0 triggers a balance
 * fetch for the watch and status 1 sends /sendError with code 1.
 */
package com.banking.bankinglibrary.wearplugin.services

import com.banking.bankinglibrary.utils.QuickBalanceManager
import app.device.ServiceLocator
import app.device.SharedPrefs
import logging.AppLogger
import wear.WearBridge

internal class AuthTokenResponseListener(private val service: WearMessageListenerService) :
    QuickBalanceManager.StatusListener {
    override fun onStatusChanged(status: Int) {
        QuickBalanceManager.saveRegDdState()
        SharedPrefs.putBoolean("isWearPermissionEnabled", true)
        if (status == 0) {
            AppLogger.logger.log("onAuth2TokenResponse - Success!")
            WearBridge.MessageSender.fetchBalance(service)
        }
        if (status == 1) {
            AppLogger.logger.log("onAuth2TokenResponse - Failure!")
            QuickBalanceManager.saveRegDdState()
            WearBridge.MessageSender.sendMessage("/sendError", ServiceLocator.intToBytes(1))
        }
    }
}
