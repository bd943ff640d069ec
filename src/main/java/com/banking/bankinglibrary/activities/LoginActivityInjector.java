/*
 * Contract that LoginActivityBase.inject casts its generated component to and calls once.
 */
package com.banking.bankinglibrary.activities;

public interface LoginActivityInjector {

  void injectLoginActivity (  LoginActivity activity );
}
