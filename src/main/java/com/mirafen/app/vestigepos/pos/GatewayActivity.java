/*
 * Runs the card payment for the current order in a WebView and lets the user leave it only through
 * a confirmation. onCreate styles the action bar, builds a form body from static order and login
 * values held by StartActivity and MainActivity, and posts it to the gateway page under the base
 * URL. A WebViewClient watches navigation and, on reaching one fixed POS page, opens StartActivity
 * and closes this screen. The back key and the action bar's up button both go through showDialog,
 * whose Yes closes the gateway and opens TraceOrderActivity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.apache.http.util.EncodingUtils;

/**
 * @description This activity is useful to send the make payment,
 * once the payment is done it will redirect to next page.
 */
public class GatewayActivity extends AppCompatActivity implements Constants
{
    WebView gateway;
    private Bundle bundle;
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff30905f")));
        actionBar.setTitle("PAYMENT GATEWAY");
        // The second setTitle replaces the plain title with the string from resources.
        actionBar.setTitle(Html.fromHtml("<medium>" + getString(R.string.payment_gateway_text) + "</medium>"));
        actionBar.setLogo(R.drawable.logo2);
        actionBar.setDisplayHomeAsUpEnabled(true);

        gateway = (WebView) findViewById(R.id.gateway);
        bundle = new Bundle();

        // Form-encoded body: the token and user name go through Uri.encode so a character such as
        // & or = cannot split a field, while trackId, amount and primId are appended as their
        // string values, e.g. an amount of 250.0 gives &amount=250.0.
        String postData = "ut=" + Uri.encode(String.valueOf(StartActivity.userToken)) + "&username=" + Uri.encode(String.valueOf(MainActivity.userName)) + "&source=mobile" + "&trackId=" + MainActivity.OrderListTrackId + "&amount=" + MainActivity.TotalCardAmount +
                "&primId=" + MainActivity.PrimId;

        AnalyticsHelper.sendEvent("api_getStateMap", GatewayActivity.this);
        String url = UtilityAndCommon.getBaseUrl() + getString(R.string.payment_gateway_php);

        // DOM storage and JavaScript are set before postUrl so the first gateway page already
        // loads with them.
        gateway.getSettings().setDomStorageEnabled(true);
        gateway.getSettings().setJavaScriptEnabled(true);
        gateway.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Only an exact string match counts, so the same page with a query string or
                // fragment would not trigger the exit; the app opens StartActivity and finishes
                // this screen, and because false is returned the WebView still starts loading that
                // URL.
                if(url.equals("http://m.pos-gateway.example/POSMobile/index.html")){
                    Intent intent = new Intent(GatewayActivity.this, StartActivity.class);
                    startActivity(intent);
                    GatewayActivity.this.finish();
                }

                return false; // let the WebView load the URL itself
            }
        });
        // postUrl sends the body as an HTTP POST and needs it as bytes, so the string is converted
        // with UTF-8.
        gateway.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showDialog();
            return true;
        }
        // Back only opens the confirmation dialog; other keys reach default handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Confirms leaving the payment: Yes finishes this activity and opens TraceOrderActivity, while
     * No has an empty listener, so the dialog just closes and the payment page stays as it was.
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_gateway));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                GatewayActivity.this.finish();
                startActivity(new Intent(getApplicationContext(), TraceOrderActivity.class));
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
