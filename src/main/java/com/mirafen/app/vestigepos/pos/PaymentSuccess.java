/*
 * Shows the outcome of a payment using the intent extras title, logno, item, totalamount, message
 * and reason. The action bar is replaced by a custom white view carrying the title and a logo.
 * Tapping the logo, or pressing the back key through onKeyDown, starts StartActivity as the root
 * of a fresh task. onBackPressed instead opens TraceOrderActivity and finishes this screen.
 */
package com.mirafen.app.vestigepos.pos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class PaymentSuccess extends AppCompatActivity {
    ActionBar actionBar;


    TextView lognotxt, totalamounttxt, itemtxt, successMessage, reasonmsg;
    private String reasonmessage;
    Context con = this;

    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // Only the back key gets special handling. Other keys fall through to the return below.
        switch (keyCode) {

            case (KeyEvent.KEYCODE_BACK): {
                Intent intent = new Intent(this, StartActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the existing task so StartActivity
                // becomes its only activity. NEW_TASK is also needed because the start goes
                // through the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
            }
        }


        // Returns true for every key code, so this activity consumes all key-down events.
        return true;
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_thanku);
        Intent paymentSucIntent = getIntent();
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));

        actionBar.setTitle(R.string.payment_success);
        actionBar.setLogo(R.drawable.logo2);
        actionBar.setDisplayShowHomeEnabled(false);
        // The default title is hidden so that only the custom view's title is shown.
        actionBar.setDisplayShowTitleEnabled(false);
        // A null root is passed because the view is attached as the action bar's custom view, not
        // as part of a parent layout.
        View customNav = LayoutInflater.from(this).inflate(R.layout.customwhite_actionbar, null);
        String title = paymentSucIntent.getStringExtra("title");
        TextView categoryMenuTitle = (TextView) customNav.findViewById(R.id.categoryMenuTitle);
        categoryMenuTitle.setText(title);
        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowCustomEnabled(true);
        ImageView vestigeLogo = (ImageView) customNav.findViewById(R.id.vestigeTitleLogo);
        vestigeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentSuccess.this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);

            }
        });
        // Log no
        String lognostr = paymentSucIntent.getStringExtra("logno");
        lognotxt = (TextView) findViewById(R.id.logNo);
        lognotxt.setText(getString(R.string.log_no) + " " + lognostr);

        // Item
        String itemstr = paymentSucIntent.getStringExtra("item");
        itemtxt = (TextView) findViewById(R.id.item);
        itemtxt.setText(itemstr);



        // Total Amount
        String totalamountstr = paymentSucIntent.getStringExtra("totalamount");

        totalamounttxt = (TextView) findViewById(R.id.totalamount);
        // The totalamount extra must be present, because String.concat on null throws
        // NullPointerException.
        totalamounttxt.setText(getString(R.string.total_amount) + con.getString(R.string.Rs).concat(totalamountstr));
        // success Message
        String successMsgfromIntent = paymentSucIntent.getStringExtra("message");

        successMessage = (TextView) findViewById(R.id.successMessage);
        successMessage.setText(successMsgfromIntent);
        // Reason message

        if (null != paymentSucIntent.getStringExtra("reason")) {
            reasonmessage = paymentSucIntent.getStringExtra("reason");
        } else {
            reasonmessage = "";
        }

        reasonmsg = (TextView) findViewById(R.id.reason);

        // A reason of "0" or "" shows nothing. Any other value, for example "Declined", is shown
        // after the localized reason label.
        if (!reasonmessage.equals("0")) {
            if (reasonmessage.equals("")) {
                reasonmsg.setText("");
            } else {
                reasonmsg.setText(getString(R.string.reason) + reasonmessage);
            }
        } else {
            reasonmsg.setText("");
        }


    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TraceOrderActivity.class));
        this.finish();
    }

}
