package com.banking.home.controllers

import androidx.lifecycle.ViewModel

/**
 * The state of the home page: its layout as the bank sends it.
 */
class HomePageStateManager : ViewModel()
