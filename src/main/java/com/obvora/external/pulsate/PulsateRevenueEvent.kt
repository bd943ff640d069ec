package com.obvora.external.pulsate

/**
 * A purchase the user made: its name and amount.
 */
data class PulsateRevenueEvent(val name: String, val amount: Double)
