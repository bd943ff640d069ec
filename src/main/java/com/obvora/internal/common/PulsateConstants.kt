package com.obvora.internal.common

/**
 * Constants shared across the SDK.
 */
object PulsateConstants {

    /**
     * Where a call to action was clicked.
     */
    enum class CTAOrigin {
        /**
         * The only origin defined; a when over it needs no else branch.
         */
        CUSTOM_CARD
    }
}
