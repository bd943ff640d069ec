/*
 * Builds Pulsate objects for the injection graph from four stored providers. Each get() asks every
 * provider for a value and passes the four results to newInstance, which calls the Pulsate
 * constructor. create() is a static shortcut to the constructor. newInstance() lets a caller that
 * already holds the four objects skip the providers. The class caches nothing itself, so whether
 * repeated get() calls share dependencies depends only on the providers it was given.
 */
package com.obvora.internal;

import android.app.Application;

import com.obvora.internal.common.PulsateNetworkConnectionMonitor;
import com.obvora.internal.features.analytics.PulsateAnalyticsManager;
import com.obvora.internal.features.newrelic.PulsateNewRelicManager;

import javax.inject.Provider;

/**
 * Provides {@link Pulsate} instances built from the given providers.
 */
public final class Pulsate_Factory implements Provider {
  /**
   * Supplies the Application that becomes the first Pulsate constructor argument; it is read again
   * on every get().
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider;

  private final Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider;

  private final Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory never triggers
   * construction of any dependency.
   */
  public Pulsate_Factory(
      Provider<Application> applicationProvider,
      Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider,
      Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider,
      Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateAnalyticsManagerProvider = pulsateAnalyticsManagerProvider;
    this.pulsateNewRelicManagerProvider = pulsateNewRelicManagerProvider;
    this.pulsateNetworkConnectionMonitorProvider = pulsateNetworkConnectionMonitorProvider;
  }

  @Override
  public Pulsate get() {
    // Java evaluates arguments left to right, so the providers are queried in the order
    // application, analytics, pulsateNewRelicManagerProvider, network monitor. An exception from
    // one means the later ones are never called.
    return newInstance(
        applicationProvider.get(),
        pulsateAnalyticsManagerProvider.get(),
        pulsateNewRelicManagerProvider.get(),
        pulsateNetworkConnectionMonitorProvider.get());
  }

  public static Pulsate_Factory create(
      Provider<Application> applicationProvider,
      Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider,
      Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider,
      Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider) {
    return new Pulsate_Factory(
        applicationProvider,
        pulsateAnalyticsManagerProvider,
        pulsateNewRelicManagerProvider,
        pulsateNetworkConnectionMonitorProvider);
  }

  /**
   * Calls the Pulsate constructor on every invocation, passing the four arguments through in the
   * same order.
   */
  public static Pulsate newInstance(
      Application application, PulsateAnalyticsManager pulsateAnalyticsManager, PulsateNewRelicManager pulsateNewRelicManager, PulsateNetworkConnectionMonitor pulsateNetworkConnectionMonitor) {
    return new Pulsate(
        application, pulsateAnalyticsManager, pulsateNewRelicManager, pulsateNetworkConnectionMonitor);
  }
}
