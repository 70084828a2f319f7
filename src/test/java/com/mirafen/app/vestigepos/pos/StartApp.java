package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the launcher activity (SplashActivity) on the host, with the stand-in server
 * running, and prints what the screen then shows. With -Dstart.user and -Dstart.password it logs
 * in on the login screen and prints the screen after it.
 */
@RunWith(PosTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = Pos.follow();
        String user = System.getProperty("start.user");
        if (user != null && screen instanceof MainActivity) {
            screen = Pos.login(user, System.getProperty("start.password", ""));
        }
        // the screen's own server calls answer (no progress shown for a second) before it is printed
        long[] quiet = {System.currentTimeMillis()};
        Pos.waitUntil("the screen to load", () -> {
            Pos.settle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof ProgressDialog && latest.isShowing()) {
                quiet[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[0] > 1000;
        });
        System.out.println(Pos.describe(screen));
    }
}
