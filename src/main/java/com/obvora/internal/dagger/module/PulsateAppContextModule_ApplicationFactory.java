package com.obvora.internal.dagger.module;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the {@link Application} held by a {@link PulsateAppContextModule}.
 */
public final class PulsateAppContextModule_ApplicationFactory implements Provider {
  private final PulsateAppContextModule module;

  public PulsateAppContextModule_ApplicationFactory(PulsateAppContextModule module) {
    this.module = module;
  }

  /**
   * Delegates on every call. Whether the same Application comes back each time depends on the
   * module.
   */
  @Override
  public Application get() {
    return application(module);
  }

  public static PulsateAppContextModule_ApplicationFactory create(PulsateAppContextModule module) {
    return new PulsateAppContextModule_ApplicationFactory(module);
  }

  /**
   * Proxies {@link PulsateAppContextModule#application()}.
   * 
   */
  public static Application application(PulsateAppContextModule instance) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned, so every path out of this
    // factory applies the same step.
    Application application = instance.application();
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
