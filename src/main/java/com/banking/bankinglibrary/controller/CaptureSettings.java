package com.banking.bankinglibrary.controller;

/**
 * Settings of the mobile deposit: whether the user confirms a validated deposit before it is sent.
 */
public final class CaptureSettings {

    /**
     * Static, so one value is shared by the whole process. It is false until something sets it.
     */
    public static boolean confirmBeforeDeposit;

    private CaptureSettings() {
    }
}
