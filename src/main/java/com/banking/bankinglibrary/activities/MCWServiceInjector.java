/*
 * Contract that MCWServiceActivityBase.inject casts its generated component to and calls.
 */
package com.banking.bankinglibrary.activities;

public interface MCWServiceInjector {

  void injectMCWServiceActivity (  MCWServiceActivity activity );
}
