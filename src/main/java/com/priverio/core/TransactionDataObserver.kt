/*
 * Declares a single-method observer of Transaction values; fromLambda wraps a Kotlin lambda as one
 * and is exposed to Java under that name.
 */
package com.priverio.core

import com.priverio.core.analytic.Transaction

public fun interface TransactionDataObserver {
    public fun notify(transactionData: Transaction)

    public companion object {
        @JvmName("fromLambda")
        public inline fun fromLambda(crossinline lambda: (transactionData: Transaction) -> Unit): TransactionDataObserver {
            return TransactionDataObserver { transactionData -> lambda(transactionData) }
        }
    }
}
