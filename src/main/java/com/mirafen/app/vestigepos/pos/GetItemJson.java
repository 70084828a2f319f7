/*
 * Loads the item list for one location and, on success, chains the Categories task. doInBackground
 * posts the token, user name and location code, stores the reply in the shared static
 * StartActivity.itemJson and hides the spinner shown by onPreExecute. onPostExecute first checks
 * the shared HTTP status code: an error clears itemJson and shows a snackbar, a reply with status
 * 8 shows a session dialog that wipes the saved login, and any other reply starts Categories with
 * the same views and message. The error view, the views and the message are only handed on to
 * Categories and the snackbar.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 *  @description Fetches the items for a location and then loads the categories.
 */
public class GetItemJson extends AsyncTask<Void, Void, JSONObject> implements Constants{

	String json,url,locCode;
 	Context cont;
	ProgressDialog progressDialog;
	TextView textViewError;
	ViewGroup root,child;
	String message;

	String userToken=StartActivity.userToken;
	JSONParser jsonParser=new JSONParser();

	static int status=0;

	public GetItemJson(Context context,String locCode,TextView textViewError,ViewGroup Root,ViewGroup child,String message) {
		this.cont=context;
		this.locCode=locCode;
		this.textViewError=textViewError;
		this.root = Root;
		this.child = child;
		this.message = message;
		
	}

	@Override
	 protected void onPreExecute() {   		
   		try {
   			Bundle bundle=new Bundle();
   			
   			AnalyticsHelper.sendEvent("api_getCategories", (Activity) cont);
   			  
   			url= UtilityAndCommon.getBaseUrl()+cont.getString(R.string.get_items_php);
			
			progressDialog = new ProgressDialog(cont);
			progressDialog.setMessage(cont.getString(R.string.loading_categories));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
            
		
		} catch (Exception e) {
			e.printStackTrace();
		}
   }

	@Override
   protected JSONObject doInBackground(Void... params) {
   	
   	try {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();		

		 	nameValuePairs.add(new BasicNameValuePair("ut", StartActivity.userToken));
			nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
			nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
		 	nameValuePairs.add(new BasicNameValuePair("id", "16"));
		 	nameValuePairs.add(new BasicNameValuePair("locationId",locCode));

			// The reply is written straight to StartActivity.itemJson, which other tasks such as
			// GetItemImages read, and is also returned, so result and itemJson are the same object
			// in onPostExecute.
			StartActivity.itemJson = UtilityAndCommon.postData(url, nameValuePairs);

			 if (progressDialog != null && progressDialog.isShowing()) {
				      progressDialog.dismiss();
                 }

			   
	} catch (Exception e) {
		e.printStackTrace();
		// On an exception the shared JSON is set to null so a stale item list is not kept;
		// onPostExecute then does nothing for it.
		StartActivity.itemJson = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
		Log.i("GetSKU>>>>>>>>>", "LoCCode:"+locCode+" ---- "+StartActivity.itemJson);

   	return StartActivity.itemJson;
   }
   
   @Override
   protected void onPostExecute(JSONObject result) {
   	try{

		if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null &&
				(CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
						|| CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {

			// Clearing the shared code and itemJson keeps both the next request and readers of the
			// item list from acting on this failed reply.
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;

			StartActivity.itemJson = null;

			SnackBarFactory.createSnackBar(cont, root, message);

		}
		else {

			if (StartActivity.itemJson != null) {


				int status = UtilityAndCommon.getStatusOfJsonObject(StartActivity.itemJson);

				// status 8 means the session has expired
				if (8 == status) {

					String errorMessage = "";

					try {

						if (UtilityAndCommon.getResultsOfJsonObject(result) != null) {

							errorMessage = UtilityAndCommon.getResultsOfJsonObject(result).toString();
							// The results array prints with its brackets and quotes, e.g.
							// ["Session expired"], and cutting two characters from each end leaves
							// Session expired; anything shorter than four characters gives an
							// empty message.
							errorMessage = errorMessage.length() >= 4 ? errorMessage.substring(2, errorMessage.length() - 2) : "";
						}

						sessionTimeOut(cont, errorMessage);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {

					Categories categories = new Categories(cont, textViewError,root,child,message);
					// Running on THREAD_POOL_EXECUTOR lets Categories start at once instead of
					// waiting behind other AsyncTasks on the default serial executor.
					categories.executeOnExecutor(Categories.THREAD_POOL_EXECUTOR);
				}
			}
		}
   	}catch (Exception e){
   		
   	}
   }

	/**
	 * OK empties MainActivity.sharedPreferences entirely, since clear() drops every key and not
	 * only the three removed by name. It then opens MainActivity as a new task over a cleared back
	 * stack, so no screen of the expired session can be returned to.
	 */
	private void sessionTimeOut(final Context cont, String errorMessage) {

		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(cont);
			alertDialog.setTitle(R.string.session_timeout);
			alertDialog.setMessage(errorMessage);
			alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
					editor.remove("username");
					editor.remove("password");
					editor.remove("ut");
					editor.clear();
					editor.apply();

					Intent intent = new Intent(cont, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					cont.startActivity(intent);
				}

			});

			AlertDialog alert = alertDialog.create();
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
