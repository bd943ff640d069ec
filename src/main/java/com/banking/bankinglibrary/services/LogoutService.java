package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/** Tells the bank server the session ended (logout or timeout), then stops. */
public class LogoutService extends Service {

	public static final int REQUEST_TYPE = 1030;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = Utils.getStringOrNull(R.string.base_url) + "auth/logout";
		NetworkService.executor.execute(new Runnable() {
			@Override
			public void run() {
				NetworkService.call(url, "{}", REQUEST_TYPE, null);
				NetworkService.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf(startId);
					}
				});
			}
		});
		return START_NOT_STICKY;
	}
}
