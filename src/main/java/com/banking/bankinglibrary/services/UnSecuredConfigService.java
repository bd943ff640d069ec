/*
 * Fetches or reuses the bank's pre-login configuration on the network executor and publishes it.
 * The cached JSON under CACHE_KEY is read first. A fetch happens only when there is no cache or
 * ConfigStore reports it stale; otherwise the cache is parsed into a success message as if it had
 * been fetched. A successful result goes through store, and a fresh fetch is also written back
 * along with the current time as lastTimeStamp. On a failed fetch the old cache is still stored,
 * but deliver hands the failure message to the listener on the main thread.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.GsonBuilder;

import app.device.ConfigStore;
import app.device.ServiceLocator;
import app.device.SharedPrefs;
import app.registry.SessionState;
import listeners.ServiceLifecycleListener;

/**
 * Loads the bank's pre-login configuration (base_url + fi_configuration_path), keeps each part in
 * ServiceLocator and the whole in SessionState, and tells the screen waiting under
 * CONFIG_LISTENER_ID how it went. A fetched configuration is cached (ConfigStore.unsecuredPrefs);
 * while the cache is not stale it is used without a fetch, and when a fetch fails the cached one
 * keeps the app going while the failure is still reported.
 */
public class UnSecuredConfigService extends Service {

	/** The request type a failed load's error container is kept under. */
	public static final int REQUEST_TYPE = 1000;
	/**
	 * Key of the cached configuration JSON in ConfigStore.unsecuredPrefs.
	 */
	public static final String CACHE_KEY = "fi_configuration";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Built on the calling thread, before the work moves to the executor.
		final String url = Utils.getStringOrNull(R.string.base_url) + Utils.getStringOrNull(R.string.fi_configuration_path);
		NetworkService.executor.execute(new Runnable() {
			@Override
			public void run() {
				final String cached = ConfigStore.unsecuredPrefs.getValue(CACHE_KEY);
				// Example: with no cache, fetch is true. With a cache that ConfigStore does not
				// call stale, fetch is false and no network call is made.
				final boolean fetch = cached == null || ConfigStore.isConfigStale();
				final Message message;
				if (fetch) {
					// A null body makes NetworkService.call send a GET. On an error answer, its
					// container is kept under REQUEST_TYPE.
					message = NetworkService.call(url, null, REQUEST_TYPE, FIConfigurationDataContainer.class);
				} else {
					// Mirrors what a successful fetch returns, so the steps below and the listener
					// treat both cases alike.
					message = Message.obtain();
					message.arg1 = NetworkEventListener.Status.STATUS_SUCCESS.code;
					message.arg2 = REQUEST_TYPE;
					message.obj = gson().create().fromJson(cached, FIConfigurationDataContainer.class);
				}
				if (message.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.code) {
					store((FIConfigurationDataContainer) message.obj);
					if (fetch) {
						// Only a fetched configuration is written back. Reusing the cache saves
						// nothing and leaves lastTimeStamp unchanged.
						ConfigStore.unsecuredPrefs.setValue(CACHE_KEY, gson().create().toJson(message.obj));
						SharedPrefs.putLong(System.currentTimeMillis(), "lastTimeStamp");
					}
				} else if (cached != null) {
					// The old cache is published so the app can keep running, while message still
					// carries the failure to the listener.
					store(gson().create().fromJson(cached, FIConfigurationDataContainer.class));
				}
				NetworkService.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, after the configuration has been stored on the
						// worker thread.
						deliver(message);
						stopSelf(startId);
					}
				});
			}
		});
		return START_NOT_STICKY;
	}

	/**
	 * Puts each section of the configuration into ServiceLocator under its class, and the whole
	 * into SessionState. The config passed in must not be null.
	 */
	public static void store(FIConfigurationDataContainer config) {
		SessionState.getInstance().fiConfiguration = config;
		ServiceLocator.putConfiguration(FISpecificConfiguration.class, config.getFiSpecificConfiguration());
		ServiceLocator.putConfiguration(LoginPageConfiguration.class, config.getLoginPageConfiguration());
		ServiceLocator.putConfiguration(UnSecureLoginConfiguration.class, config.getUnSecureLoginConfiguration());
		ServiceLocator.putConfiguration(BioCatchConfiguration.class, config.getBioCatchConfiguration());
		ServiceLocator.putConfiguration(TasConfiguration.class, config.getTasConfiguration());
		ServiceLocator.putConfiguration(DemoConfiguration.class, config.getDemoConfiguration());
		ServiceLocator.putConfiguration(EpoxyForBma.class, config.getEpoxyForBma());
		ServiceLocator.putConfiguration(Navigation.class, config.getNavigation());
	}

	/** The config listener is a service-lifecycle listener (the splash) or a network listener. */
	public static void deliver(Message message) {
		// With no listener registered under CONFIG_LISTENER_ID, the message is dropped.
		NetworkEventListener listener = SessionState.getInstance().getListener(AppConstants.CONFIG_LISTENER_ID);
		if (listener instanceof ServiceLifecycleListener) {
			((ServiceLifecycleListener) listener).onServiceMessage(message);
		} else if (listener != null) {
			listener.onNetworkEvent(message);
		}
	}

	/**
	 * Returns a new builder on each call, with PostConversionAdapterFactory registered.
	 * NetworkService uses the same builder to write request JSON and read answers.
	 */
	public static GsonBuilder gson() {
		return new GsonBuilder().registerTypeAdapterFactory(new PostConversionAdapterFactory());
	}
}
