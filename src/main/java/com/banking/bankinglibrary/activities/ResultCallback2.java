package com.banking.bankinglibrary.activities;

/**
 * Returns a single string result, or reports that the action was cancelled.
 */
public interface ResultCallback2 {
    void onResult(String parameter);

    void onCancel();
}
