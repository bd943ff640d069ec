package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * Provides the {@link Gson} instance from a {@link PulsateBaseNetworkModule}.
 */
public final class PulsateBaseNetworkModule_ProvideGsonFactory implements Provider {
  private final PulsateBaseNetworkModule module;

  public PulsateBaseNetworkModule_ProvideGsonFactory(PulsateBaseNetworkModule module) {
    this.module = module;
  }

  /**
   * Delegates to the module on every call. Any sharing of one Gson depends on the module or the
   * graph.
   */
  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static PulsateBaseNetworkModule_ProvideGsonFactory create(PulsateBaseNetworkModule module) {
    return new PulsateBaseNetworkModule_ProvideGsonFactory(module);
  }

  /**
   * Proxies {@link PulsateBaseNetworkModule#provideGson()}.
   * 
   */
  public static Gson provideGson(PulsateBaseNetworkModule instance) {
    // The module's Gson goes through Preconditions.checkNotNullFromProvides before it is handed out.
    Gson gson = instance.provideGson();
    Preconditions.checkNotNullFromProvides(gson);
    return gson;
  }
}
