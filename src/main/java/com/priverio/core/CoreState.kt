package com.priverio.core

/** The receipts SDK's state: initialized with its settings, then started for a user. */
enum class CoreState {
    /**
     * Neither initialized nor started.
     */
    STOPPED,
    INITIALIZED,
    STARTED
}
