/*
 * Builds the PulsateRequestInterceptor by delegating to
 * PulsateBaseNetworkModule.providePulsateRequestInterceptor. Its inputs are a PulsateRoomManager
 * and a PulsateUtils taken from the stored providers. get() resolves both dependencies, then the
 * static method calls the module and passes the result through a not-null check. Its output has
 * the type that the base interceptors factory asks for through pulsateRequestInterceptorProvider.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.network.PulsateRequestInterceptor;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.util.PulsateUtils;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateRequestInterceptor} from a {@link PulsateBaseNetworkModule}.
 */
public final class PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory implements Provider {
  private final PulsateBaseNetworkModule module;

  /**
   * Read on every get(). Any caching of the room manager has to come from the provider supplied
   * here, since this class stores none.
   */
  private final Provider<PulsateRoomManager> pulsateRoomManagerProvider;

  private final Provider<PulsateUtils> pulsateUtilsProvider;

  public PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory(
      PulsateBaseNetworkModule module,
      Provider<PulsateRoomManager> pulsateRoomManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    this.module = module;
    this.pulsateRoomManagerProvider = pulsateRoomManagerProvider;
    this.pulsateUtilsProvider = pulsateUtilsProvider;
  }

  @Override
  public PulsateRequestInterceptor get() {
    // The room manager is fetched before the utils object; both are fetched before the module is
    // touched.
    return providePulsateRequestInterceptor(
        module, pulsateRoomManagerProvider.get(), pulsateUtilsProvider.get());
  }

  public static PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory create(
      PulsateBaseNetworkModule module,
      Provider<PulsateRoomManager> pulsateRoomManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    // Static equivalent of the constructor; no provider is called at creation time.
    return new PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory(
        module, pulsateRoomManagerProvider, pulsateUtilsProvider);
  }

  /**
   * Proxies {@link PulsateBaseNetworkModule#providePulsateRequestInterceptor(PulsateRoomManager,
   * PulsateUtils)}.
   * 
   */
  public static PulsateRequestInterceptor providePulsateRequestInterceptor(
      PulsateBaseNetworkModule instance,
      PulsateRoomManager roomManager,
      PulsateUtils pulsateUtils) {
    PulsateRequestInterceptor interceptor = instance.providePulsateRequestInterceptor(roomManager, pulsateUtils);
    // A null interceptor from the module raises NullPointerException here instead of being handed
    // on.
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }
}
