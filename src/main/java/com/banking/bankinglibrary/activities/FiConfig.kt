package com.banking.bankinglibrary.activities

import hb.JsonName

/**
 * Parsed from JSON; only the global colour set is read.
 */
data class FiConfig(
    @JsonName("globalColors")
    private val globalColors: GlobalColors
)
