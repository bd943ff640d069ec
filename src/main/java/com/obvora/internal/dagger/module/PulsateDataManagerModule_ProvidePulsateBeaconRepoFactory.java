/*
 * Builds a PulsateBeaconRepo from a PulsateBeaconDao by delegating to
 * PulsateDataManagerModule.providePulsateBeaconRepo. get() asks beaconDaoProvider for the DAO, the
 * type produced by the beacon DAO factory in this package. It then lets the static method call the
 * module and check the result. The repo therefore sits one provider above the DAO rather than
 * talking to the database type directly.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateBeaconRepo} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateBeaconDao> beaconDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateBeaconDao> beaconDaoProvider) {
    this.module = module;
    this.beaconDaoProvider = beaconDaoProvider;
  }

  @Override
  public PulsateBeaconRepo get() {
    // The DAO is resolved before the module runs; a failure in the DAO provider means the module
    // is never called.
    return providePulsateBeaconRepo(module, beaconDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateBeaconDao> beaconDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory(module, beaconDaoProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateBeaconRepo(PulsateBeaconDao)}.
   * 
   */
  public static PulsateBeaconRepo providePulsateBeaconRepo(PulsateDataManagerModule instance,
      PulsateBeaconDao beaconDao) {
    PulsateBeaconRepo repo = instance.providePulsateBeaconRepo(beaconDao);
    // The repo returned by the module must be non-null, or this throws NullPointerException.
    Preconditions.checkNotNullFromProvides(repo);
    return repo;
  }
}
