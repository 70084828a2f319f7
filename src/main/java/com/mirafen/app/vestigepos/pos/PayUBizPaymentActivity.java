/*
 * Runs a card payment inside a WebView and turns the page's result into a status screen. onCreate
 * copies the order, amount and user values from static fields on MainActivity. RenderView then
 * shows a wait dialog and posts them as a URL-encoded form to the payment URL. When a success,
 * failure or cancel page finishes loading, the WebViewClient sets resultRequested and injects
 * script that reads the element 'response' and passes its value to the HTMLOUT bridge. The bridge
 * clears the flag and hands the text to postPaymentSuccessDataTOServer, which parses it as JSON
 * and opens PaymentSuccess in a cleared task.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUBizPaymentActivity extends Activity {
    Context cont;
    /**
     * Last name, email and phone hold fixed dash strings, so the form always carries a non-empty
     * value for those fields.
     */
    String url, OrderId, encVal, firstName, lastName, productInfo = "", TotalAmt, phone = " ", distributorID, emailID, udf1 = "", udf2 = "", udf3 = "";
    WebView webview;
    JSONObject jObj;
    private static boolean BACK_PRESSED;
    private ProgressDialog dialog;
    Intent mainIntent;
    Long tsLong = System.currentTimeMillis() / 1000;
    private SharedPreferences sharedPreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    String timestamp = tsLong.toString(), html, json;
    InputStream inputStream;
    int status;
    /**
     * Set when a result page finishes and cleared on the first bridge callback. It is volatile
     * because JavascriptInterface methods run on a WebView background thread, not the UI thread.
     */
    private volatile boolean resultRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payuwebview);
        mainIntent = getIntent();
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Reads static fields that MainActivity must fill before this activity starts. They must
        // be non-null by onPostExecute, because URLEncoder.encode throws on null.
        OrderId = MainActivity.logNo;
        TotalAmt = MainActivity.TotalCardAmount;
        productInfo = OrderId;
        firstName = MainActivity.userName;
        lastName = " -  ";
        emailID = "  - ";
        phone = "  - ";
        udf1 = OrderId;
        udf2 = MainActivity.distributorLoginId;
        udf3 = MainActivity.OrderListTrackId;
        // The thread pool executor keeps this task from queuing behind other AsyncTasks on the
        // default serial executor.
        new RenderView().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * doInBackground does no work, so this task only sequences the steps: it shows the dialog on
     * the UI thread, then builds the WebView in onPostExecute.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        String vResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                url = CommonConstants.PAYUBIZ_URL;
                dialog = new ProgressDialog(PayUBizPaymentActivity.this);
                dialog.setMessage(getString(R.string.please_wait_));
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog.isShowing())
                dialog.dismiss();

            webview = (WebView) findViewById(R.id.payuwebview);

            url = CommonConstants.PAYUBIZ_URL;
            String sendingData = "";
            try {
                // Each value is form-encoded as UTF-8, so a first name "A B&C" is sent as
                // "A+B%26C". productinfo, log and udf1 all carry the same order id.
                sendingData = "firstname=" + URLEncoder.encode(firstName, "UTF-8") + "&lastname=" + URLEncoder.encode(lastName, "UTF-8") +
                        "&productinfo=" + URLEncoder.encode(productInfo, "UTF-8") + "&email=" + URLEncoder.encode(emailID, "UTF-8") + "&phone=" +
                        URLEncoder.encode(phone, "UTF-8") + "&log=" + URLEncoder.encode(OrderId, "UTF-8") + "&amount=" +
                        URLEncoder.encode(TotalAmt, "UTF-8") + "&token=" + URLEncoder.encode("YOUR_PAYU_TOKEN", "UTF-8") + "&udf1=" +
                        URLEncoder.encode(udf1, "UTF-8") + "&udf2=" + URLEncoder.encode(udf2, "UTF-8") + "&udf3=" +
                        URLEncoder.encode(udf3, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sendingData = null;
            }
            webview.postUrl(url, EncodingUtils.getBytes(sendingData, "BASE64"));
            webview.getSettings().setJavaScriptEnabled(true);
            class MyJavaScriptInterface {
                @JavascriptInterface
                public void processHTML(String data) {
                    // Ignores calls that do not follow a result-page load, so each result page
                    // delivers at most one result.
                    if (!resultRequested) return;
                    resultRequested = false;
                    postPaymentSuccessDataTOServer(data);
                }
            }
            // The name "HTMLOUT" must match window.HTMLOUT in the injected script, or the callback
            // is never reached.
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    // On the result pages, hand the value of the 'response' element back through HTMLOUT
                    if (!isResultPage(url)) return;
                    resultRequested = true;
                    // All three branches inject the same script. The outcome is read from the JSON
                    // later, not from which page matched.
                    if (url.indexOf("/success.php") != -1) {
                        String webData =
                                "javascript:( function () { var resultSrc = document.getElementById('response').value ; " +
                                        "window.HTMLOUT.processHTML(resultSrc); } ) ()";
                        webview.loadUrl(webData);
                    } else if (url.indexOf("/failure.php") != -1) {
                        String webData =
                                "javascript:( function () { var resultSrc = document.getElementById('response').value ; " +
                                        "window.HTMLOUT.processHTML(resultSrc); } ) ()";
                        webview.loadUrl(webData);
                    } else if (url.indexOf("/cancel.php") != -1) {
                        String webData =
                                "javascript:( function () { var resultSrc = document.getElementById('response').value ; " +
                                        "window.HTMLOUT.processHTML(resultSrc); } ) ()";
                        webview.loadUrl(webData);
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    // Shows the WebView's error text after a fixed prefix. Loading is not retried.
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.oh_no) + description,
                            Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    public void postPaymentSuccessDataTOServer(String jsonValue) {
        // Html.fromHtml decodes entities, so "{&quot;status&quot;:1}" becomes {"status":1} before
        // JSON parsing.
        String parsedTest = stripHtml(jsonValue);
        try {
            JSONObject json = new JSONObject(parsedTest);
            // The return value is not used, but a missing top-level "status" throws and sends the
            // flow to the unknown-status branch.
            json.getString("status");
            String msg2 = json.getJSONObject("response").getString("status");
            Intent i = new Intent(PayUBizPaymentActivity.this, PaymentSuccess.class);
            // Clearing the task removes this activity and the earlier stack, so Back from
            // PaymentSuccess cannot return to the payment page.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String paymentStatus = "";
            String totalamount = "";
            // Matching ignores case, so "approved" and "success" both count as paid. Any other
            // status, such as "failure", is reported as failed.
            if (msg2.equalsIgnoreCase("Approved") || msg2.equalsIgnoreCase("SUCCESS")) {
                i.putExtra("message", "Payment Successfull");
                i.putExtra("reason", "0");
                // A missing txnid or amount throws JSONException, which leads to the
                // unknown-status screen.
                if (json.getJSONObject("response").getString("txnid") != null) {
                    paymentStatus = json.getJSONObject("response").getString("txnid");
                    totalamount = json.getJSONObject("response").getString("amount");
                }
            } else {
                i.putExtra("message", "Payment Failed");
                i.putExtra("reason", "0");
                paymentStatus = json.getJSONObject("response").getString("txnid");
                totalamount = json.getJSONObject("response").getString("amount");
            }
            i.putExtra("title", "Payment Status");
            // On this path "logno" carries the payment transaction id; the catch branch puts the
            // order id there instead.
            i.putExtra("logno", paymentStatus);
            i.putExtra("totalamount", totalamount);
            startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
            Intent i = new Intent(PayUBizPaymentActivity.this, PaymentSuccess.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("message", "Payment Status Unknown");
            i.putExtra("reason", "0");
            i.putExtra("title", "Payment Status");
            i.putExtra("logno", OrderId);
            i.putExtra("totalamount", TotalAmt);
            startActivity(i);
        }
    }

    private boolean isResultPage(String pageUrl) {
        String path = Uri.parse(pageUrl).getPath();
        return path != null && (path.indexOf("/success.php") != -1 || path.indexOf("/failure.php") != -1
                || path.indexOf("/cancel.php") != -1);
    }

    /**
     * A null argument makes fromHtml throw; the JavaScript bridge passes whatever the page's
     * 'response' element holds.
     */
    private String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
