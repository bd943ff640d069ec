/*
 * Creates PulsateNetworkConnectionMonitor objects from a single Application provider. get()
 * fetches the Application and hands it to newInstance, which calls the monitor's constructor. No
 * result is kept, so each get() yields a new monitor.
 */
package com.obvora.internal.common;

import android.app.Application;

import javax.inject.Provider;

/**
 * Provides {@link PulsateNetworkConnectionMonitor} instances built from the given provider.
 */
public final class PulsateNetworkConnectionMonitor_Factory implements Provider {
  private final Provider<Application> mApplicationProvider;

  public PulsateNetworkConnectionMonitor_Factory(Provider<Application> mApplicationProvider) {
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public PulsateNetworkConnectionMonitor get() {
    // The provider is consulted on each call rather than once in the constructor.
    return newInstance(mApplicationProvider.get());
  }

  public static PulsateNetworkConnectionMonitor_Factory create(
      Provider<Application> mApplicationProvider) {
    return new PulsateNetworkConnectionMonitor_Factory(mApplicationProvider);
  }

  public static PulsateNetworkConnectionMonitor newInstance(Application mApplication) {
    return new PulsateNetworkConnectionMonitor(mApplication);
  }
}
