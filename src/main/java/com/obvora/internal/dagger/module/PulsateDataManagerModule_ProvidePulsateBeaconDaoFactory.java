/*
 * Obtains a PulsateBeaconDao by calling PulsateDataManagerModule.providePulsateBeaconDao with a
 * PulsateAppDatabase from the stored provider. get() fetches the database first. The static method
 * then calls the module and rejects a null result with a NullPointerException. The output is the
 * type the beacon repo factory requests through its beaconDaoProvider.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateBeaconDao} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateBeaconDao get() {
    // Each get() requests the database again before the module call runs.
    return providePulsateBeaconDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateBeaconDao(PulsateAppDatabase)}.
   * 
   */
  public static PulsateBeaconDao providePulsateBeaconDao(PulsateDataManagerModule instance,
      PulsateAppDatabase pulsateAppDatabase) {
    PulsateBeaconDao dao = instance.providePulsateBeaconDao(pulsateAppDatabase);
    // A null DAO stops here, so a module that returns null surfaces immediately, not at first use.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
