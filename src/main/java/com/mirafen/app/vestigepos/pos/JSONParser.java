/*
 * Posts form-encoded requests to a server and turns the reply body into a JSONObject.
 * isConnectedToServer first opens a throwaway connection to the same URL. Only if that succeeds
 * does getJSONFromUrl build the form pairs for the chosen request code, mostly from static fields
 * of the app's activities, and post them with Apache HttpClient. The reply is read into json and
 * parsed into jObj, which is returned. Outcomes are also written to the global
 * CommonConstants.HTTP_RESPONSE_STATUS_CODE: 5xx and listed codes are copied there and connection
 * failures store 444, so callers read it alongside a null result.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.BufferedReader;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser implements Constants
{
	 /**
	  * Request codes passed as i to getJSONFromUrl, each selecting one branch of its form-building
	  * chain. The values are distinct, from 1 to 17, and any other value posts an empty form.
	  */
	 public static final int ORDER_MODE = 1,GET_ITEMS=2,GET_CATEGORIES=3,DIST_INFO=4,PAY_METHODS=5,GET_BRANCHES=6,GET_STOCK_LOG=7,GET_ORDERS=8,PAY_LOGS=9,PAY_ORDERS=10,BONUS_CHECK_INFO=11,UPDATE_ADDRESS=12,GET_COUNTRIES=13,GET_STATES=14,GET_CITIES=15,
	                GET_DOC_TYPE=16,
	                ADD_DISTRIBUTOR_ID=17;
	 
	 /**
	  * Each JSONParser has its own, so calls running at once on other threads don't mix their
	  * answers. Each call clears them first, so a call that fails before reading or parsing leaves
	  * them empty.
	  */
	 InputStream inputStream = null;
	 String json = "";
	 JSONObject jObj = null;
	 /**
	  * Read only by the ADD_DISTRIBUTOR_ID branch, which casts it to Activity for the analytics
	  * event; the no-argument constructor leaves it null.
	  */
	 public Context context;
	 public JSONParser() { }
	 public JSONParser(Context context) {
	        this.context = context;
	    }
 /**
  * Returns true when a connection to urlString can be opened, and false on every other exception.
  * connect() only opens the link, so no body is read. Android throws NetworkOnMainThreadException
  * when this runs on the main thread, and that case returns false.
  */
 public static boolean isConnectedToServer(String urlString){
		 try {
			URL url = new URL(urlString);
			URLConnection connection  = url.openConnection();
			connection.connect();
			// Only HttpURLConnection has disconnect(); connections for other URL schemes are left
			// as they are.
			if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
			return true;
    		
    				}
			catch (ConnectionClosedException e) { 
				e.printStackTrace();
				Log.i("ConnectionClosed->> ", "REsp: " + e);
				return false;
			}
			catch (ConnectException e) { 
				e.printStackTrace();
				Log.i("ConnectException->> ", "REsp: " + e);
				return false;
			}
			catch (FileNotFoundException e) {
			// a missing resource at the URL still means the server answered
			e.printStackTrace();
			Log.i("FileNotExc->> ", "REsp: " + e);
			return true;
						}
			catch (SocketException e) { 
				e.printStackTrace();
				Log.i("SocketException->> ", "REsp: " + e);
				return false;
			}
			catch (SocketTimeoutException e) { 
				e.printStackTrace();
				Log.i("SocketTimeout->> ", "REsp: " + e);
				return false;
			}
			catch (NetworkOnMainThreadException e) { 
				e.printStackTrace();
				Log.i("NetworkOnMain->> ", "REsp: " + e);
				return false;
			}
			catch (IOException e) { 
				e.printStackTrace();
				Log.i("IOException->> ", "REsp: " + e);
				return false;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.i("Exception ->> ", "REsp: " + e);
				return false;
			}
	}

