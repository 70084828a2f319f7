/*
 * Stand-in for Google's instance-ID library class
 * com.google.android.gms.iid.InstanceIDListenerService (not served by any registry), holding only
 * the member the app overrides. Play services, which would announce token refreshes, is not
 * rebuilt: nothing calls onTokenRefresh here; the service is not bindable.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
