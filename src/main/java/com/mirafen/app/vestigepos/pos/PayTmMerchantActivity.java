/*
 * Runs a card payment in three steps. onCreate starts a task that records the order id with the
 * server, and a status of 1 from it starts a second task that fetches a checksum hash into the
 * static CheckSumCode. A non-null hash makes onStartTransaction build the order and open the SDK
 * payment screen. Every step builds the same order id from MainActivity.logNo and the timestamp
 * fixed when the activity is built. SDK outcomes other than back-press open PaymentSuccess as a
 * new task, and a status of 8 from step one logs the user out.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayTmMerchantActivity extends Activity {
    /**
     * These are filled from the SDK response or from MainActivity in each callback, then passed on
     * as extras. OrderIDTimeStamp is set only by onTransactionResponse.
     */
    String OrderID,OrderIDTimeStamp,TxnAmount;
    /**
     * Seconds since the epoch, taken once when this activity instance is built.
     */
    Long tsLong = System.currentTimeMillis()/1000;
    /**
     * Reused by every request of this instance, so the recorded id, the checksum request and the
     * transaction share one order id. For example, log number "L/7" and timestamp "1000" give
     * "L_7_1000".
     */
    String timestamp = tsLong.toString();
    /**
     * Static so the checksum task can hand the hash to onStartTransaction. It is reset to null
     * before each parse, so a hash from an earlier attempt cannot start a transaction.
     */
    public static String CheckSumCode;
    Context cont;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Step one of the flow. Its onPostExecute starts the checksum task, so onCreate does not
        // wait for any result.
        paymentGatewayRecordtCallBack paymentGatewayRecordtCallBack = new paymentGatewayRecordtCallBack(PayTmMerchantActivity.this);
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queueing behind other
        // AsyncTasks on the serial default executor.
        paymentGatewayRecordtCallBack.executeOnExecutor(paymentGatewayRecordtCallBack.THREAD_POOL_EXECUTOR);

    }

    /**
     * OnStart method overridden
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * OnBackPressed method overridden
     */
    @Override
    public void onBackPressed() {
        // Back simply closes the activity without opening any payment outcome screen.
        finish();
    }

    /**
     * Must run only after getCheckSum has stored a non-null CheckSumCode, because that hash was
     * computed for the same parameter values built here.
     */
    public void onStartTransaction() {

        PaytmPGService Service = PaytmPGService.getProductionService();

        // Keys and values must equal those sent in getCheckSum's request, with only CHECKSUMHASH
        // added.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("MID" , CommonConstants.MERCHANT_ID);
        // Slashes in the log number become underscores. The same expression appears in both tasks,
        // so any change here must be repeated there.
        paramMap.put("ORDER_ID" , MainActivity.logNo.concat("_").concat(timestamp).replace("/", "_"));
        paramMap.put("CUST_ID" , MainActivity.distributorLoginId);
        paramMap.put("INDUSTRY_TYPE_ID" , CommonConstants.INDUSTRY_TYPE_ID);
        paramMap.put("CHANNEL_ID" , CommonConstants.CHANNEL_ID);
        paramMap.put("TXN_AMOUNT" , MainActivity.TotalCardAmount);
        paramMap.put("WEBSITE" , CommonConstants.WEBSITE);
        paramMap.put("REQUEST_TYPE" , CommonConstants.REQUEST_TYPE);
        paramMap.put("CALLBACK_URL" ,CommonConstants.CALLBACK_URL);
        // The bare log number travels as MERC_UNQ_REF so the response can be mapped back to it.
        paramMap.put( "MERC_UNQ_REF" , MainActivity.logNo.replace("/", "_"));

        try {
            paramMap.put( "CHECKSUMHASH" , CheckSumCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PaytmMerchant Merchant = new PaytmMerchant(CommonConstants.MERCHANT_ID, CommonConstants.CHANNEL_ID, CommonConstants.INDUSTRY_TYPE_ID, CommonConstants.WEBSITE, "", CommonConstants.GENERATE_CHECKSUM, CommonConstants.VERIFY_CHECKSUM);

        Service.initialize( new PaytmOrder(paramMap),null);
        // Each callback leaves by starting PaymentSuccess with NEW_TASK and CLEAR_TASK, which
        // drops this activity and the back stack. The back-press cancel is the exception: it only
        // finishes this activity.
        Service.startPaymentTransaction(this, true,true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                Log.i("LOG", "Payment Transaction : onTransactionResponse " +bundle);

                // Underscores are turned back into slashes to recover the log number; for example,
                // "L_7" becomes "L/7".
                OrderID=bundle.getString("MERC_UNQ_REF").replace("_", "/");
                TxnAmount=bundle.getString("TXNAMOUNT");
                // ORDERID is the timestamped id. It is kept here for the lognostamp extra on the
                // client-authentication failure path.
                OrderIDTimeStamp=bundle.getString("ORDERID");

                Intent i = new Intent(PayTmMerchantActivity.this, PaymentSuccess.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Success is matched case-sensitively, while pending and failed ignore case. Any
                // other status gets the same under-process message as pending, so an unknown state
                // is not reported as a failure.
                if(bundle.getString("STATUS").equals("TXN_SUCCESS") || bundle.getString("STATUS").equals("SUCCESS"))
                {
                    i.putExtra("message","Payment Successfull");
                    i.putExtra("reason",bundle.getString("RESPMSG"));

                }
                else if(bundle.getString("STATUS").equalsIgnoreCase("PENDING") || bundle.getString("STATUS").equalsIgnoreCase("TXN_PENDING"))
                {
                    i.putExtra("message","Your Payment is under process, Once payment is confirmed, will Invoice your Order!!");
                    i.putExtra("reason",bundle.getString("RESPMSG"));
                }
                else if(bundle.getString("STATUS").equalsIgnoreCase("FAILED") || bundle.getString("STATUS").equalsIgnoreCase("TXN_FAILED"))
                {
                    i.putExtra("message","Payment Failed");
                    i.putExtra("reason",bundle.getString("RESPMSG"));
                }
                else
                {
                    i.putExtra("message","Your Payment is under process, Once payment is confirmed, will Invoice your Order!!");
                    i.putExtra("reason",bundle.getString("RESPMSG"));
                }
                i.putExtra("title","Payment Status");
                i.putExtra("logno",OrderID);
                i.putExtra("totalamount",TxnAmount);
                startActivity(i);



            }

            @Override
            public void networkNotAvailable() {
                Log.i("LOG", "Payment Transaction Network Error");

                // With no response bundle, the log number and amount come straight from
                // MainActivity, and item is set to a dash.
                OrderID=MainActivity.logNo;
                TxnAmount=MainActivity.TotalCardAmount;

                Intent in = new Intent(PayTmMerchantActivity.this, PaymentSuccess.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.putExtra("message","Payment Failed Network Error in Loading Page");
                in.putExtra("title","Payment Status");
                in.putExtra("logno",OrderID);
                in.putExtra("totalamount",TxnAmount);
                in.putExtra("item","--");
                startActivity(in);

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.i("LOG", "Payment Transaction Failed  onError" + inErrorMessage);

                OrderID=MainActivity.logNo;
                TxnAmount=MainActivity.TotalCardAmount;

                Intent in = new Intent(PayTmMerchantActivity.this, PaymentSuccess.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.putExtra("message","Payment Failed Error in Loading Page");
                in.putExtra("title","Payment Status");
                in.putExtra("logno",OrderID);
                in.putExtra("totalamount",TxnAmount);
                in.putExtra("item","--");
                startActivity(in);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Delegates to this activity's onBackPressed, which finishes it.
                onBackPressed();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.i("LOG", "Payment Transaction Failed " + inErrorMessage);

                OrderID=MainActivity.logNo;
                TxnAmount=MainActivity.TotalCardAmount;

                Intent in = new Intent(PayTmMerchantActivity.this, PaymentSuccess.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.putExtra("message","Payment Failed Error in Loading Page");
                in.putExtra("title","Payment Status");
                in.putExtra("logno",OrderID);
                in.putExtra("totalamount",TxnAmount);
                in.putExtra("item","--");
                startActivity(in);
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.i("LOG", getString(R.string.paytm_transaction_failed) + inErrorMessage);

                OrderID=MainActivity.logNo;
                TxnAmount=MainActivity.TotalCardAmount;

                Intent i = new Intent(PayTmMerchantActivity.this, PaymentSuccess.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("message","Payment Failed");
                i.putExtra("title","Payment Status");
                i.putExtra("logno",OrderID);
                i.putExtra("totalamount",TxnAmount);
                i.putExtra("item","--");
                startActivity(i);
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.i("LOG", "Payment Transaction Failed clientauthen" + inErrorMessage);

                OrderID=MainActivity.logNo;
                TxnAmount=MainActivity.TotalCardAmount;

                Intent i = new Intent(PayTmMerchantActivity.this, PaymentSuccess.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("message","Payment Failed");
                i.putExtra("title","Payment Status");
                i.putExtra("logno",OrderID);
                i.putExtra("totalamount",TxnAmount);
                i.putExtra("item","--");
                // Only this path adds lognostamp. It holds whatever onTransactionResponse last
                // stored, or null if that never ran.
                i.putExtra("lognostamp",OrderIDTimeStamp);
                startActivity(i);
            }
        });
    }


    /**
     * Step one: posts the timestamped order id, user name and token to the server. On status 1
     * with an OrderID in the first result, it starts getCheckSum.
     */
    public class paymentGatewayRecordtCallBack extends AsyncTask<Void, Void, JSONObject> {
        String url;
        InputStream inputStream = null;
        String json = "";
        JSONObject jObj = null;
        Context cont;
        int status,position;

        private ProgressDialog progressDialog;
        public paymentGatewayRecordtCallBack(Context cont) {
            this.cont=cont;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                // The URL is built here on the UI thread before doInBackground reads it.
                url = UtilityAndCommon.getBaseUrl()+"PaymentGatewayRecordtCallBack";
                progressDialog = new ProgressDialog(PayTmMerchantActivity.this);
                progressDialog.setMessage(getString(R.string.wait_));
                // The user cannot dismiss this spinner; it closes only in onPostExecute.
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Records the order id with the server before the checksum is requested
         * */

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("id","OrderIdStatus_t"));
                // This is the same timestamped order id that getCheckSum and onStartTransaction
                // send.
                params1.add(new BasicNameValuePair("OrderId",MainActivity.logNo.concat("_").concat(timestamp).replace("/", "_")));
                params1.add(new BasicNameValuePair("source", "mobile"));
                params1.add(new BasicNameValuePair("username", MainActivity.userName));
                params1.add(new BasicNameValuePair("ut", StartActivity.userToken));
                jObj = UtilityAndCommon.postData(url,params1);
                Log.i("paytmrecordcallback->> ","REsp: "+jObj);
            } catch (Exception e) {
                // An exception here is only printed, and whatever jObj holds, possibly null, is
                // returned.
                e.printStackTrace();
            }
            return jObj;
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                // HTTP_RESPONSE_STATUS_CODE is shared static state. A code of 500 or above, or one
                // in RESPONSE_STATUS_CODES, is cleared so later checks do not see it again, and
                // the server error screen replaces the task.
                if(CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE) ))
                {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    Intent intent = new Intent(cont, ServerErrorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    cont.startActivity(intent);
                }

                else if(1 == UtilityAndCommon.getStatusOfJsonObject(json))
                {
                    // An empty result array makes index 0 throw. The outer catch then only prints
                    // the trace, and no toast appears.
                    String OrderId = UtilityAndCommon.getResultsOfJsonObject(json).getJSONObject(0).getString("OrderID");
                    if(OrderId!=null)
                    {
                        getCheckSum getCheckSum = new getCheckSum(PayTmMerchantActivity.this);
                        // This is the only place step two is started.
                        getCheckSum.executeOnExecutor(getCheckSum.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        Toast.makeText(cont, R.string.please_try_again,Toast.LENGTH_LONG).show();
                    }
                }

                else if(8 == UtilityAndCommon.getStatusOfJsonObject(json))
                {
                    String message = "";
                    try
                    {
                        if(null!=UtilityAndCommon.getResultsOfJsonObject(json))
                        {
                            message = UtilityAndCommon.getResultsOfJsonObject(json).toString();
                            // The first two and last two characters of the array's text are cut
                            // off. For example, ["Session ended"] becomes Session ended, and text
                            // under four characters becomes empty.
                            message = message.length() >= 4 ? message.substring(2,message.length()-2) : "";
                        }
                        // The dialog still appears with an empty message when the results are
                        // null.
                        sessionTimeOut(cont,message);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                else
                {
                    // Any other status asks the user to try again.
                    Toast.makeText(cont, R.string.please_try_again,Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Step two: posts the order fields to the checksum URL off the UI thread and stores the
     * returned hash in CheckSumCode. onPostExecute then starts the transaction or asks for a
     * retry.
     */
    public class getCheckSum  extends AsyncTask<Void, Void, JSONObject> implements Constants {
        String url;
        InputStream inputStream = null;
        String json = "";
        JSONObject jObj = null;
        Context cont;
        int status,position;
        Bundle bundle;
        private ProgressDialog progressDialog;
        public getCheckSum(Context cont) {
            this.cont=cont;
            bundle=new Bundle();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                url = CommonConstants.GENERATE_CHECKSUM;
                progressDialog = new ProgressDialog(PayTmMerchantActivity.this);
                // Unlike step one's spinner, this dialog keeps the default cancelable setting.
                progressDialog.setMessage(getString(R.string.wait_getting_checksum));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            // The cast holds because the task is always built with the activity itself as its
            // context.
            AnalyticsHelper.sendEvent("api_generateCheckSum", ((Activity) cont));
        }

        /**
         * Requests the checksum hash and then starts the Paytm transaction
         * */

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {

                DefaultHttpClient httpClients = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Uri.parse(url).toString());
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


                nameValuePairs.add(new BasicNameValuePair("MID", CommonConstants.MERCHANT_ID));
                nameValuePairs.add(new BasicNameValuePair("CHANNEL_ID", CommonConstants.CHANNEL_ID));
                // This must stay identical to the ORDER_ID in onStartTransaction and in the
                // recording request.
                nameValuePairs.add(new BasicNameValuePair("ORDER_ID", MainActivity.logNo.concat("_").concat(timestamp).replace("/", "_")));
                nameValuePairs.add(new BasicNameValuePair("CUST_ID", MainActivity.distributorLoginId));
                nameValuePairs.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", CommonConstants.INDUSTRY_TYPE_ID));
                nameValuePairs.add(new BasicNameValuePair("WEBSITE", CommonConstants.WEBSITE));
                nameValuePairs.add(new BasicNameValuePair("REQUEST_TYPE", CommonConstants.REQUEST_TYPE));
                nameValuePairs.add(new BasicNameValuePair("TXN_AMOUNT", MainActivity.TotalCardAmount));
                nameValuePairs.add(new BasicNameValuePair("CALLBACK_URL", CommonConstants.CALLBACK_URL));
                nameValuePairs.add(new BasicNameValuePair("MERC_UNQ_REF", MainActivity.logNo.replace("/", "_")));
                // Here you must have same key-value pair as above that is used to send the data to server.


                 httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The request goes through postData with the same pair list. Any exception in this
                // block is swallowed and leaves jObj as it was.
                jObj = UtilityAndCommon.postData(url,nameValuePairs);

                // Unlike step one, this server-error check runs on the background thread, before
                // the response is parsed.
                if(CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE) ))
                {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    Intent intent = new Intent(cont, ServerErrorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    cont.startActivity(intent);
                }
            } catch (Exception e) {
            }

            // Reset before parsing so only this response can supply a hash.
            CheckSumCode = null;
            try {

                if(jObj!=null)
                {
                    String psttatus=jObj.getString("payt_STATUS");

                    // Only a payt_STATUS of "1" yields a hash. A missing key throws a
                    // JSONException that is logged, leaving CheckSumCode null.
                    if(psttatus.equals("1"))
                    {
                        String passCheckSum=jObj.getString("CHECKSUMHASH");
                        CheckSumCode=passCheckSum;
                    }
                }
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
                e.printStackTrace();
            }

            Log.i("Check Sum->>",jObj+"----------");

            return jObj;
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(JSONObject json) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // This runs on the UI thread, so the SDK screen is opened from there. A null hash ends
            // the flow with a retry toast.
            if (CheckSumCode != null) {
                onStartTransaction();
            } else {
                Toast.makeText(cont, R.string.please_try_again,Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * this method is used to intimate Session TimeOut in this Activity
     * @param context Activity Context
     * @param message message shown in the dialog
     */
    private void sessionTimeOut(final Context context, String message) {
        // The OK button wipes the saved login and restarts MainActivity as a new task. Any error
        // while building or showing the dialog is only printed.
        try
        {
            final AlertDialog.Builder mAlertForSessionTimeOut = new AlertDialog.Builder(context);
            mAlertForSessionTimeOut.setTitle(R.string.session_timeout);
            mAlertForSessionTimeOut.setMessage(message);
            mAlertForSessionTimeOut.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    SharedPreferences.Editor prfrnceEditor = MainActivity.sharedPreferences.edit();
                    prfrnceEditor.remove("username");
                    prfrnceEditor.remove("password");
                    prfrnceEditor.remove("ut");
                    // clear() removes every key in MainActivity.sharedPreferences, not only the
                    // three credentials, and apply writes the change asynchronously.
                    prfrnceEditor.clear();
                    prfrnceEditor.apply();
                    Intent intent = new Intent(context,MainActivity.class);
                    // Clearing the task stops Back from returning to the payment screens after
                    // logout.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
            final AlertDialog dialog = mAlertForSessionTimeOut.create();
            dialog.show();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
