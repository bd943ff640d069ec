/*
 * Contract that PushNotificationLandingActivityBase.inject casts its generated component to and
 * calls.
 */
package com.banking.bankinglibrary.activities;

public interface PushNotificationLandingInjector {

  void injectPushNotificationLandingActivity (  PushNotificationLandingActivity activity );
}
