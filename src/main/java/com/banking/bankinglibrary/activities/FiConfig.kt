/*
 * Gson model holding the globalColors JSON object as GlobalColors.
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName as JsonName

data class FiConfig(
    @JsonName("globalColors")
    private val globalColors: GlobalColors
)
