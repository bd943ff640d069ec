package com.banking.bankinglibrary.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Foreground service that keeps a live support engagement running; the action "stop foreground"
 * ends it.
 */
public class GliaService extends Service {
    public static final String ACTION_STOP_FOREGROUND = "stop foreground";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action leaves the service running. Only this action ends it.
        if (intent != null && ACTION_STOP_FOREGROUND.equals(intent.getAction())) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        // If the system kills the process, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: the service cannot be bound.
        return null;
    }
}