// Renders the request pairs for logging with the user token hidden
private static String maskedPairs(List<NameValuePair> pairs)
{
	// Builds a new list so the pairs that are actually posted keep the real token; only a pair
	// named ut is replaced, so [ut=abc, source=mobile] prints as [ut=***, source=mobile].
	List<NameValuePair> masked = new ArrayList<NameValuePair>();
	for (NameValuePair p : pairs)
	{
		masked.add("ut".equals(p.getName()) ? new BasicNameValuePair(p.getName(), "***") : p);
	}
	return masked.toString();
}

/**
 * Sends one form POST chosen by i, one of the request codes above. g is that request's integer
 * argument: order mode, country id, state id or date-range selector. Returns the shared jObj,
 * or null if this call's response did not parse.
 */
public JSONObject getJSONFromUrl(String url,int i,int g)
{
	
    inputStream = null;
    json = "";
    jObj = null;
    // The probe is a separate connection made before the POST, so each call reaches the server
    // twice; when it returns false the else branch at the end runs instead.
    boolean isConnected=isConnectedToServer(url);
    if(isConnected){
    	try {				
			// A fresh client with default settings is created for every call.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(Uri.parse(url).toString());
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			// A standalone if, not part of the chain below; for GET_DOC_TYPE none of the later
			// conditions match, so these four pairs are the whole form.
			if(i==GET_DOC_TYPE)
			{
				pair.add(new BasicNameValuePair("id", "loadDocType_t"));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("source", "mobile"));
			}
			if(i==ADD_DISTRIBUTOR_ID)
			{
				pair.add(new BasicNameValuePair("id", "generateGlobalRandID_t"));
				pair.add(new BasicNameValuePair("countryId", String.valueOf(g)));
				pair.add(new BasicNameValuePair("UserId", StartActivity.DISTRIBUTOR_ID));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				// The event is sent before the POST, so it is recorded even if the request later
				// fails. A context that is not an Activity throws ClassCastException here, which
				// the last catch absorbs, so nothing is posted and the result is null.
				AnalyticsHelper.sendEvent("api_generateRandId",(Activity)context);
			}
			else if(i==ORDER_MODE)
			{
				pair.add(new BasicNameValuePair("id", "generateLogForPUCLogin"));
				pair.add(new BasicNameValuePair("distributorId",MainActivity.distributorLoginId ));
				pair.add(new BasicNameValuePair("pucId", null));
				pair.add(new BasicNameValuePair("logType", "2"));
				pair.add(new BasicNameValuePair("boId", OrderActivity.boId));
				pair.add(new BasicNameValuePair("orderMode", Integer.toString(g)));
				pair.add(new BasicNameValuePair("ut",  StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				
			}
			else if(i==GET_CATEGORIES)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "20"));
			}
			else if(i==GET_ITEMS)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "16"));
				pair.add(new BasicNameValuePair("locationId", OrderActivity.boId));
			}
			else if(i==DIST_INFO)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "distributor_information_t"));
				pair.add(new BasicNameValuePair("distributor_no", OrderActivity.distributorId));
				
			}
			else if(i==PAY_METHODS)
			{
				pair.add(new BasicNameValuePair("id", "payment_modes"));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("distributor_no", OrderActivity.distributorId));
				
			}
			else if(i==GET_BRANCHES)
			{
				pair.add(new BasicNameValuePair("id", "loadBranches"));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("stateId", ChangeSelfAddressActivity.StateName));
			}
			else if(i==GET_STOCK_LOG)
			{
				// Same fields as ORDER_MODE, but distributorId comes from
				// OrderActivity.distributorId rather than MainActivity.distributorLoginId; g again
				// becomes orderMode.
				pair.add(new BasicNameValuePair("id", "generateLogForPUCLogin"));
				pair.add(new BasicNameValuePair("distributorId", OrderActivity.distributorId));
				pair.add(new BasicNameValuePair("pucId", null));
				pair.add(new BasicNameValuePair("logType", "2"));
				pair.add(new BasicNameValuePair("boId", OrderActivity.boId));
				pair.add(new BasicNameValuePair("orderMode", Integer.toString(g)));
				pair.add(new BasicNameValuePair("ut",  StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
			}
			else if(i==GET_ORDERS)
			{
				pair.add(new BasicNameValuePair("id", "myAccountLookUpData_t"));
				// Form encoding turns this % into %25 on the wire.
				pair.add(new BasicNameValuePair("logNo", "%"));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				new JSONObject();
				String formData = null;
				Map params = new HashMap();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
				Calendar cal = Calendar.getInstance();
				// the range always ends today; g selects how far back it starts
				String ToDate= dateFormat.format(cal.getTime());
				// A g of 2 moves the start seven days back and a g of 3 one calendar month back;
				// any other g leaves FromOrderDate equal to ToOrderDate, a single-day range.
				if(g==2)
				 {
					 cal.add(Calendar.DATE, -7);
				 }
				else if(g==3)
				{
					cal.add(Calendar.MONTH, -1);
				}
				params.put("FromOrderDate", UtilityAndCommon.urlStringEncoder(dateFormat.format(cal.getTime())));
				params.put("ToOrderDate", UtilityAndCommon.urlStringEncoder(ToDate));
				params.put("OrderStatus", "-1");
				// HashMap.toString gives {K1=V1, K2=V2, K3=V3}; swapping commas for &, dropping
				// whitespace and removing braces yields K1=V1&K2=V2&K3=V3. Key order follows
				// HashMap iteration, not insertion, and a comma or space inside a value would be
				// changed as well.
				formData=params.toString().replace(",", "&").replaceAll("\\s","").replace("{", "").replace("}", "");
				pair.add(new BasicNameValuePair("formData",formData));
				
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				// Logged before the POST with the token masked; the general request log after
				// execute prints the pairs again.
				Log.i("myAccountLookupdata->>", "Req" + maskedPairs(pair));
			}
			else if(i==PAY_LOGS)
			{
				pair.add(new BasicNameValuePair("id", "payMultipleLogs"));
				// Only the element returned by first() is sent, not the whole collection.
				pair.add(new BasicNameValuePair("logsToBePaid", TodayTab.lognos.first()));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
			}
			else if(i==PAY_ORDERS)
			{
				
				// Joins ordernos with underscores and trims the trailing one: A and B give A_B_
				// and then A_B. An empty collection leaves the string empty, and that is sent as
				// is.
				String ordernoBucket="";
				for(String s:TodayTab.ordernos)
				{
					ordernoBucket+=s;
					ordernoBucket+="_";
				}
				if(ordernoBucket!=null && !ordernoBucket.equals(""))
				ordernoBucket=ordernoBucket.substring(0, ordernoBucket.length() - 1);
				pair.add(new BasicNameValuePair("id", "payMultipleOrders"));
				pair.add(new BasicNameValuePair("ordersToBePaid", ordernoBucket));
				pair.add(new BasicNameValuePair("payAbleOrderList", TodayTab.payAbleOrderList));
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				
			}
			else if(i==BONUS_CHECK_INFO)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "getBonusChequeInfo"));
				pair.add(new BasicNameValuePair("bonusChequeNo", PaymentActivity.bonusCheckNo));
			}
			else if(i==GET_COUNTRIES)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "1"));
			}
			else if(i==GET_STATES)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "loadStates"));
				// Here g is the country id; in GET_CITIES it is the state id.
				pair.add(new BasicNameValuePair("countryId",Integer.toString(g)));
			}
			else if(i==GET_CITIES)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "loadCities"));
				pair.add(new BasicNameValuePair("stateId", Integer.toString(g)));
			}
			else if(i==UPDATE_ADDRESS)
			{
				pair.add(new BasicNameValuePair("ut", StartActivity.userToken));
				pair.add(new BasicNameValuePair("username", MainActivity.userName));
				pair.add(new BasicNameValuePair("source", "mobile"));
				pair.add(new BasicNameValuePair("id", "deliveryAddressData"));
				pair.add(new BasicNameValuePair("orderMode", "2"));
				pair.add(new BasicNameValuePair("distributorId", OrderActivity.distributorId));
				// addressJSON must be set before this call; if it is null, toString throws into
				// the last catch and nothing is posted.
				pair.add(new BasicNameValuePair("deliveryAddressFormData", ChangeCourierAddressActivity.addressJSON.toString()));
			}

			// The entity is built before execute, so an UnsupportedEncodingException means no
			// request is sent.
			httpPost.setEntity(new UrlEncodedFormEntity(pair, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// These logs run only after execute returns, so a request that throws is not logged.
			Log.e("DATA===>", maskedPairs(pair));
			Log.e("URL===>", Uri.parse(url).toString());
			Integer httpResponseStatusCode = httpResponse.getStatusLine().getStatusCode();
            // Stores the code only when it is 500 or above or in the listed set; any other code
            // leaves the global at whatever an earlier call stored.
            if(httpResponseStatusCode >=500||(CommonConstants.RESPONSE_STATUS_CODES.contains(httpResponseStatusCode)))
            {
               CommonConstants.HTTP_RESPONSE_STATUS_CODE =httpResponseStatusCode;
            }
			HttpEntity httpEntity = httpResponse.getEntity();
			// The body is read whatever the status, so an error page is also handed to the parser
			// below.
			inputStream = httpEntity.getContent();
		
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectionClosedException e) { 
			// Connection-level failures store 444; the encoding, protocol, plain IOException and
			// generic catches set nothing, so in those cases the global keeps its earlier value.
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
			e.printStackTrace();
			Log.i("ConnectionClosed->> ", "REsp: " + e);
		}
		catch (ConnectException e) { 
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
			e.printStackTrace();
			Log.i("ConnectException->> ", "REsp: " + e);
		}
		catch (SocketException e) { 
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
			e.printStackTrace();
			Log.i("SocketTimeout->> ", "REsp: " + e);
		}
		catch (SocketTimeoutException e) { 
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
			e.printStackTrace();
			Log.i("SocketTimeout->> ", "REsp: " + e);
		}
		catch (NetworkOnMainThreadException e) { 
			CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
			e.printStackTrace();
			Log.i("NetworkOnMain->> ", "REsp: " + e);
		}
		catch (IOException e) { 
			// An IOException here leaves inputStream null, and the read below fails.
			e.printStackTrace();
		}
		catch (Exception e) 
			{
			e.printStackTrace();
			}

		// If no stream was obtained, the null reference throws into the catch below, and json
		// stays empty.
		try { 
			// InputStreamReader uses the platform default charset. readLine strips line endings,
			// so each line is rejoined with a newline; the trailing newline does no harm because
			// JSONObject skips whitespace.
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));						
			StringBuffer strBuff = new StringBuffer();
			String line;
			while ((line = bufReader.readLine()) != null) {
				
				strBuff.append(line + "\n");
			}
			inputStream.close();
			json = strBuff.toString();
			if(json.equals(""))
			{
				Log.i(getClass().getSimpleName(), json + "NOTHING HERE");
			}
		} catch (Exception ex) {
			Log.e("Buffer Error", "Error converting result " + ex.toString());
		} finally {
			try {
				// The stream may already have been closed in the try block, and closing it again
				// has no effect; the null check covers the path where no stream was obtained.
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// An empty or non-JSON body throws here, and jObj stays null.
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			// A body whose top level is an array, or an HTML error page, also ends up here.
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			e.printStackTrace();
		} catch (Exception ex) {
			Log.e("Exceptionn", "Error converting result " + ex.toString());
			ex.printStackTrace();
		}
    }
    else {
    	// Nothing is posted when the probe fails. The caller gets 444 and a null jObj.
    	CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
       }
// A null return alone does not say why; 444 in CommonConstants.HTTP_RESPONSE_STATUS_CODE marks the
// connection failures, while a read or parse failure sets no code.
return jObj;
}
}
