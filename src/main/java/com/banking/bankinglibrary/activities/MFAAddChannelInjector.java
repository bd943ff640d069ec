/*
 * Contract that MFAAddChannelActivityBase.inject casts its generated component to and calls.
 */
package com.banking.bankinglibrary.activities;

public interface MFAAddChannelInjector {

  void injectMFAAddChannelActivity (  MFAAddChannelActivity activity );
}
