/*
 * Stand-in for Google's instance-ID library class com.google.android.gms.iid.InstanceID (not
 * served by any registry), holding only the member the app calls (getInstance; the app uses no
 * other member of it). No Play services instance-ID service is reached: it is one object per
 * process.
 */
package com.google.android.gms.iid;

import android.content.Context;

public class InstanceID {

    private static InstanceID instance;

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }
}
