/*
 * Waits for a local "REGISTRATION_COMPLETE" broadcast and shows a toast chosen by the
 * SENT_TOKEN_TO_SERVER preference. onCreate registers the receiver and then checks that Google
 * Play services is available. The isReceiverRegistered flag ensures the receiver is registered at
 * most once, and onDestroy unregisters it only when the flag is set.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PushbizActivity extends AppCompatActivity {

    private static final String TAG = "PushbizActivity";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView mInformationTextView;
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushbiz);


        // The preference is read when the broadcast arrives, not when the receiver is created. A
        // missing key counts as false, which selects the "not supported" toast.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("SENT_TOKEN_TO_SERVER", false);
                if (sentToken) {
                    Toast.makeText(PushbizActivity.this,R.string.you_have_successfully_subscribed_to_pushnotifications, Toast.LENGTH_SHORT).show();

                } else {

                   Toast.makeText(PushbizActivity.this,R.string.your_device_not_support_notificatons, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Registration comes before the Play services check, so onDestroy still unregisters the
        // receiver even if checkPlayServices finishes the activity.
        registerReceiver();
        checkPlayServices();
    }

    @Override
    protected void onDestroy() {
        // The flag prevents unregistering a receiver that was never registered.
        if (isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            isReceiverRegistered = false;
        }
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pushbiz, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Set by registerReceiver and cleared in onDestroy.
     */
    private boolean isReceiverRegistered;
    private void registerReceiver(){
        if(!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("REGISTRATION_COMPLETE"));
            isReceiverRegistered = true;
        }
    }
    /**
     * Returns true only when Play services reports SUCCESS. A resolvable error shows the system
     * dialog and the activity stays open. Any other error prints a message and finishes the
     * activity. onCreate ignores the returned value.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                System.out.print(getString(R.string.this_device_is_not_supported));
                finish();
            }
            return false;
        }
        return true;
    }
}
