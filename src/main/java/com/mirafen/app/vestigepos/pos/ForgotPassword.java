/*
 * Offers two ways out of a forgotten password: a link to the ChangePassword screen, and a phone
 * number that opens the dialer. The title logo and the back key both restart MainActivity in a
 * cleared task. The phone link's touch listener turns a finger lift into a single performClick,
 * and that call runs the dial click listener registered later in onCreate.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ForgotPassword extends AppCompatActivity implements Constants {
    TextView changepassword,dialerPhone;
    ActionBar actionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        View customView= LayoutInflater.from(this).inflate(R.layout.customwhite_actionbar,null);
        TextView t1=(TextView)customView.findViewById(R.id.categoryMenuTitle);
        t1.setText(R.string.forgot_password);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
        ImageView im1=(ImageView)customView.findViewById(R.id.vestigeTitleLogo);
        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK is needed because the application context starts the activity;
                // CLEAR_TASK removes this screen from the back stack.
                Intent intent = new Intent(ForgotPassword.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        dialerPhone=(TextView)findViewById(R.id.phoneCallLink);
        dialerPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean return_value = false;
                // 1 is MotionEvent.ACTION_UP. Returning true on lift skips the view's own click
                // handling, so the dialer opens once, from performClick. Returning false on other
                // events lets the view keep receiving the gesture.
                if ( 1 == action) {

                    dialerPhone.performClick();
                    return_value = true;
                }
                return return_value;
            }
        });

        changepassword=(TextView)findViewById(R.id.changepassword);
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent before navigating, so it is recorded even if the new
                // screen fails to open.
                AnalyticsHelper.sendEvent(EVENT_FORGOT_PASSWORD_ACTIVITY_CHANGE_PASSWORD,ForgotPassword.this);
                startActivity(new Intent(getApplicationContext(), ChangePassword.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        dialerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                TextView c1 = (TextView) findViewById(R.id.phoneCallLink);
                // The number comes from the link's visible text, so editing that text changes what
                // is dialed. ACTION_DIAL only fills in the dialer and does not place the call.
                callIntent.setData(Uri.parse("tel:"+c1.getText().toString()));
                startActivity(callIntent);
            }
        });
    }

    /**
     * Back behaves like the logo tap; other keys return false and are not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ForgotPassword.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(intent);
            return true;
        }
        else
            return false;
    }

}
