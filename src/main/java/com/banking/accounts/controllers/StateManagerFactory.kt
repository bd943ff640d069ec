/*
 * Creates the state manager a screen asks for, picking it by the factoryType given at construction
 * rather than by the requested class. The requested class is only checked: it must be assignable
 * from the chosen class, or create throws IllegalArgumentException. Example: factoryType 1 with
 * HomePageStateManager returns a new HomePageStateManager, while factoryType 1 with
 * AccountsStateManager throws. Any factoryType other than 0 or 1, negatives included, leads to
 * CryptoRegistrationStateManager.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.banking.home.controllers.HomePageStateManager
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager

// factoryType 0 creates AccountsStateManager, 1 HomePageStateManager, anything else CryptoRegistrationStateManager
public class StateManagerFactory(private val factoryType: Int): ViewModelProvider.Factory {
    /**
     * Builds a fresh instance on every call; the unchecked cast to T is reached only after the
     * assignability check passes.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (factoryType) {
            0 -> {
                if (!modelClass.isAssignableFrom(AccountsStateManager::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                AccountsStateManager() as T
            }
            1 -> {
                if (!modelClass.isAssignableFrom(HomePageStateManager::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                HomePageStateManager() as T
            }
            else -> {
                if (!modelClass.isAssignableFrom(CryptoRegistrationStateManager::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                CryptoRegistrationStateManager() as T
            }
        }
    }
}
