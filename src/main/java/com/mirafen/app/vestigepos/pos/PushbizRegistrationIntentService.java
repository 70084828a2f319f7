/*
 * Registers the device for push messages with a remote server and records the outcome in default
 * shared preferences. onHandleIntent copies latitude and longitude from the intent's "data" bundle
 * into fields. sendRegistrationToServer builds a JSON request from a token, the user name and,
 * when known, those coordinates, then hands it to SubscribeOnServer. That task posts the request
 * off the main thread, and on a Status of "1" stores SENT_TOKEN_TO_SERVER as true before
 * broadcasting REGISTRATION_COMPLETE. The task reads the sharedPreferences field, so
 * onHandleIntent must have run first.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PushbizRegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";

    /**
     * Boxed so they stay null until onHandleIntent sets them; a missing bundle key yields 0.0,
     * which sendRegistrationToServer treats as unknown.
     */
    Double latitude;
    Double longitude;

    public PushbizRegistrationIntentService() {
        super(TAG);
    }
    /**
     * Assigned in onHandleIntent and later read by SubscribeOnServer.onPostExecute.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Read the location passed in by the caller
             Bundle bundle = intent.getBundleExtra("data");
             // If the "data" extra is absent, bundle is null and this throws, landing in the catch
             // below.
             latitude = bundle.getDouble("latitude");
             longitude = bundle.getDouble("longitude");
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Any failure marks the token as not sent.
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
    }

    /**
     * Registers the device token with the Pushbiz server, including the
     * location when both coordinates are known and non-zero.
     *
     * @param token The new token.
     */
    @SuppressWarnings("unused")
	private void sendRegistrationToServer(String token) {
    	String requestData;
    	String distId;
    	distId = MainActivity.userName;
    	// Example: latitude 12.9 and longitude 77.6 add a "geo" object with "lang" 77.6 and "latt"
    	// 12.9, while a null or 0.0 for either coordinate leaves "geo" out.
    	if(longitude!=null && latitude!=null && latitude!=0 && longitude!=0)
    	 requestData = "{\"uuID\":\"YOUR_PUSHBIZ_UUID\",\"registrationId\":\"" +token+ "\",\"interest\":null,\"deviceType\":\"Android\",\"source\":\"API\",\"pushbizVisibilityParams\":{\"userRef\":{\"distId\":\"" +distId+ "\"},\"geo\":{\"lang\":\""+longitude +"\",\"latt\":\""+latitude+"\"}}}";
    	else
    		requestData = "{\"uuID\":\"YOUR_PUSHBIZ_UUID\",\"registrationId\":\"" +token+ "\",\"interest\":null,\"deviceType\":\"Android\",\"source\":\"API\",\"pushbizVisibilityParams\":{\"userRef\":{\"distId\":\"" +distId+ "\"}}}";
    		// Runs after either branch, because each if/else body is a single statement.
    		new SubscribeOnServer(requestData).execute();
    }
    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    @SuppressWarnings("unused")
	private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        // Each topic is subscribed under a "/topics/" prefix, giving "/topics/global" for the one
        // entry.
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
    private static final String[] TOPICS = {"global"};
    
    /**
     * Inner (non-static) so it can use the service as a context and reach its sharedPreferences.
     */
    public class SubscribeOnServer extends AsyncTask<Void, Void, JSONObject>
    {
    	JSONObject jObj;
    	String userToken = StartActivity.userToken;
    	String requestData;
    	String url;
    	public SubscribeOnServer(String requestData) {
    		this.requestData = requestData;
    		
		}
    
    	/**
         * Sets the Pushbiz registration URL.
         * */
        @Override
        protected void onPreExecute() 
        {
            // Runs on the main thread before doInBackground, so url is set by the time the post
            // starts.
            url = "https://www.pushbiz.in/registerDevice";
        }
 
        /**
         * Posts the registration request to the Pushbiz server.
         * */
        @Override
        protected JSONObject doInBackground(Void... args)
        {
        	try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();              
              
               // The whole JSON string goes as one form field named requestData.
               params.add(new BasicNameValuePair("requestData",requestData));
               jObj = UtilityAndCommon.postData(url, params);
            } 
            catch (Exception e)
            {
                // The stack trace is only written into a local string, so on failure jObj stays
                // null and onPostExecute skips its work.
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
            }
			return jObj; 
        }
    	@Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            try 
            {
            	if(jsonObject!=null)
            	{
            		JSONObject jObj1 = jsonObject.getJSONObject("response");
                    String statusString = jObj1.getString("Status");
                  
                    // Any other status leaves the stored flag unchanged but still sends the
                    // broadcast.
                    if("1".equalsIgnoreCase(statusString))
                    {
                    	sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", true).apply();
                    }
                    Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
                    LocalBroadcastManager.getInstance(PushbizRegistrationIntentService.this).sendBroadcast(registrationComplete);
            	}
            	  System.out.println("Got output");
            } 
            catch (Exception e) 
            {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
            }
        }
    }
}
