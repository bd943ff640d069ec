/*
 * Contract that MFAConfirmIdActivityBase.inject casts its generated component to and calls.
 */
package com.banking.bankinglibrary.activities;

public interface MFAConfirmIdInjector {

  void injectMFAConfirmIdActivity (  MFAConfirmIdActivity activity );
}
