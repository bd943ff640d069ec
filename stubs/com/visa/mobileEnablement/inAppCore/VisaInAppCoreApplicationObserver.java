// Stand-in for the Visa in-app provisioning SDK's application observer (not served by any
// registry). Provisioning cannot run here, so it observes the process lifecycle and does nothing.
package com.visa.mobileEnablement.inAppCore;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Process lifecycle observer of the Visa in-app provisioning SDK; inert.
 */
public class VisaInAppCoreApplicationObserver implements DefaultLifecycleObserver {
}
