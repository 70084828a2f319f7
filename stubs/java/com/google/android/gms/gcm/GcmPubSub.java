/*
 * Stand-in for Google's GCM library class com.google.android.gms.gcm.GcmPubSub (not served by any
 * registry), holding only the members the app calls. No topic service is reached: subscribe only
 * records the topic for the token in memory, for this process.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GcmPubSub {

    private static GcmPubSub instance;

    private final Map<String, Set<String>> topicsByToken = new HashMap<String, Set<String>>();

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException {
        Set<String> topics = topicsByToken.get(token);
        if (topics == null) {
            topics = new LinkedHashSet<String>();
            topicsByToken.put(token, topics);
        }
        topics.add(topic);
    }
}
