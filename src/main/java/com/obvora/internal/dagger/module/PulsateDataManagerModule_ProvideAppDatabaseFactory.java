/*
 * Supplies the PulsateAppDatabase by calling PulsateDataManagerModule.provideAppDatabase with an
 * Application from the stored provider. The DAO factories in this package take this same database
 * type from their appDatabaseProvider. The module is called on every get(), so whether those DAO
 * factories share one database depends on the provider they receive.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import dagger.internal.Preconditions;

import com.obvora.internal.data.room.PulsateAppDatabase;

import javax.inject.Provider;

/**
 * Provides the {@link PulsateAppDatabase} from a {@link PulsateDataManagerModule}.
 */
public final class PulsateDataManagerModule_ProvideAppDatabaseFactory implements Provider {
  /**
   * The single module instance whose provideAppDatabase is invoked on each request.
   */
  private final PulsateDataManagerModule module;

  private final Provider<Application> applicationProvider;

  public PulsateDataManagerModule_ProvideAppDatabaseFactory(
      PulsateDataManagerModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PulsateAppDatabase get() {
    // The Application is fetched per call and passed straight to the module; nothing is remembered
    // between calls.
    return provideAppDatabase(module, applicationProvider.get());
  }

  public static PulsateDataManagerModule_ProvideAppDatabaseFactory create(
      PulsateDataManagerModule module, Provider<Application> applicationProvider) {
    return new PulsateDataManagerModule_ProvideAppDatabaseFactory(module, applicationProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#provideAppDatabase(Application)}.
   * 
   */
  public static PulsateAppDatabase provideAppDatabase(PulsateDataManagerModule instance, Application application) {
    // The module's database goes through Preconditions.checkNotNullFromProvides before it is handed to callers.
    PulsateAppDatabase database = instance.provideAppDatabase(application);
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
