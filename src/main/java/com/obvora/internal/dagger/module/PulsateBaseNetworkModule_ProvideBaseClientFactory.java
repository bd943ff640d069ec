/*
 * Supplies the base OkHttpClient by delegating to PulsateBaseNetworkModule.provideBaseClient.
 * get() first asks the interceptors provider for a List of Interceptor, then passes the module and
 * that list to the static provideBaseClient. That method calls the module and rejects a null
 * client. The module is held directly, while the interceptor list is fetched anew on each get().
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Provides the base {@link OkHttpClient} from a {@link PulsateBaseNetworkModule}.
 */
public final class PulsateBaseNetworkModule_ProvideBaseClientFactory implements Provider {
  private final PulsateBaseNetworkModule module;

  private final Provider<List<Interceptor>> interceptorsProvider;

  public PulsateBaseNetworkModule_ProvideBaseClientFactory(
      PulsateBaseNetworkModule module, Provider<List<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor list is resolved before the module runs, so the module always receives it as
    // a ready argument.
    return provideBaseClient(module, interceptorsProvider.get());
  }

  public static PulsateBaseNetworkModule_ProvideBaseClientFactory create(
      PulsateBaseNetworkModule module, Provider<List<Interceptor>> interceptorsProvider) {
    return new PulsateBaseNetworkModule_ProvideBaseClientFactory(module, interceptorsProvider);
  }

  /**
   * Proxies {@link PulsateBaseNetworkModule#provideBaseClient(List)}.
   * 
   */
  public static OkHttpClient provideBaseClient(PulsateBaseNetworkModule instance, List<Interceptor> interceptor) {
    OkHttpClient client = instance.provideBaseClient(interceptor);
    // Throws NullPointerException if the module returned null, so no caller of get() or
    // provideBaseClient ever receives a null client.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
