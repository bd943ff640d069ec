/*
 * Unwraps each incoming Event with getContentIfNotHandled and hands any non-null content to the
 * view; a Failure also goes straight through when alwaysShowErrors is set.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

class EventObserver<T: Any>(val view: ResourceView<T>) : Observer<Event<Resource<T>>> {

    val alwaysShowErrors: Boolean = false

    /**
     *  Override onChanged with our own logic
     */
    override fun onChanged(event: Event<Resource<T>>) {
        if (alwaysShowErrors && event.content is Resource.Failure) {
            view.handleResource(event.content)
        }
        event.getContentIfNotHandled()?.let { view.handleResource(it) }
    }
}
