/*
 * Shared static helpers for the POS screens. postData first probes the server with
 * isConnectedToServer, then sends form pairs by HTTP POST and turns the reply into a JSONObject
 * tagged with "PostStatus", while connection failures are recorded in
 * CommonConstants.HTTP_RESPONSE_STATUS_CODE. getStatusOfJsonObject, getResultsOfJsonObject(s) and
 * getJsonObjDescription then read the "Status", "Result" and "Description" fields of such replies.
 * Order and tender rows are built as flat JSON objects, and isPromoApplied and
 * flushStaticVariableAfterSaveOrder read or reset order state held in static fields of
 * StartActivity and OrderActivity. The rest converts bitmaps, encodes URL text, picks the base
 * URL, shows blocking dialogs and routes to login by API version.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.NetworkOnMainThreadException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilityAndCommon implements Constants
{

	public static final String APP_VERSION = "5.5";
	/**
	 * When non-null this replaces BASE_URL in getBaseUrl.
	 */
	public static String APP_URL;
	public static final String BASE_URL = "https://app.retail.example/";
	static final String caseAPI = "PHP";

	/**
	 * Does network I/O twice (probe, then POST). Returns null when the probe fails, {"PostStatus":
	 * code} for any outcome other than 200 or 302, and the parsed body plus "PostStatus"
	 * otherwise; encoding, protocol, reading and parsing errors are rethrown.
	 */
	public static JSONObject postData(String advUrl, List<NameValuePair> nameValuePairs) throws Exception
	{
		JSONObject postJsonObj = null;

		Log.e("url==>", advUrl+"");
		Log.e("pairs==>", nameValuePairs.toString()+"");

		// Created before the outer try so the finally block shuts its connection manager down on
		// the return and throw paths that follow.
		HttpClient httpclient = new DefaultHttpClient();
		try {
		// The probe opens its own connection to the same URL; if it fails no POST is sent, 444 is
		// recorded and null is returned.
		if(isConnectedToServer(advUrl)){
			InputStream httpJsonStream = null;
			int httpStatus = 0;

			try {
					HttpPost httpPost = new HttpPost(Uri.parse(advUrl).toString());
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					HttpResponse httpResponse = httpclient.execute(httpPost);
					Integer resposeStatusCode = httpResponse.getStatusLine().getStatusCode();

					Log.e("httpResponse==>", httpResponse.toString()+"");

					// Server errors (500 and up) and codes listed in RESPONSE_STATUS_CODES are
					// written to the shared static field for callers to inspect; other codes leave
					// that field as it was.
					if(resposeStatusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR || CommonConstants.RESPONSE_STATUS_CODES.contains(resposeStatusCode)) {
						CommonConstants.HTTP_RESPONSE_STATUS_CODE = resposeStatusCode;
					}

					// Only 200 and 302 give a body to read.
					if(httpResponse.getStatusLine().getStatusCode()==302 || httpResponse.getStatusLine().getStatusCode()==200) {
						httpStatus = httpResponse.getStatusLine().getStatusCode();
						httpJsonStream = httpResponse.getEntity().getContent();
					}
					else if(resposeStatusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR || CommonConstants.RESPONSE_STATUS_CODES.contains(resposeStatusCode)) {

						httpStatus = httpResponse.getStatusLine().getStatusCode();
						CommonConstants.HTTP_RESPONSE_STATUS_CODE = resposeStatusCode;

					}
					else {
						// Any other status is reported as 404, e.g. a 403 not listed in
						// RESPONSE_STATUS_CODES ends as {"PostStatus": 404}.
						httpStatus = HttpStatus.SC_NOT_FOUND;
						httpJsonStream = null;
					}
			}
			catch (UnsupportedEncodingException e) { e.printStackTrace(); throw e; }
			catch (ClientProtocolException e) { e.printStackTrace(); throw e; }
			catch(ConnectionClosedException e){
				// Connection failures are not rethrown: 444 is recorded, httpJsonStream stays null
				// and httpStatus stays 0, so the method returns {"PostStatus": 0}.
				CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
				e.printStackTrace();
				Log.i("ConnectionClosed->> ", "REsp: "+e);
			}
			catch(ConnectException e){
				CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
				e.printStackTrace();
				Log.i("ConnectException->> ", "REsp: "+e);
			}
			catch(SocketException e){
				e.printStackTrace(); CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
				Log.i("SocketTimeout->> ", "REsp: "+e);

			}
			catch(SocketTimeoutException e){
				e.printStackTrace(); CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
				Log.i("SocketTimeout->> ", "REsp: "+e);
			}
			catch (NetworkOnMainThreadException e){
				e.printStackTrace(); CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
				Log.i("NetworkOnMain->> ", "REsp: "+e);
			}
			catch(Exception e){
				e.printStackTrace();
				throw e;
			}
			String  httpResponseString = "";

			if (httpJsonStream != null) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpJsonStream));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line breaks, so each line gets its "\n" back.
					sb.append(line + "\n");
				}
				httpResponseString = sb.toString();
			} catch (Exception e) {throw new Exception(e); }
			finally { httpJsonStream.close(); }
			}
			try {
				// Non-success statuses return before parsing, so their body is never used.
				if(httpStatus != HttpStatus.SC_OK && httpStatus != HttpStatus.SC_MOVED_TEMPORARILY) {
					postJsonObj = new JSONObject();
					postJsonObj.put("PostStatus", httpStatus);
					return postJsonObj;
				}
				// Keeps only the span from the first '{' to the last '}', e.g. "ok{"a":1}\n"
				// becomes "{"a":1}"; a body with no braces makes substring(-1, 0) throw, which is
				// rethrown wrapped.
				httpResponseString = httpResponseString.substring(httpResponseString.indexOf("{"), httpResponseString.lastIndexOf("}")+1);
				postJsonObj = new JSONObject(httpResponseString);
				// Overwrites any "PostStatus" key the server itself sent.
				postJsonObj.put("PostStatus", httpStatus);
			}
			catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
				throw new Exception(e);
			}catch (Exception e) { Log.e("Erorr", "Error parsing data " + e.toString()); throw new Exception(e); }
		}
		else{
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
		}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return postJsonObj;
	}

	/**
	 * True when connect() succeeds or the server answers with FileNotFoundException; every other
	 * failure, including a call on the main thread, yields false and is only logged.
	 */
	public static boolean isConnectedToServer(String url)
	{
		boolean blCon = false;
		try {
			URL myUrl = new URL(url);
		 		// connect() performs the round trip; the HTTP connection is released right after
		 		// since nothing is read from it.
		 		URLConnection connection = myUrl.openConnection();
		 		connection.connect();
		 		if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
		 		blCon = true;
		 	}
		 	catch(ConnectionClosedException e){
				e.printStackTrace();
				Log.i("ConnectionClosed->> ", "REsp: "+e);
			}
			catch(ConnectException e){
				e.printStackTrace();
				Log.i("ConnectException->> ", "REsp: "+e);
			}
			catch(FileNotFoundException e){
				e.printStackTrace();
				Log.i("FileNotFound->> ", "REsp: "+e);
				blCon = true;	// A missing resource still means the server is reachable
			}
			catch(SocketException e){
				e.printStackTrace();
				Log.i("SocketException->> ", "REsp: "+e);
			}
			catch(SocketTimeoutException e){
				e.printStackTrace();
				Log.i("SocketTimeout->> ", "REsp: "+e);
			}
			catch (NetworkOnMainThreadException e){
				e.printStackTrace();
				Log.i("NetworkOnMain->> ", "REsp: "+e);
			}
			catch (IOException e) { 
				e.printStackTrace();
				Log.i("IOException->> ", "REsp: "+e);
			} 
			catch(Exception e){
				e.printStackTrace(); 
				Log.i("Exception ->> ", "REsp: "+e);
			}
		return blCon;
	}


	
	/**
	 * Keys are filled in parameter order and apostrophes are stripped from the name, e.g. "Tom's
	 * Oil" becomes "Toms Oil". A null productName throws inside the try, so the returned object
	 * then holds only the keys put before "Name"; the method never returns null.
	 */
	public static JSONObject getOrderJsonObject(String rowId, String recNo, String pv, String discountPercent, String discountAmount, String promotionId, String promotionType, String pmDesc, String promotionParticipation, String hierarchyId, String merchGrpId, String strBV, String strMyBV, String itmTyp, String itmQnt, String productName, String productPrice, String isPromo, String distributorPrice, String voucher_id, String isEditable, String voucher_srno,String voucher_qtyfrom,String voucher_qtyto,String voucher_minamt,String discountType){
		JSONObject obj =new JSONObject();
		try{
			obj.put("RowID", rowId);
			obj.put("RecordNo", recNo);
			obj.put("PV", pv);
			obj.put("DiscountPercent", discountPercent);
			obj.put("DiscountAmount", discountAmount);
			obj.put("PromotionId", promotionId);
			obj.put("PromotionType", promotionType);
			obj.put("PromoDescription", pmDesc);
			obj.put("PromotionParticipation", promotionParticipation);
			obj.put("MerchHierarchyDetailId", hierarchyId);
			obj.put("GroupItemId", merchGrpId);
			obj.put("BV", strBV);
			obj.put("myac", strMyBV);
			obj.put("IS", itmTyp);
			obj.put("Qty", itmQnt);
			obj.put("Name", productName.replaceAll("'", ""));
			obj.put("Price", productPrice);
			obj.put("IsPromo", isPromo);
			obj.put("DistributorPrice", distributorPrice);
			obj.put("GiftVoucherNumber", voucher_id);
			obj.put("IsEditableOrNot", isEditable);
			obj.put("VoucherSrNo", voucher_srno);
			obj.put("PromotionalItemTierFrom", voucher_qtyfrom);
			obj.put("PromotionalItemTierTo", voucher_qtyto);
			obj.put("GiftVoucherMinAmt", voucher_minamt);
			obj.put("DiscountType", discountType);
			}catch(Exception e){ e.printStackTrace(); }
		return obj;
	}
	
	/**
	 * Parameters map by position, obj0 to "PaymentId" through obj19 to "TenderType", so callers
	 * must pass them in exactly this order; a fixed "undefined" key is appended after them.
	 */
	public static JSONObject getTenderJsonObject(String obj0,String obj1, String obj2,String obj3, String obj4, String obj5, String obj6, String obj7, String obj8,
			 String obj9, String obj10, String obj11, String obj12, String obj13, String obj14, String obj15, String obj16, String obj17, String obj18, String obj19){
		JSONObject obj =new JSONObject();
		try{
			obj.put("PaymentId", obj0);
			obj.put("RecordNo", obj1);
			obj.put("PaymentDescription", obj2);
			obj.put("PaymentAmount", obj3);
			obj.put("RoundedPaymentAmount", obj4);
			obj.put("DBRoundedPaymentAmount", obj5);
			obj.put("ForexAmount", obj6);
			obj.put("RoundedForexAmount", obj7);
			obj.put("DBRoundedForexAmount", obj8);
			obj.put("CurrencyCode", obj9);
			obj.put("ExchangeRate", obj10);
			obj.put("RoundedExchangeRate", obj11);
			obj.put("DBRoundedExchangeRate", obj12);
			obj.put("CardType", obj13);
			obj.put("ReceiptDisplay", obj14);
			obj.put("CreditCardSuccessStatus", obj15);
			obj.put("ShowInPayment", obj16);
			obj.put("ItemReceiptDisplay", obj17);
			obj.put("VoucherId", obj18);
			obj.put("TenderType", obj19);
			obj.put("undefined", "");
		}catch(Exception e){ e.printStackTrace(); }
		return obj;
	}
	
	/**
	 * Clears the cart, voucher and promotion collections in place and zeroes the running totals,
	 * so this static order state does not carry over into the next order.
	 */
	public static void flushStaticVariableAfterSaveOrder(){
		StartActivity.appliedPromotions.clear();
		StartActivity.giftVoucherQuantMap.clear();
		StartActivity.giftVoucherNameMap.clear();
		StartActivity.nameMap.clear();
		StartActivity.quantMap.clear();
		OrderActivity.distributorJson = null;
		StartActivity.promotionJson = null;
		StartActivity.selectedCategory = null;
		StartActivity.total = 0.0f;
		StartActivity.totalBV = 0.0f;
		StartActivity.totalPV = 0.0f;
	}
	
	/**
	 * Reads "Status" as a string and parses it, e.g. "1" gives 1; a null object, a missing key or
	 * a non-numeric value such as "ok" all give 0, the same as a status of 0.
	 */
	public static int getStatusOfJsonObject(JSONObject results){
		try {
			String stat = (results!=null)?results.getString("Status"):null ;
			if(stat!=null) {
				int status =Integer.parseInt(stat);
				return status;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(new UtilityAndCommon().getClass().getSimpleName(), "Error to find getStatus of a jsonObject"+e.getMessage()); 
		}
		return 0;
	}
	
	/**
	 * Both branches read "Result" as an array, so the status does not change the outcome; null
	 * comes back when jsonObj is null or "Result" is missing or not an array.
	 */
	public static JSONArray getResultsOfJsonObject(JSONObject jsonObj){
		try {
			if(1==getStatusOfJsonObject(jsonObj))
				return jsonObj.getJSONArray("Result");
			else
				return jsonObj.getJSONArray("Result");
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(new UtilityAndCommon().getClass().getSimpleName(), "Error to find getStatus of a jsonObject"+e.getMessage()); 
		}
		return null;
	}
	
	/**
	 * Same as getResultsOfJsonObject but for a "Result" object; an array there gives null.
	 */
	public static JSONObject getResultsOfJsonObjects(JSONObject jsonObj){
		try {
			if(1==getStatusOfJsonObject(jsonObj))
				return jsonObj.getJSONObject("Result");
			else
				return jsonObj.getJSONObject("Result");
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(new UtilityAndCommon().getClass().getSimpleName(), "Error to find getStatus of a jsonObject"+e.getMessage()); 
		}
		return null;
	}
	
	/**
	 * Null when results is null or has no "Description".
	 */
	public static String getJsonObjDescription(JSONObject results){
		try {				
			String descri = (results!=null)?results.getString("Description"):null ;
			return descri;
		} catch (Exception e) {
			Log.v(new UtilityAndCommon().getClass().getSimpleName(), "Error to find getDesc of a jsonObject"+e.getMessage()); 
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Method used to check if this promoItem was already applied.
	 */
	public static Boolean isPromoApplied(Map<String, String> promoItem){
		Boolean promoApplied = false;
		try {
			if(StartActivity.appliedPromotions.size()>0 ){
				for(Map<String, String> appliedPromos : StartActivity.appliedPromotions){
					// A match needs promotionID, promotionType and promoItmCode all equal ignoring
					// case; the loop keeps scanning after a hit. A null value in an applied entry
					// throws, which is caught, and the result found so far is returned.
					if(appliedPromos.get("promotionID").equalsIgnoreCase(promoItem.get("promotionID")) && 
							appliedPromos.get("promotionType").equalsIgnoreCase(promoItem.get("promotionType")) && 
							appliedPromos.get("promoItmCode").equalsIgnoreCase(promoItem.get("promoItmCode"))){
						promoApplied = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return promoApplied;
	}
	
	/**
	 * Form-encodes the text, e.g. "a b&c" becomes "a+b%26c"; a null input is caught and gives
	 * null.
	 */
	public static String urlStringEncoder(String string) {
		String urlStr = null;
		try {
			urlStr = URLEncoder.encode(string, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlStr;
	}

	/**
	 * e.g. "Login" becomes "Login_php".
	 */
	public static String getAPIs(String actionName){
		return actionName+"_php";
	}

	public static String getBaseUrl(){
		String url= null;
		try {
			url = (APP_URL!=null)?APP_URL:BASE_URL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	//---------------- Misc Operation ---------------------- 
	/** 
	 * Converts bitmap to bytes 
	 */
	public static byte[] getBitmapToBytes(Bitmap imgBitmap){
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 is ignored.
		imgBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();	
	}
	
	/**
	 * Converts bytes to Bitmap 
	 */
	public static Bitmap getImageFromByte(byte[] imgByte){
		Bitmap imgBitmap = null;
		// Null when the bytes are not a decodable image; a null array throws.
		imgBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		return imgBitmap;
	}

	public static void showAlert(final Context context, String msg) {
		final AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setMessage(msg);
		// Cancel is disabled on both builder and dialog and outside touches are ignored, so the OK
		// button, whose empty listener still dismisses, is the only way out.
		ad.setCancelable(false);
		ad.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		AlertDialog d = ad.create();
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}
	public static void showAlertTitle(final Context context, String msg, String title) {
		final AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setCancelable(false);
		// Unlike showAlert, the label is the literal "OK" rather than the R.string.ok resource.
		ad.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		AlertDialog dialog = ad.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	public static void noInternetMessage(TextView tVErrorMsg, ViewGroup allViewGroup,
										 ViewGroup viewGroup, Activity activity, String errorMsg){
		tVErrorMsg.setText(errorMsg);

		// The content group is hidden so the error text takes its place, and the snackbar attaches
		// to allViewGroup.
		viewGroup.setVisibility(View.GONE);
		tVErrorMsg.setVisibility(View.VISIBLE);

		SnackBarFactory.showNoInternetSnackBar(activity, allViewGroup, errorMsg);
	}

	public static void redirectLogin(Activity context){
		SharedPreferences sp=context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);

		// Without an API version from SplashActivity only a toast appears and no navigation
		// happens.
		if(SplashActivity.ApiVersion == null){
			Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
			return;
		}

		Double ApiVersion = Double.valueOf(SplashActivity.ApiVersion);

		// Compared as doubles, so "11.13" and lower take this path while e.g. "11.2" (11.2 >
		// 11.13) skips it and the method does nothing; a non-numeric version throws
		// NumberFormatException.
		if (ApiVersion <= Double.valueOf("11.13")) {

			String username = sp.getString("username", "");
			String pass = sp.getString("password", "");

			// Set before branching, so it holds on both paths.
			MainActivity.sharedPreferences = sp;

			// A background login runs only when username and password are non-blank and a "ut"
			// entry exists; otherwise the login screen replaces this activity.
			if (username == null || username.trim().equalsIgnoreCase("") ||
					pass == null || pass.trim().equalsIgnoreCase("")
					|| !sp.contains("ut")) {

				/*No stored login, show the login page.*/
				Intent loginIntent = new Intent(context, MainActivity.class);
				context.startActivity(loginIntent);
				context.finish();
			} else {

				/*Login in background*/

				Validate loginService = new Validate(context, username, pass, "SplashActivity");

				// This branch does not finish the current activity.
				loginService.executeOnExecutor(Validate.THREAD_POOL_EXECUTOR);
			}
		}

	}
}
