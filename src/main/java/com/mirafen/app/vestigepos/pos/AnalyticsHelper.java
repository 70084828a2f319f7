package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.util.Log;

/**
 * Records user and API events. No analytics SDK is part of the app, so each event is written to
 * the Android log, with the sending activity's class name when one is given. Safe to call from
 * any thread.
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    public static void sendEvent(String eventName, Activity activity) {
        if (activity != null) {
            Log.i(TAG, eventName + " (" + activity.getClass().getSimpleName() + ")");
        } else {
            Log.i(TAG, String.valueOf(eventName));
        }
    }
}
