package com.mirafen.app.vestigepos.pos;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
        System.out.println(Pos.describe(screen));
    }
}
