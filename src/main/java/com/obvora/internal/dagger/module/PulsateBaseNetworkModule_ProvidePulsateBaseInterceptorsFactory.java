/*
 * Produces the base list of OkHttp interceptors by delegating to
 * PulsateBaseNetworkModule.providePulsateBaseInterceptors. get() pulls an Application and a
 * PulsateRequestInterceptor from their providers. It hands both, with the stored module, to the
 * static providePulsateBaseInterceptors, which checks that the returned list is not null. The
 * result has the type that the base client factory in this package takes from its
 * interceptorsProvider.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import dagger.internal.Preconditions;

import com.obvora.internal.data.network.PulsateRequestInterceptor;

import javax.inject.Provider;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Provides the base interceptor list from a {@link PulsateBaseNetworkModule}.
 */
public final class PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory implements Provider {
  /**
   * Held as a plain instance, not a provider, so every get() calls the same module object.
   */
  private final PulsateBaseNetworkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<PulsateRequestInterceptor> pulsateRequestInterceptorProvider;

  public PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory(
      PulsateBaseNetworkModule module,
      Provider<Application> applicationProvider,
      Provider<PulsateRequestInterceptor> pulsateRequestInterceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.pulsateRequestInterceptorProvider = pulsateRequestInterceptorProvider;
  }

  @Override
  public List<Interceptor> get() {
    // The Application is resolved before the request interceptor, since Java evaluates arguments
    // left to right. A failure in the first provider leaves the second uncalled.
    return providePulsateBaseInterceptors(
        module, applicationProvider.get(), pulsateRequestInterceptorProvider.get());
  }

  /**
   * Static equivalent of the constructor; it stores the same three references and calls nothing.
   */
  public static PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory create(
      PulsateBaseNetworkModule module,
      Provider<Application> applicationProvider,
      Provider<PulsateRequestInterceptor> pulsateRequestInterceptorProvider) {
    return new PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory(
        module, applicationProvider, pulsateRequestInterceptorProvider);
  }

  /**
   * Proxies {@link PulsateBaseNetworkModule#providePulsateBaseInterceptors(Application,
   * PulsateRequestInterceptor)}.
   * 
   */
  public static List<Interceptor> providePulsateBaseInterceptors(
      PulsateBaseNetworkModule instance,
      Application application,
      PulsateRequestInterceptor pulsateRequestInterceptor) {
    List<Interceptor> list = instance.providePulsateBaseInterceptors(application, pulsateRequestInterceptor);
    // A null list fails here with NullPointerException. An empty list passes, because the check
    // looks only at the reference, not at the contents.
    Preconditions.checkNotNullFromProvides(list);
    return list;
  }
}
