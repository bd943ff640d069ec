package com.banking.bankinglibrary.activities.fragment;

/**
 * Callback that receives the FragmentHost once a result is ready.
 */
public interface ResultCallback2 {
    void onResult(FragmentHost fragmentHost);
}
