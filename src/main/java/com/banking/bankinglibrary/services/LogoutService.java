package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.network.RetrofitFactory;
import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;

import app.registry.SessionState;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Tells the bank server the signed-in session ended (logout or timeout), then stops. The session is
 * named by the key it signed in under, since the logout clears the pending one.
 */
public class LogoutService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The header is built before the key is cleared below; the request has to name the session
		// being ended.
		final Request request = new Request.Builder()
				.url(Utils.getStringOrNull(R.string.base_url) + "auth/logout")
				.header("intuit_sessionId", String.valueOf(SessionState.getInstance().sessionKey))
				.post(RequestBody.create("{}", NetworkService.JSON))
				.build();
		// Cleared at once on the main thread, so the app counts as signed out whether or not the
		// call reaches the server.
		SessionState.getInstance().sessionKey = null;
		NetworkService.executor.execute(new Runnable() {
			@Override
			public void run() {
				try (Response response = RetrofitFactory.client.newCall(request).execute()) {
					// The answer is not acted on; the call only tells the server.
					response.code();
				} catch (IOException e) {
					Utils.refreshLogSetting();
				}
				NetworkService.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// stopSelf(startId) stops only if no later logout start came in meanwhile.
						stopSelf(startId);
					}
				});
			}
		});
		return START_NOT_STICKY;
	}
}
