/*
 * Stand-in for Google's GCM library class com.google.android.gms.gcm.GcmListenerService (not
 * served by any registry), holding only the member the app overrides. Play services, the host
 * that delivers messages, is not rebuilt: a message reaches the listener as a started service
 * intent whose extras are the message. onStartCommand passes the extra "from" and the extras to
 * onMessageReceived, then stops that start.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
