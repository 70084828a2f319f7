/*
 * Stores and reads one status string in a private shared-preferences file. create opens the file
 * and keeps its editor in a static field shared by all callers, so setStatus writes only after
 * create has run at least once. getStatus reads the file directly with any Context.
 */
package com.mirafen.app.vestigepos.pos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {

    private static SharedPreferences.Editor mEditor;

    private static final String APP_SHARED_PREFERENCE = "PREF_LOGGEDIN";

    private static final String KEY_STATUS = "PREF_STATUS";

    public static AppPreference create(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        AppPreference appPreference = new AppPreference();
        mEditor = sharedPreferences.edit();
        return appPreference;
    }

    public static String getStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Returns null when no status has been stored yet.
        return sharedPreferences.getString(KEY_STATUS, null);
    }

    public static void setStatus(String data) {
        if (mEditor != null) {
            // apply() writes to disk in the background, but a following getStatus already sees the
            // new value.
            mEditor.putString(KEY_STATUS, data).apply();
        }
    }
}
