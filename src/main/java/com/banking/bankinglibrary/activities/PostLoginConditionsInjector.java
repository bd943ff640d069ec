/*
 * Single-method contract that receives a PostLoginConditionsActivity to inject into.
 */
package com.banking.bankinglibrary.activities;

public interface PostLoginConditionsInjector {

  void injectPostLoginConditionsActivity (  PostLoginConditionsActivity activity );
}
