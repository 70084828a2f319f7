/*
 * onCreate picks the mode from one intent extra, which also picks the layout, so each mode finds
 * its own views. In list mode the rows are read once from the database. A tapped row starts a new
 * instance of this same activity carrying that row's Bundle, which opens in detail mode. The
 * custom action bar's logo finishes the current instance, so from a detail opened off the list it
 * returns to the list.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The push-notification inbox. Without extras (home's message box) it lists the messages
 * NotificationDBHelper stored, newest first; with the extra "notificationData" (the message's
 * Bundle, from the system notification or a tapped row) it shows that one message.
 */
public class NotificationListsActivity extends AppCompatActivity {

    ActionBar actionBar;
    ListView notificationsView;
    ArrayList<Bundle> notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBundleExtra gives null when the extra is absent, which selects list mode.
        Bundle notificationData = getIntent().getBundleExtra("notificationData");
        setContentView(notificationData == null ? R.layout.activity_notification_lists : R.layout.activity_notification_view);

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_notificationlist, null);
        TextView title = (TextView) customView.findViewById(R.id.menuTitle);
        // The title names either the list or the single message, according to the mode.
        title.setText(notificationData == null ? R.string.notifications : R.string.title_activity_notification_view);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
        customView.findViewById(R.id.vestigeTitleLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (notificationData == null) {
            showNotifications();
        } else {
            showNotification(notificationData);
        }
    }

    private void showNotifications() {
        // Read once here, so messages stored while the list is open appear only when it is opened
        // again.
        notifications = new NotificationDBHelper(this).getAllNotifications();
        notificationsView = (ListView) findViewById(R.id.notificationsView);
        notificationsView.setAdapter(new ArrayAdapter<Bundle>(this, R.layout.notification_detail_list, notifications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused instead of inflating a new one.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.notification_detail_list, parent, false);
                Bundle notification = getItem(position);
                ((TextView) row.findViewById(R.id.notification_title)).setText(notification.getString("title"));
                ((TextView) row.findViewById(R.id.notification_body)).setText(notification.getString("body"));
                // A message stored without an icon has null bytes; the image is then set to null
                // so that a recycled row does not keep another message's icon.
                byte[] icon = notification.getByteArray("icon");
                ((ImageView) row.findViewById(R.id.notification_icon)).setImageBitmap(icon != null ? UtilityAndCommon.getImageFromByte(icon) : null);
                return row;
            }
        });
        notificationsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped row's Bundle is
                // the one sent.
                Intent intent = new Intent(NotificationListsActivity.this, NotificationListsActivity.class);
                intent.putExtra("notificationData", notifications.get(position));
                startActivity(intent);
            }
        });
    }

    private void showNotification(Bundle notificationData) {
        ((TextView) findViewById(R.id.notification_title)).setText(notificationData.getString("title"));
        ((TextView) findViewById(R.id.notification_body)).setText(notificationData.getString("body"));
        // A null or empty redirectUrl loads nothing, leaving the web view blank.
        String redirectUrl = notificationData.getString("redirectUrl");
        if (!TextUtils.isEmpty(redirectUrl)) {
            ((WebView) findViewById(R.id.notificationWebview)).loadUrl(redirectUrl);
        }
    }
}
