package com.banking.bankinglibrary.arch

/** A value being loaded: loading, loaded (data) or failed (the error). */
sealed class Resource<T> {
    /**
     * Loading holds no value, so a view keeps what it shows until Success or Failure.
     */
    class Loading<T> : Resource<T>()
    class Success<T>(val data: T) : Resource<T>()
    class Failure<T>(val error: Throwable) : Resource<T>()
}
