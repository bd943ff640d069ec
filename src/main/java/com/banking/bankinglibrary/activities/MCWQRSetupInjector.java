/*
 * Contract that MCWQRSetupActivityBase.inject casts its generated component to and calls.
 */
package com.banking.bankinglibrary.activities;

public interface MCWQRSetupInjector {

  void injectMCWQRSetupActivity (  MCWQRSetupActivity activity );
}
