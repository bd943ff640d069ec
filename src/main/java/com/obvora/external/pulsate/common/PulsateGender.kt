package com.obvora.external.pulsate.common

/**
 * The user's gender, as the user's data keeps it.
 */
enum class PulsateGender {
    /**
     * updateGender takes only these three; there is no unknown value.
     */
    MALE,
    FEMALE,
    OTHER
}
