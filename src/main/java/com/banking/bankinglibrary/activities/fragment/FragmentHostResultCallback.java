/*
 * Single-method callback contract that gives an OrientationAwareFragment.FragmentHost to whoever
 * implements it.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.OrientationAwareFragment.FragmentHost;

public interface FragmentHostResultCallback {
    void onResult(FragmentHost fragmentHost);
}
