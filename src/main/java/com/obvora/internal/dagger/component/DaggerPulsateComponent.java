/*
 * Builds the SDK's object graph for one Application in its constructor by chaining providers, each
 * fed the providers it depends on, and hands objects out through the PulsateComponent accessors.
 * Most providers are wrapped in DoubleCheck, so the object is built on the first get() and the
 * same one is returned afterwards; nothing is made until an accessor or a dependent object asks
 * for it. The constructor's order matters only for wiring: each provider must exist before another
 * provider is built from it. Pulsate.init builds this graph only while PulsateProvider holds none.
 */
package com.obvora.internal.dagger.component;

import android.app.Application;

import com.google.gson.Gson;
import com.obvora.internal.Pulsate;
import com.obvora.internal.Pulsate_Factory;
import com.obvora.internal.common.PulsateNetworkConnectionMonitor;
import com.obvora.internal.common.PulsateNetworkConnectionMonitor_Factory;
import com.obvora.internal.dagger.module.PulsateAppContextModule;
import com.obvora.internal.dagger.module.PulsateAppContextModule_ApplicationFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvideBaseClientFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvideBaseRetrofitFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvideGsonFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvideAppDatabaseFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateInboxDaoFactory;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateApi;
import com.obvora.internal.data.network.PulsateRequestInterceptor;
import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.features.analytics.PulsateAnalyticsManager;
import com.obvora.internal.features.debug.PulsateDebugManager;
import com.obvora.internal.features.fcm.PulsateFcmManager;
import com.obvora.internal.features.feed.PulsateFeedManager;
import com.obvora.internal.features.inapp.PulsateInAppManager;
import com.obvora.internal.features.location.PulsateLocationManager;
import com.obvora.internal.features.location.PulsateLocationManagerPrivate;
import com.obvora.internal.features.location.beacon.PulsateBeaconManager;
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager;
import com.obvora.internal.features.newrelic.PulsateNewRelicManager;
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases;
import com.obvora.internal.features.session.PulsateSessionManager;
import com.obvora.internal.features.user.PulsateUserManager;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.util.PulsateUtils;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The SDK's object graph for one application, wired from the modules' factories; each object is
 * made once, on first use.
 */
@SuppressWarnings("unchecked")
public final class DaggerPulsateComponent implements PulsateComponent {

    /**
     * Fields hold the providers that accessors or later lambdas read; providers used only during
     * wiring stay local to the constructor.
     */
    private final Provider<Application> application;
    private final Provider<PulsateAppDatabase> appDatabase;
    private final Provider<PulsateRoomManager> roomManager;
    private final Provider<PulsateUtils> utils;
    private final Provider<Gson> gson;
    private final Provider<PulsateRequestManager> requestManager;
    private final Provider<PulsateUserUseCases> userUseCases;
    private final Provider<PulsateDataManager> dataManager;
    private final Provider<PulsateNewRelicManager> newRelicManager;
    private final Provider<Pulsate> pulsate;
    private final Provider<PulsateLocationManagerPrivate> locationManagerPrivate;
    private final Provider<PulsateLocationManager> locationManager;
    private final Provider<PulsateInAppManager> inAppManager;
    private final Provider<PulsateFcmManager> fcmManager;
    private final Provider<PulsateManager> pulsateManager;

