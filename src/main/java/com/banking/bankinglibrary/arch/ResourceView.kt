package com.banking.bankinglibrary.arch

/**
 * A view of a loaded value: told when loading starts and ends, then given the data, or the error
 * (onError puts the view back, showError tells the user).
 */
interface ResourceView<T> {
    fun showError(error: Throwable)
    fun onError(error: Throwable)
    fun onSuccess(data: T)
    fun onLoading(showLoading: Boolean)

    fun handleResource(resource: Resource<T>) {
        when (resource) {
            is Resource.Loading -> onLoading(true)
            is Resource.Success -> {
                // Loading is turned off before the result is passed on, so the data arrives with
                // the progress indicator already hidden.
                onLoading(false)
                onSuccess(resource.data)
            }
            is Resource.Failure -> {
                onLoading(false)
                // The view is put back before the user is told, so the message shows over the
                // restored view.
                onError(resource.error)
                showError(resource.error)
            }
        }
    }
}
