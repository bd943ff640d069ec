/*
 * Single-method contract that receives an MFAPollStatusActivity to inject into.
 */
package com.banking.bankinglibrary.activities;

public interface MFAPollStatusInjector {

  void injectMFAPollStatusActivity (  MFAPollStatusActivity activity );
}