    /**
     * The three modules are made here and only passed to factories; the objects reach the
     * Application through the application provider.
     */
    public DaggerPulsateComponent(Application app) {
        PulsateAppContextModule appModule = new PulsateAppContextModule(app);
        PulsateDataManagerModule dataModule = new PulsateDataManagerModule();
        PulsateBaseNetworkModule networkModule = new PulsateBaseNetworkModule(app);

        application = PulsateAppContextModule_ApplicationFactory.create(appModule);
        // The database is kept once, but the DAO providers below are not wrapped, so each of their
        // get() calls asks the factory again; only the repos built from them are kept.
        appDatabase = DoubleCheck.provider(PulsateDataManagerModule_ProvideAppDatabaseFactory.create(dataModule, application));
        Provider<PulsateBeaconDao> beaconDao = PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory.create(dataModule, appDatabase);
        Provider<PulsateGeofenceDao> geofenceDao = PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory.create(dataModule, appDatabase);
        Provider<PulsateGeofenceLogsDao> geofenceLogsDao = PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory.create(dataModule, appDatabase);
        Provider<PulsateBeaconLogsDao> beaconLogsDao = PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory.create(dataModule, appDatabase);
        Provider<PulsateInboxDao> inboxDao = PulsateDataManagerModule_ProvidePulsateInboxDaoFactory.create(dataModule, appDatabase);
        Provider<PulsateBeaconRepo> beaconRepo = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory.create(dataModule, beaconDao));
        Provider<PulsateGeofenceRepo> geofenceRepo = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory.create(dataModule, geofenceDao));
        // The room manager gathers the repos; its location, inbox and logs repos are built inside
        // the lambda, so they exist once, only as part of this manager, and take their DAOs
        // straight from the database.
        roomManager = single(() -> new PulsateRoomManager(appDatabase.get(), beaconRepo.get(), geofenceRepo.get(),
                new PulsateLocationRepo(appDatabase.get().pulsateLocationDao()), new PulsateInboxRepo(inboxDao.get()),
                new PulsateLogsRepo(appDatabase.get().pulsateLogsDao(), geofenceLogsDao.get(), beaconLogsDao.get(),
                        appDatabase.get().pulsateJobLogsDao(), appDatabase.get().pulsateNewRelicDao())));
        utils = single(() -> new PulsateUtils(application.get(), roomManager.get()));
        gson = DoubleCheck.provider(PulsateBaseNetworkModule_ProvideGsonFactory.create(networkModule));
        // The interceptor and its list are not kept; they are built when the client is first made,
        // and the client's DoubleCheck then keeps that one client.
        Provider<PulsateRequestInterceptor> interceptor =
                PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory.create(networkModule, roomManager, utils);
        Provider<List<Interceptor>> interceptors =
                PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory.create(networkModule, application, interceptor);
        Provider<OkHttpClient> client = DoubleCheck.provider(PulsateBaseNetworkModule_ProvideBaseClientFactory.create(networkModule, interceptors));
        Provider<Retrofit> retrofit = DoubleCheck.provider(PulsateBaseNetworkModule_ProvideBaseRetrofitFactory.create(networkModule));
        // newBuilder() copies the module's Retrofit settings and client(...) swaps in the client
        // holding the interceptor list, so the PulsateApi proxy sends its calls through those
        // interceptors.
        requestManager = single(() -> new PulsateRequestManager(
                retrofit.get().newBuilder().client(client.get()).build().create(PulsateApi.class)));
        userUseCases = single(() -> new PulsateUserUseCases(appDatabase.get().pulsateUserDao()));
        // The data manager is the hub most managers share: because their providers keep one
        // object, the room manager, request manager and user use cases it gets are the same
        // instances used elsewhere in the graph.
        dataManager = single(() -> new PulsateDataManager(application.get(), roomManager.get(), requestManager.get(), userUseCases.get()));
        // The New Relic use cases reach both the database's New Relic DAO and the request manager.
        newRelicManager = single(() -> new PulsateNewRelicManager(dataManager.get(),
                new PulsateNewRelicUseCases(appDatabase.get().pulsateNewRelicDao(), requestManager.get())));
        // The analytics manager stays local because only Pulsate takes it, so no accessor returns
        // it.
        Provider<PulsateAnalyticsManager> analyticsManager = single(() -> new PulsateAnalyticsManager(application.get(), appDatabase.get()));
        Provider<PulsateNetworkConnectionMonitor> monitor = DoubleCheck.provider(PulsateNetworkConnectionMonitor_Factory.create(application));
        // Pulsate is made on the first pulsate() call, which Pulsate.init makes; its constructor
        // then initialises WorkManager if the host has not.
        pulsate = DoubleCheck.provider(Pulsate_Factory.create(application, analyticsManager, newRelicManager, monitor));
        // The beacon and geofence managers are made inside this lambda, so they belong only to
        // this location manager and to the debug managers that share it.
        locationManagerPrivate = single(() -> new PulsateLocationManagerPrivate(new PulsateBeaconManager(dataManager.get()),
                new PulsateGeofenceManager(application.get()), dataManager.get(), userUseCases.get()));
        locationManager = single(() -> new PulsateLocationManager(locationManagerPrivate.get(), dataManager.get(), userUseCases.get()));
        // The in-app manager is kept once because PulsateManager and PulsateUserManager both take
        // it, so both share one instance.
        inAppManager = single(() -> new PulsateInAppManager(application.get(), appDatabase.get(), userUseCases.get()));
        fcmManager = single(() -> new PulsateFcmManager(application.get(), appDatabase.get(), dataManager.get(), userUseCases.get()));
        // The session, feed and user managers exist only inside PulsateManager; the component has
        // no accessor for them, so they are reached through it.
        pulsateManager = single(() -> new PulsateManager(application.get(), locationManager.get(),
                new PulsateSessionManager(appDatabase.get(), dataManager.get(), utils.get()),
                new PulsateFeedManager(appDatabase.get(), dataManager.get(), userUseCases.get(), utils.get()),
                inAppManager.get(),
                new PulsateUserManager(appDatabase.get(), dataManager.get(), userUseCases.get(), inAppManager.get()),
                fcmManager.get()));
    }

    /** The provider that makes its object once, on first use. */
    private static <T> Provider<T> single(Provider<T> provider) {
        // DoubleCheck keeps the first result and locks, so threads calling get() together still
        // see one object.
        return DoubleCheck.provider(provider);
    }

    @Override
    public Application application() {
        // PulsateProvider.getDI(application) compares this result by identity with the application
        // it is given.
        return application.get();
    }

    @Override
    public Gson gson() {
        return gson.get();
    }

    @Override
    public PulsateFcmManager pulsateFcmManager() {
        return fcmManager.get();
    }

    @Override
    public PulsateLocationManager locationManager() {
        return locationManager.get();
    }

    @Override
    public PulsateNewRelicManager pulsateNewRelicManager() {
        return newRelicManager.get();
    }

    @Override
    public PulsateManager pulsateManager() {
        return pulsateManager.get();
    }

    @Override
    public PulsateUserUseCases userUseCases() {
        return userUseCases.get();
    }

    @Override
    public PulsateDataManager dataManager() {
        return dataManager.get();
    }

    @Override
    public PulsateDebugManager pulsateDebugManager() {
        // Unlike the other accessors, this one builds a new PulsateDebugManager on each call, and
        // each such manager wraps the same kept location manager.
        return new PulsateDebugManager(locationManagerPrivate.get());
    }

    @Override
    public Pulsate pulsate() {
        // The first call builds Pulsate, which pulls in the New Relic manager and through it the
        // data manager, the database and the network stack.
        return pulsate.get();
    }

    @Override
    public PulsateAppDatabase appDatabase() {
        // This is the same kept database the DAOs and managers above were built from.
        return appDatabase.get();
    }
}
