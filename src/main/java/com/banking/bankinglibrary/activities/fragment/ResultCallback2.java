package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.OrientationAwareFragment.FragmentHost;

/**
 * Callback that receives the FragmentHost once a result is ready.
 */
public interface ResultCallback2 {
    void onResult(FragmentHost fragmentHost);
}
