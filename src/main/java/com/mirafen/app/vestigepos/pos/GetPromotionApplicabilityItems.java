/*
 * Fetches the merchandise hierarchy items for the current branch and stores them in
 * StartActivity.promotionApplicabilityJson. The request uses OrderActivity.changedBOId when
 * isBOChanged is set and boId otherwise. onPostExecute replaces the shared array only on status 1
 * with a non-null results array, so a failed call keeps whatever was stored before.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 *  @description Fetches the merchandise hierarchy items used to check
 *               promotion applicability.
 */
public class GetPromotionApplicabilityItems extends AsyncTask<Void, Void, JSONObject> implements Constants{

	InputStream inputStream;
	String json,url;
	JSONObject jObj;
 	Context cont;
	ProgressDialog progressDialog;

	/**
	 * Copied from StartActivity when the task is constructed, so a token changed afterwards is not
	 * sent.
	 */
	String userToken=StartActivity.userToken;
	String distriButorId=OrderActivity.distributorId;

	static int status=0;
	Bundle bundle;
	public GetPromotionApplicabilityItems(Context context) {
		this.cont=context;
		bundle=new Bundle();
	}

	@Override
	 protected void onPreExecute() {   		
		AnalyticsHelper.sendEvent("api_merchHeirarchyItem", (Activity) cont);
		  
		url= UtilityAndCommon.getBaseUrl()+cont.getString(R.string.getMerchHeirarchyItem_php);
   }

	@Override
   protected JSONObject doInBackground(Void... params) {

	   List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

	 nameValuePairs1.add(new BasicNameValuePair("username", MainActivity.userName));
	 nameValuePairs1.add(new BasicNameValuePair("ut",userToken));
	 nameValuePairs1.add(new BasicNameValuePair("source", "mobile"));
	 nameValuePairs1.add(new BasicNameValuePair("id", "getMerchHeirarchyItem"));
	 if(OrderActivity.isBOChanged){
		 nameValuePairs1.add(new BasicNameValuePair("locationId", OrderActivity.changedBOId));
	 }
	 else{
	 	nameValuePairs1.add(new BasicNameValuePair("locationId", OrderActivity.boId));
	 }
		try {

			// On failure jObj keeps its previous value, which may be null, and the error is logged.
			jObj = UtilityAndCommon.postData(url,nameValuePairs1);


		} catch (Exception e) {
			e.printStackTrace();
		}

   	return jObj;
   }
   
   @Override
   protected void onPostExecute(JSONObject result) {
   	try{

		// A null result or an unexpected reply either fails this check or ends in the catch below,
		// and the stored array is left unchanged.
		if(UtilityAndCommon.getStatusOfJsonObject(result) == 1 && UtilityAndCommon.getResultsOfJsonObject(result)!=null) {

			StartActivity.promotionApplicabilityJson=UtilityAndCommon.getResultsOfJsonObject(result);

		}
   	}catch (Exception e){
   		
   		e.printStackTrace();
   	}
   }
 	
}
