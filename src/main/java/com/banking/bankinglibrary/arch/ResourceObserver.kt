/*
 * Hands every emitted Resource straight to the view, with no one-time event filtering.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

class ResourceObserver<T: Any>(val view: ResourceView<T>) : Observer<Resource<T>> {
    override fun onChanged(resource: Resource<T>) {
        view.handleResource(resource)
    }
}
