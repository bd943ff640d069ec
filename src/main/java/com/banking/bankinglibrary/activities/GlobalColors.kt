/*
 * Gson model for the globalColors palette; each of the eight color strings maps to the same-named
 * JSON key and stays null when that key is missing. The fields are private, so outside code cannot
 * read them directly.
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName as JsonName

data class GlobalColors(
        @JsonName("primary")
        private val primary: String?=null,
        @JsonName("secondary")
        private val secondary: String?=null,
        @JsonName("baseNormal")
        private val baseNormal: String?=null,
        @JsonName("baseLight")
        private val baseLight: String?=null,
        @JsonName("baseDark")
        private val baseDark: String?=null,
        @JsonName("baseShade")
        private val baseShade: String?=null,
        @JsonName("background")
        private val background: String?=null,
        @JsonName("systemNegative")
        private val systemNegative: String?=null)
