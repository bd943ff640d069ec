/*
 * Coroutine exception handler that forwards each uncaught exception to the DI exception logger;
 * the caller supplies the context key, and the receiver passes CoroutineExceptionHandler.Key.
 */
package com.obvora.internal.features.fcm.receiver

import com.obvora.internal.PulsateProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExceptionLogger(key: CoroutineContext.Key<*>) :
  AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

  override fun handleException(context: CoroutineContext, exception: Throwable) {
    PulsateProvider.getDI().logException(exception)
  }
}
