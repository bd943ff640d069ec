package com.obvora.internal.features.inapp.entities

/**
 * An in-app notification's view over the app's screen.
 */
interface IPulsateInApp {
    fun show()

    /**
     * May be called more than once. In the shown views, calls after the view is removed do
     * nothing.
     */
    fun dismiss()
}
