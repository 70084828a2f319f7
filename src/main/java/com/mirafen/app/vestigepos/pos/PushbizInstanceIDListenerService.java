/*
 * Receives instance ID token-refresh callbacks, and onTokenRefresh takes no action when one
 * arrives.
 */
package com.mirafen.app.vestigepos.pos;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PushbizInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {

    }
}
