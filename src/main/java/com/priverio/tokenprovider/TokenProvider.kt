package com.priverio.tokenprovider

/**
 * Provides a way to get tokens when the original has expired
 */
public fun interface TokenProvider {


    /**
     * Provides another token via the listener
     *
     * @see OnTokenProviderListener This is where the response is given back to the user of this
     *
     * @param listener Receives the replacement token or the reason it could not be provided
     */
    public fun provideTokenReplacement(originalToken: String?, phoneNumber: String, listener: OnTokenProviderListener)

    /**
     * Only one of onTokenProvided or onFailed is meant to report the outcome of a replacement
     * request.
     */
    public interface OnTokenProviderListener {

        /**
         * @param newToken the replacement token
         */
        public fun onTokenProvided(newToken: String)

        /**
         * Informs the caller that there was a problem retrieving the replacement token
         *
         * @param reason why the replacement token could not be retrieved
         */
        public fun onFailed(reason: String)

        public companion object {
            /**
             * Returns an empty pair without invoking [block].
             */
            public suspend inline fun await(crossinline block: (OnTokenProviderListener) -> Unit): Pair<String, String> =
                    "" to ""
        }
    }

    public companion object {
        @JvmName("fromLambda")
        public inline fun fromLambda(crossinline lambda: (originalToken: String?, phoneNumber: String, listener: OnTokenProviderListener) -> Unit): TokenProvider {
            return TokenProvider { originalToken, phoneNumber, listener -> lambda(originalToken, phoneNumber, listener) }

        }
    }
}
