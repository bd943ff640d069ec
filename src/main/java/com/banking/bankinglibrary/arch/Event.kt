package com.banking.bankinglibrary.arch

/** A value to be handled once, e.g. not again when a screen is recreated. */
class Event<T>(val content: T) {
    var handled = false

    /**
     * The first call returns the content and marks it handled; every later call returns null.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
