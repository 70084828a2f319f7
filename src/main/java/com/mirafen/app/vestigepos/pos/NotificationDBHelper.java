package com.mirafen.app.vestigepos.pos;

import android.content.Context;

// TODO(issue): skeleton so the tree compiles; the push issue writes it.
public class NotificationDBHelper {
    public NotificationDBHelper(Context context) {
    }

    public boolean insertNotification(String title, String body, String iconUrl, String redirectUrl, String date, byte[] icon) {
        return false;
    }

    public int numberOfRows() {
        return 0;
    }
}
