/*
 * Exercises the push listener service and the home screen's push registration under Robolectric. A
 * message is delivered by starting PushbizListenerService with its fields as extras. The test then
 * reads the posted notification, opens its content intent, and walks the NotificationListsActivity
 * list. The location tests set the shadow LocationManager's providers before home opens. They then
 * check whether a settings alert appears and which coordinates the started registration service
 * carries.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Push messages reach the notification list; home's push subscription and its location. */
@RunWith(PosTestRunner.class)
public class PushNotificationTest {

    /** The host delivers a message: the listener service is started with the message as extras. */
    private static void deliver(String title, String body, String redirectUrl) {
        Intent message = new Intent().putExtra("from", "1234567890").putExtra("title", title).putExtra("body", body)
                .putExtra("iconUrl", "https://www.pushbiz.in/icons/offer.png").putExtra("redirectUrl", redirectUrl);
        // create then startCommand runs the service's start path once for this message.
        Robolectric.buildService(PushbizListenerService.class, message).create().startCommand(0, 1);
    }

    private static ShadowLocationManager location() {
        // Gives the shadow of the app's LocationManager so a test can set providers and a last fix
        // before home opens.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void deliveredMessageIsNotifiedStoredAndListedNewestFirst() {
        StartActivity home = Pos.home("10000001", "asha@123");
        deliver("Diwali offer", "20% off on all items", "https://www.shop.example/offers");
        // Two messages are delivered in order, so "New catalogue" is the newer one.
        deliver("New catalogue", "See the new items", "https://www.shop.example/catalogue");

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 holds the later message, as the title assertion shows.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New catalogue", notification.extras.getString(Notification.EXTRA_TITLE));
        // Opening the notification's saved intent shows that one message and loads its redirectUrl
        // into the WebView.
        NotificationListsActivity shown = (NotificationListsActivity) Pos.open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("New catalogue", text(shown, R.id.notification_title));
        assertEquals("See the new items", text(shown, R.id.notification_body));
        assertEquals("https://www.shop.example/catalogue", shadowOf((WebView) shown.findViewById(R.id.notificationWebview)).getLastLoadedUrl());

        home.getSupportActionBar().getCustomView().findViewById(R.id.messageBox_icon).performClick();
        NotificationListsActivity list = Pos.follow(NotificationListsActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.notificationsView);
        // populateItems makes Robolectric create the ListView's rows, so getChildCount and
        // getChildAt see them.
        shadowOf(rows).populateItems();
        assertEquals(2, rows.getChildCount());
        // Rows run newest first: index 0 is the later message, index 1 the earlier.
        assertEquals("New catalogue", text(rows.getChildAt(0), R.id.notification_title));
        assertEquals("20% off on all items", text(rows.getChildAt(1), R.id.notification_body));
        // the icon the stand-in served (48x48), stored with the message
        ImageView icon = rows.getChildAt(1).findViewById(R.id.notification_icon);
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // Clicking the older row opens that message on its own screen.
        shadowOf(rows).performItemClick(1);
        NotificationListsActivity one = Pos.follow(NotificationListsActivity.class);
        assertEquals("Diwali offer", text(one, R.id.notification_title));
    }

    @Test
    public void homeWithoutLocationShowsSettingsAlertAndCancelSubscribesWithoutLocation() {
        // With both GPS and network off, home has no location and shows the location-settings
        // alert.
        location().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Pos.home("10000001", "asha@123");
        AlertDialog alert = null;
        // The loop keeps the last dialog still showing, which is the location alert asserted
        // below.
        for (Dialog shown : ShadowAlertDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                alert = (AlertDialog) shown;
            }
        }
        assertEquals("Location settings", shadowOf(alert).getTitle().toString());
        assertEquals("Location not enabled", shadowOf(alert).getMessage().toString());

        // No registration service starts while the alert is unanswered.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Cancel still subscribes, with latitude 0.0 since there is no fix.
        Pos.press(alert, DialogInterface.BUTTON_NEGATIVE);
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushbizRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        assertEquals(0.0, registration.getBundleExtra("data").getDouble("latitude"), 0);
    }

    @Test
    public void homeWithLocationStartsRegistrationWithItsCoordinates() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.21);
        // With GPS on and a last known fix, home starts the registration at once with that fix's
        // coordinates, and no alert needs pressing.
        location().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location().setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Pos.home("10000001", "asha@123");
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushbizRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        assertEquals(28.61, registration.getBundleExtra("data").getDouble("latitude"), 0);
        assertEquals(77.21, registration.getBundleExtra("data").getDouble("longitude"), 0);
    }
}
