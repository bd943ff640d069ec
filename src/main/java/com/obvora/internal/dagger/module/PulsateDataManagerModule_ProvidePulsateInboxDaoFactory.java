/*
 * Obtains a PulsateInboxDao by calling PulsateDataManagerModule.providePulsateInboxDao with a
 * PulsateAppDatabase from the stored provider. get() resolves the database, and the static method
 * runs the module and rejects a null DAO with a NullPointerException. Each get() repeats the
 * lookup, since the class keeps no DAO of its own.
 */
package com.obvora.internal.dagger.module;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateInboxDao} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvidePulsateInboxDaoFactory implements Provider {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateInboxDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateInboxDao get() {
    // The database comes from the provider on each call and is passed straight to the module.
    return providePulsateInboxDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateInboxDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateInboxDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateInboxDao(PulsateAppDatabase)}.
   * 
   */
  public static PulsateInboxDao providePulsateInboxDao(PulsateDataManagerModule instance,
      PulsateAppDatabase pulsateAppDatabase) {
    PulsateInboxDao dao = instance.providePulsateInboxDao(pulsateAppDatabase);
    // NullPointerException is thrown here if the module returns null.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
