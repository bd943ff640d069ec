package com.banking.apigeeconnectionmodule.api;

/**
 * Receives the outcome of saving the quick balance account order, on the main thread.
 */
public interface SortingUpdateCallback {

    /**
     * @param errorType {@link ApigeeConnection.ErrorType#SUCCESS} when the order was saved,
     *                  otherwise why it was not.
     */
    void onError(ApigeeConnection.ErrorType errorType);
}
