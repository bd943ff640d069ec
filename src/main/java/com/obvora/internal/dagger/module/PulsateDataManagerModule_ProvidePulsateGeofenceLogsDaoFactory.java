/*
 * Obtains a PulsateGeofenceLogsDao by handing a PulsateAppDatabase from the stored provider to
 * PulsateDataManagerModule.providePulsateGeofenceLogsDao. get() fetches the database. The static
 * method invokes the module, verifies the DAO is not null and returns it unchanged. Only the
 * module and one provider are stored, so every get() repeats the full lookup.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateGeofenceLogsDao} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateGeofenceLogsDao get() {
    // Each call asks the provider for the database; no earlier value is reused by this class.
    return providePulsateGeofenceLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateGeofenceLogsDao(PulsateAppDatabase)}.
   * 
   */
  public static PulsateGeofenceLogsDao providePulsateGeofenceLogsDao(PulsateDataManagerModule instance,
      PulsateAppDatabase pulsateAppDatabase) {
    PulsateGeofenceLogsDao dao = instance.providePulsateGeofenceLogsDao(pulsateAppDatabase);
    // Throws NullPointerException if the module produced no DAO, so callers can rely on a non-null
    // result.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
