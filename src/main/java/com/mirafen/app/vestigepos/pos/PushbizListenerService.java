/*
 * Handles incoming GCM messages. It tries to download a large icon from the message's iconUrl,
 * then posts a notification that opens NotificationListsActivity with the whole data bundle. The
 * same title, body, URLs and icon bytes are saved through NotificationDBHelper. Any failure in the
 * download or in posting is printed and swallowed.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class PushbizListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	@Override
	public void onMessageReceived(String from, Bundle data) {

		String message = data.getString("body");
		String title = data.getString("title");
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgBody", data.getString("body"));
		params.put("msgTitle", data.getString("title"));
		params.put("iconUrl", data.getString("iconUrl"));
		params.put("redirectUrl", data.getString("redirectUrl"));
		params.put("collapse_key", data.getString("collapse_key"));
		Log.d(TAG, "From: " + from);
		Log.d(TAG, "Message: " + message);

		if (from.startsWith("/topics/")) {

		} else {

		}
		// The bitmap stays null when iconUrl is missing or the download fails, because new
		// URL(null) throws and is caught. The notification is then posted without a large icon.
		Bitmap bimg = null;
		try {
			URL url = new URL(data.getString("iconUrl"));
			URLConnection ucon = url.openConnection();
			ucon.connect();
			// Try-with-resources closes both streams even if decoding throws. The buffer holds
			// 8192 bytes.
			try (InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is, 8192)) {
				// Returns null when the stream is not a decodable image.
				bimg = BitmapFactory.decodeStream(bis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendNotification(data, bimg);
	}

	private void sendNotification(Bundle data, Bitmap bimg) {
		try {
			Intent intent = new Intent(this, NotificationListsActivity.class);
			intent.putExtra("notificationData", data);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with UPDATE_CURRENT means a new message replaces the extras of an
			// earlier pending intent. ONE_SHOT lets it be used once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(data.getString("title")).setLargeIcon(bimg).setContentText(data.getString("body")).setAutoCancel(true)
					.setSound(defaultSoundUri).setContentIntent(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed ID 0 makes each new notification replace the previous one rather than
			// stacking.
			notificationManager.notify(0, notificationBuilder.build());

			// DB Entry
			NotificationDBHelper ndbHelper = new NotificationDBHelper(getApplicationContext());
			// The icon is stored as bytes converted from the possibly null bitmap. The fifth
			// argument is always null here.
			ndbHelper.insertNotification(data.getString("title"), data.getString("body"), data.getString("iconUrl"), data.getString("redirectUrl"), null,
					UtilityAndCommon.getBitmapToBytes(bimg));
			int rows = ndbHelper.numberOfRows();
			System.out.print("No of row :" + rows);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
