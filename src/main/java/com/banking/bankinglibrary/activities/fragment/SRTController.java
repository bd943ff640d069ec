package com.banking.bankinglibrary.activities.fragment;

/**
 * Implemented by the component that injects the alerts screen.
 */
public interface SRTController {
    /**
     * Given the alerts screen by the component that injects it.
     */
    void registerFragment(SRTViewFragment fragment);
}
