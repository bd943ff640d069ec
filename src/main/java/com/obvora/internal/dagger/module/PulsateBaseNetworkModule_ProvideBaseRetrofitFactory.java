package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides the base {@link Retrofit} from a {@link PulsateBaseNetworkModule}.
 */
public final class PulsateBaseNetworkModule_ProvideBaseRetrofitFactory implements Provider {
  private final PulsateBaseNetworkModule module;

  public PulsateBaseNetworkModule_ProvideBaseRetrofitFactory(PulsateBaseNetworkModule module) {
    this.module = module;
  }

  /**
   * No providers are involved. The module alone supplies the Retrofit instance on each call.
   */
  @Override
  public Retrofit get() {
    return provideBaseRetrofit(module);
  }

  public static PulsateBaseNetworkModule_ProvideBaseRetrofitFactory create(PulsateBaseNetworkModule module) {
    return new PulsateBaseNetworkModule_ProvideBaseRetrofitFactory(module);
  }

  /**
   * Proxies {@link PulsateBaseNetworkModule#provideBaseRetrofit()}.
   * 
   */
  public static Retrofit provideBaseRetrofit(PulsateBaseNetworkModule instance) {
    // The module's Retrofit goes through Preconditions.checkNotNullFromProvides, the same as every other provision in these
    // modules.
    Retrofit retrofit = instance.provideBaseRetrofit();
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
