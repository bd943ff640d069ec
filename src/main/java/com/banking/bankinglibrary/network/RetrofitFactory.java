package com.banking.bankinglibrary.network;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client every call to the bank server shares, and the API services built on it (kept by
 * base URL, dropped when the client is rebuilt).
 */
public final class RetrofitFactory {

	public static final HashMap<String, Object> cache = new HashMap<>();

	public static OkHttpClient client = reInitClient();

	public static OkHttpClient reInitClient() {
		return new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.build();
	}
}
