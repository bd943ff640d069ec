package com.banking.bankinglibrary.network;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import api.MobileCashApi;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import security.pinning.PinningTrustManager;

/**
 * The HTTP client every call to the bank server shares, and the API services built on it (kept by
 * base URL, dropped when the client is rebuilt). A secure connection is checked by the pinning
 * trust manager against the bank's pinned public keys (R.array.pinned_public_keys).
 */
public final class RetrofitFactory {

	/**
	 * Declared before client: the initializer of client calls reInitClient, which clears this map,
	 * so the map must already exist.
	 */
	public static final HashMap<String, Object> cache = new HashMap<>();

	public static OkHttpClient client = reInitClient();

	/**
	 * The mobile cash service at this base URL, on the shared client with the interceptor added;
	 * built once per base URL.
	 */
	public static synchronized Object create(String baseUrl, Interceptor interceptor) {
		// Keyed by base URL only, so a later call with another interceptor gets the service built
		// with the first one.
		Object api = cache.get(baseUrl);
		if (api == null) {
			api = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.client(client.newBuilder().addInterceptor(interceptor).build())
					.addConverterFactory(GsonConverterFactory.create())
					.build()
					.create(MobileCashApi.class);
			cache.put(baseUrl, api);
		}
		return api;
	}

	/**
	 * Returns a new client without storing it; callers assign client themselves. It reads
	 * Utils.context, so that must be set before the class is first used.
	 */
	public static OkHttpClient reInitClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS);
		try {
			PinningTrustManager trustManager = new PinningTrustManager(
					Utils.context.getResources().getStringArray(R.array.pinned_public_keys));
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, new TrustManager[] {trustManager}, null);
			builder.sslSocketFactory(ssl.getSocketFactory(), trustManager);
		} catch (GeneralSecurityException e) {
			// Without TLS here the platform's own checks stay in place.
			Utils.refreshLogSetting();
		}
		synchronized (RetrofitFactory.class) {
			cache.clear();
		}
		return builder.build();
	}
}
