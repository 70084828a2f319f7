/*
 * onCreate opens the login preferences. The login button then checks the fields and the network in
 * turn and, only when all pass, starts a Validate task with the trimmed credentials. Forgot
 * password opens its own screen. The static fields outlive this activity and are read by later
 * screens, for example userName in the gift-voucher requests.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screen. It also holds the logged-in session's state that the other screens read.
 */
public class MainActivity extends AppCompatActivity implements Constants {

    public static String userName, distributorLoginId;
    public static String logNo, TotalCardAmount, OrderListTrackId, PrimId;
    /**
     * Assigned in onCreate, so it is null until this activity has been created once.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Item images keyed by item id; a get for an id with no entry returns null.
     */
    public static Map<String, Bitmap> itmImageMap = new HashMap<String, Bitmap>();

    EditText usernameTxt, passwordTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // LOGIN_PREFS comes from the implemented Constants interface.
        sharedPreferences = getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);

        final RelativeLayout root = (RelativeLayout) findViewById(R.id.relative_root);
        usernameTxt = (EditText) findViewById(R.id.username);
        passwordTxt = (EditText) findViewById(R.id.password);
        Button loginButton = (Button) findViewById(R.id.loginButton);
        TextView forgotPassword = (TextView) findViewById(R.id.forgotPassword);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.sendEvent(LOGIN_LOGIN_BUTTON_EVENT, MainActivity.this);
                String user = usernameTxt.getText().toString().trim();
                // Both fields are trimmed, so leading or trailing spaces in the password are not
                // sent.
                String pass = passwordTxt.getText().toString().trim();
                // Checks run in order and stop at the first failure, so at most one error or
                // message shows per click.
                if (TextUtils.isEmpty(user)) {
                    usernameTxt.setError(getString(R.string.username_cant_be_empty));
                } else if (TextUtils.isEmpty(pass)) {
                    passwordTxt.setError(getString(R.string.password_cant_be_empty));
                } else if (!ConnectionDetector.isNetworkAvailable(MainActivity.this)) {
                    SnackBarFactory.showNoInternetSnackBar(MainActivity.this, root, getString(R.string.no_internet_message));
                } else {
                    new Validate(MainActivity.this, user, pass, "MainActivity").executeOnExecutor(Validate.THREAD_POOL_EXECUTOR);
                }
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.sendEvent(LOGIN_FORGOT_PASSWORD_EVENT, MainActivity.this);
                startActivity(new Intent(MainActivity.this, ForgotPassword.class));
            }
        });
    }
}
