/*
 * Gives each context a contextName that can differ, as LANDING shows.
 */
package com.banking.bankinglibrary.biocatch

enum class BioCatchContext(val contextName: String) {
    LOGIN("LOGIN"),
    LANDING("ACCOUNT_SUMMARY"),
    ZELLE("PAYMENT_P2P");
}
