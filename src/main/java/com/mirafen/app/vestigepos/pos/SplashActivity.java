package com.mirafen.app.vestigepos.pos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: asks the server for the current app version (GetAppVersion), which then offers the
 * update or goes on to the login.
 */
public class SplashActivity extends AppCompatActivity {

    public static String ApiVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new GetAppVersion(this, findViewById(R.id.relative_root), getString(R.string.something_went_wrong))
                .executeOnExecutor(GetAppVersion.THREAD_POOL_EXECUTOR);
    }
}
