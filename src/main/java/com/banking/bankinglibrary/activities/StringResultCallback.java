/*
 * Callback contract that reports either a string result or a cancellation.
 */
package com.banking.bankinglibrary.activities;

public interface StringResultCallback {
    void onResult(String parameter);

    void onCancel();
}
