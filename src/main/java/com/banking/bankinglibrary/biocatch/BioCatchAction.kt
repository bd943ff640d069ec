/*
 * Gives each action constant the name string held in actionName.
 */
package com.banking.bankinglibrary.biocatch

enum class BioCatchAction(val actionName: String) {
    INIT("init"),
    GET_SCORE("getScore"),
    UPDATE("update")
}
