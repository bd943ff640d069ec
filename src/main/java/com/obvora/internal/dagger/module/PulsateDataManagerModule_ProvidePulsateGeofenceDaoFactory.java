/*
 * Obtains a PulsateGeofenceDao by calling PulsateDataManagerModule.providePulsateGeofenceDao with
 * a PulsateAppDatabase from the stored provider. get() resolves the database, and the static
 * method calls the module and rejects null with a NullPointerException. The output is the type the
 * geofence repo factory requests through its geofenceDaoProvider.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateGeofenceDao} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateGeofenceDao get() {
    // A fresh database lookup happens on each call; caching, if any, belongs to the supplied
    // provider.
    return providePulsateGeofenceDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateGeofenceDao(PulsateAppDatabase)}.
   * 
   */
  public static PulsateGeofenceDao providePulsateGeofenceDao(PulsateDataManagerModule instance,
      PulsateAppDatabase pulsateAppDatabase) {
    PulsateGeofenceDao dao = instance.providePulsateGeofenceDao(pulsateAppDatabase);
    // A null from the module is turned into a NullPointerException here.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
