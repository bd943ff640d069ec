package com.banking;

import android.app.Activity;

import bankserver.BankServer;
import device.DeviceBiometrics;
import pulsateserver.PulsateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start as its users see it: the bank and Pulsate server stand-ins run, the device has its
 * fingerprint sensor (DeviceBiometrics), the launcher opens, and each screen the app reaches is
 * printed. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceBiometrics.SensorPrompt.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Both servers must run before launch. The finally stops them even when a step throws.
        BankServer server = BankServer.start();
        PulsateServer pulsate = PulsateServer.start();
        try {
            AppDriver driver = new AppDriver();
            // The finger is enrolled before launch, so the app starts on a device that has a
            // fingerprint.
            DeviceBiometrics.enrollFinger();
            System.out.println(AppDriver.describe(driver.launch()));
            // Prints every screen reached after the launcher's, in order.
            for (Activity screen : driver.follow(10_000, 500)) {
                System.out.println(AppDriver.describe(screen));
            }
        } finally {
            pulsate.stop();
            server.stop();
        }
    }
}
