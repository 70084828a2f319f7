/*
 * Asks the server for the newest Android build and either forces an update or goes on to the
 * login. onPreExecute builds the request URL and shows a non-cancelable spinner, doInBackground
 * posts the request and stores the version it finds in SplashActivity.ApiVersion, and
 * onPostExecute hides the spinner and compares that version with 11.13. Server errors arrive
 * through the shared static CommonConstants.HTTP_RESPONSE_STATUS_CODE, which is read and cleared
 * here, and are shown as a snackbar built from the view and message passed in. The constructor
 * casts the context to Activity, so the task must be created with an Activity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description Fetches the latest app version and asks the user to update
 *              when a newer one is available.
 */
public class GetAppVersion extends AsyncTask<Void, Void, JSONObject>{
	
	InputStream inputStream;
	String json,url;
	JSONObject jObj;
 	Context cont;
	ProgressDialog progressDialog;
	Activity activity;
	private View root;
	private String message;
	static int status = 0;

	/**
	 * root and message are kept only for the snackbar shown on a server error.
	 */
	public GetAppVersion(Context context, View mAlertDialogSample, String message) {
		this.cont = context;
		this.activity = (Activity) context;
		this.root=mAlertDialogSample;
		this.message = message;
	}

	@Override
	 protected void onPreExecute() {   		
   		try {

			url=UtilityAndCommon.getBaseUrl() +CommonConstants.GET_APP_VERSION;
			
			if (cont != null) {
				progressDialog = new ProgressDialog(cont);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(cont.getString(R.string.please_wait_));
				progressDialog.setCancelable(false);

				if (progressDialog != null)
					progressDialog.show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
   }

	@Override
   protected JSONObject doInBackground(Void... params) {
   	
   	try {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();		
		
	 	nameValuePairs.add(new BasicNameValuePair("id", "GetAppVersion_t"));
	 	
	 	// An exception leaves jObj at its previous value, null on a fresh task; the parsing below
	 	// sits in its own try, so a missing reply only skips the version update.
	 	jObj=UtilityAndCommon.postData(url,nameValuePairs);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
   	try{

		// Matches when the last request left a 5xx code or one listed in RESPONSE_STATUS_CODES;
		// setting it back to null keeps a later request from reacting to this failure.
		if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null &&
				(CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
						|| CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {

			CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;

			SnackBarFactory.createSnackBar(cont, root, message);

		}
		else{
            int status = UtilityAndCommon.getStatusOfJsonObject(jObj);
            String version = "";
            // Status 1 is the success value; any other status leaves ApiVersion untouched.
            if (1 == status) {

                if(null != UtilityAndCommon.getResultsOfJsonObject(jObj)) {

                    JSONArray jResultsOfJsonObject = UtilityAndCommon.getResultsOfJsonObject(jObj);

                    if (jResultsOfJsonObject.length() > 0) {

                        // looping through All Result
                        for (int i = 0; i < jResultsOfJsonObject.length(); i++) {

                            // Every entry is checked, so when several have AppType Android the
                            // last one wins, and with none version stays empty.
                            JSONObject c = jResultsOfJsonObject.getJSONObject(i);

                            if (c.getString("AppType").equals("Android")) {

                                version = c.getString("Version");
                            }
                        }
                    }

                    // Set even when no Android entry was found, to the empty string, which
                    // isNewerVersion treats as no update.
                    SplashActivity.ApiVersion = version;

                }
            }
        }
   	
   	 } catch (Exception e) {
		e.printStackTrace();
   	 }
   	
   	Log.i("GetAPPVersion->> ", "REsp: "+jObj);
   	
   	return jObj;
   }
   
   @Override
   protected void onPostExecute(JSONObject result) {

	   try {

		   // The spinner is dismissed before the result is handled so it never stays over the
		   // update dialog or the next screen.
		   if (progressDialog != null && progressDialog.isShowing()) {
			   progressDialog.dismiss();
		   }

	   } catch (Exception e) {
		   try {
			   Log.e("Exception in Dialog", e.getMessage(), e);

		   } catch (Exception e1) {
			   e1.printStackTrace();
			   Log.e("Exception in Dialog", e1.getMessage(), e1);
			   return;
		   }
	   }
   	try{

		if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null &&
				(CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
						|| CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {

			CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;

			SnackBarFactory.createSnackBar(cont, root, message);

		}
		else{

	   // A status other than 1 ends at a toast, with neither the update dialog nor the login
	   // redirect.
	   if (1 == UtilityAndCommon.getStatusOfJsonObject(result)) {

		   // Versions are compared part by part, so "11.100" is newer than "11.13" and "11.9" is
		   // not. An empty or null ApiVersion counts as no update and goes on to the login.
		   if (isNewerVersion(SplashActivity.ApiVersion, "11.13")) {
			   Log.i("VBD", "Update available");
			   showAlert();

		   } else {
			   UtilityAndCommon.redirectLogin(activity);

		   }
	   } else {
		   Toast.makeText(cont, R.string.no_response_found, Toast.LENGTH_SHORT).show();
	   }
       }
   	}catch (Exception e){
   		
   		e.printStackTrace();
        Log.e("Exception in Dialog", e.getMessage(), e);
   	}
   }

	/**
	 * Compares dotted versions field by field as integers, padding the shorter one with zeros:
	 * 11.13.0 against 11.13 is equal and gives false, 12.0 against 11.13 stops at 12 > 11 and
	 * gives true. A non-numeric field throws NumberFormatException, which onPostExecute's catch
	 * absorbs, so neither the dialog nor the redirect follows.
	 */
	private static boolean isNewerVersion(String version, String current) {
		if (version == null || version.trim().length() == 0) {
			return false;
		}
		String[] a = version.trim().split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/**
	 * The dialog cannot be closed by back or an outside touch and offers only Update, so the user
	 * never reaches the login from here; Update first tries the store app's market URI and falls
	 * back to the web store page when no app can handle it.
	 */
	private void showAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		builder.setTitle(R.string.version_update).setMessage(R.string.please_update_from_play_store);
		builder.setCancelable(false);

		builder.setNeutralButton("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					cont.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.vestige.ui.webandroidpos")));
				} catch (ActivityNotFoundException anfe) {
					cont.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.vestige.ui.webandroidpos")));
				}
				dialog.dismiss();

			}
		});

		AlertDialog dialogBox = builder.create();
		dialogBox.setCancelable(false);
		dialogBox.setCanceledOnTouchOutside(false);

		dialogBox.show();
	}

}
