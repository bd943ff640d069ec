/*
 * Obtains a PulsateBeaconLogsDao by passing a PulsateAppDatabase from the stored provider to
 * PulsateDataManagerModule.providePulsateBeaconLogsDao. get() resolves the database, and the
 * static method calls the module, checks the result is not null and returns it. Like the other DAO
 * factories, it keeps only the module and the provider and caches no DAO.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateBeaconLogsDao} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateBeaconLogsDao get() {
    // The database comes from the provider on every call; this class has no field that could hold
    // a previous one.
    return providePulsateBeaconLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateBeaconLogsDao(PulsateAppDatabase)}.
   * 
   */
  public static PulsateBeaconLogsDao providePulsateBeaconLogsDao(PulsateDataManagerModule instance,
      PulsateAppDatabase pulsateAppDatabase) {
    PulsateBeaconLogsDao dao = instance.providePulsateBeaconLogsDao(pulsateAppDatabase);
    // NullPointerException is raised here when the module yields null, rather than returning null
    // to the caller.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
