package com.banking.nydig.flow.registration.statemanager

import androidx.lifecycle.ViewModel

/**
 * The state of the crypto registration flow, which this build does not hold.
 */
class CryptoRegistrationStateManager : ViewModel()
