/*
 * Builds a PulsateGeofenceRepo by delegating to
 * PulsateDataManagerModule.providePulsateGeofenceRepo with a PulsateGeofenceDao from the stored
 * provider. That DAO is the type made by the geofence DAO factory in this package. get() fetches
 * the DAO, then the static method calls the module and checks the repo is not null. No repo is
 * cached here.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateGeofenceRepo} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateGeofenceDao> geofenceDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateGeofenceDao> geofenceDaoProvider) {
    this.module = module;
    this.geofenceDaoProvider = geofenceDaoProvider;
  }

  @Override
  public PulsateGeofenceRepo get() {
    // The DAO is resolved first; an exception from its provider means the module method is never
    // reached.
    return providePulsateGeofenceRepo(module, geofenceDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateGeofenceDao> geofenceDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory(module, geofenceDaoProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateGeofenceRepo(PulsateGeofenceDao)}.
   * 
   */
  public static PulsateGeofenceRepo providePulsateGeofenceRepo(PulsateDataManagerModule instance,
      PulsateGeofenceDao geofenceDao) {
    PulsateGeofenceRepo repo = instance.providePulsateGeofenceRepo(geofenceDao);
    // A null repo from the module raises NullPointerException here, before any caller sees it.
    Preconditions.checkNotNullFromProvides(repo);
    return repo;
  }
}
