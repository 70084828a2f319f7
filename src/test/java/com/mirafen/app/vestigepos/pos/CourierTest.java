/*
 * Tests the courier screens. Logging in as a courier opens the parcel list, and the test drives
 * its rows, filter dialog, call and SMS buttons, delivery log and checkout, checking both the
 * views and the JSON the stub server stores. Expected dates are offsets from today, built by
 * day(offset), and they are compared with the screens' texts. openList logs in and waits for the
 * first parcel's row. row and rows search only the recycler view's laid-out children, so a parcel
 * not on screen gives null, while click and select let the looper run after each action.
 * MediaStoreHost stands in as the media store for the signature pad in the checkout test.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.settle;
import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirafen.app.vestigepos.pos.courier.CaptureSignatureActivity;
import com.mirafen.app.vestigepos.pos.courier.CheckoutActivity;
import com.mirafen.app.vestigepos.pos.courier.CourierLogsDetailActivity;
import com.mirafen.app.vestigepos.pos.courier.LogsDetailsActivity;
import com.mirafen.app.vestigepos.pos.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The courier's parcel list and filter, call and SMS, delivery log and checkout (a tall screen shows every row). */
@RunWith(PosTestRunner.class)
@Config(qualifiers = "h2400dp")
public class CourierTest {

    @Test
    public void listShowsLocationParcelsFilterNarrowsThemAndLogoutEndsSession() {
        Activity list = openList();
        View pending = row(list, "LOG/DL10/5002");
        // The status text joins the status and its update date. The invoice date text adds a count
        // and a fail count.
        assertEquals("Pending (Upd. Dt." + day(-1) + ")", text(pending, R.id.text_status));
        assertEquals(day(1), text(pending, R.id.text_next_date));
        assertEquals(day(-3) + " (Cnt - 1)(Fail-1)", text(pending, R.id.text_invoice_date));
        View delivered = row(list, "LOG/DL10/5004");
        assertEquals("Delivered (Upd. Dt." + day(-2) + ")", text(delivered, R.id.text_status));
        // A delivered parcel offers no checkout button.
        assertEquals(View.GONE, delivered.findViewById(R.id.button_checkout).getVisibility());
        // Neither parcel is in the default list. 4990 appears only once the filter below reaches
        // back 14 days.
        assertNull(row(list, "LOG/DL10/4990"));
        assertNull(row(list, "LOG/DL20/6001"));

        click(list.findViewById(R.id.fab));
        Dialog filter = Pos.dialog();
        ((Spinner) filter.findViewById(R.id.spinner_status)).setSelection(3); // read when OK is pressed
        click(filter.findViewById(R.id.start_date));
        // pickDate sets the date in the picker dialog and presses its OK button.
        pickDate(LocalDate.now().minusDays(14));
        assertEquals(day(-14), ((TextView) filter.findViewById(R.id.start_date)).getText().toString());
        click(filter.findViewById(R.id.button_ok));
        // After filtering, 4990 must be the only row.
        Pos.waitUntil("the filtered list", () -> row(list, "LOG/DL10/4990") != null && rows(list).getChildCount() == 1);
        assertEquals("Undeliverable (Upd. Dt." + day(-10) + ")", text(row(list, "LOG/DL10/4990"), R.id.text_status));

        click(list.findViewById(R.id.text_logout));
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Pos.follow() instanceof MainActivity);
        // Logout removes the stored "ut" value and empties Util.mUserId.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", 0).getString("ut", null));
        assertEquals("", Util.mUserId);
    }

    @Test
    public void aRowReusedForAParcelWithoutStatusShowsNone() throws Exception {
        // The test changes the stored parcel in place and puts its status back in finally, so
        // other tests see the original data.
        JSONObject parcel = StubServer.start().find("parcels", "LogNo", "LOG/DL10/5001");
        String status = parcel.getString("DeliveryStatus");
        parcel.put("DeliveryStatus", "");
        try {
            RecyclerView parcels = (RecyclerView) rows(openList());
            RecyclerView.Adapter adapter = parcels.getAdapter();
            // A single holder is bound first to a delivered parcel and then to 5001 with an empty
            // status. This checks that the status text and background set by the first bind are
            // cleared by the second.
            RecyclerView.ViewHolder reused = adapter.createViewHolder(parcels, 0);
            bind(adapter, reused, "LOG/DL10/5004");
            bind(adapter, reused, "LOG/DL10/5001");
            assertEquals("", text(reused.itemView, R.id.text_status));
            assertNull(reused.itemView.getBackground());
        } finally {
            parcel.put("DeliveryStatus", status);
        }
    }

    /** Binds the holder to a parcel's position, as the list does when it scrolls a row back in. */
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, String logNo) {
        // Tries positions in order until the bound holder shows the wanted log number, and throws
        // if no position does.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            if (logNo.equals(text(holder.itemView, R.id.text_log_number))) {
                return;
            }
        }
        throw new AssertionError("no row for " + logNo);
    }

    @Test
    public void callDialsTheCustomerOnceAllowedAndSmsIsSentToTheirNumber() throws Exception {
        Activity list = openList();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        // Opening the list requests CALL_PHONE with request code 2003. Granting it lets the call
        // button dial.
        assertEquals(2003, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        click(row(list, "LOG/DL10/5001").findViewById(R.id.image_call));
        Intent call = Pos.nextStarted();
        // The loop ends at null when no call intent was started, and assertNotNull then fails.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = Pos.nextStarted(); // past the permission request
        }
        assertNotNull(call);
        assertEquals("tel:9876500001", call.getDataString());

        click(row(list, "LOG/DL10/5001").findViewById(R.id.button_sms));
        Pos.waitUntil("the SMS answer", () -> "Sms sent".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray sent = StubServer.start().table("courier_sms");
        // The last stored SMS is the one just sent.
        JSONObject sms = sent.getJSONObject(sent.length() - 1);
        assertEquals("9876500001", sms.getString("Mobile"));
        assertTrue(sms.getString("Text").contains("LOG/DL10/5001"));
    }

    @Test
    public void parcelLogShowsDeliveryHistoryAndItsSignature() {
        Activity list = openList();
        click(row(list, "LOG/DL10/5004"));
        LogsDetailsActivity log = Pos.follow(LogsDetailsActivity.class);
        // The history loads later, and this parcel has two entries: an attempt and the delivery.
        Pos.waitUntil("the delivery history", () -> rows(log).getChildCount() == 2);
        assertEquals("LOG/DL10/5004", text(log, R.id.text_log_no));
        View attempt = rows(log).getChildAt(0);
        assertEquals(day(-3) + " (Next date " + day(-2) + ")", text(attempt, R.id.text_next_date));
        assertEquals("Pending", text(attempt, R.id.text_status));
        assertEquals("Customer not available", text(attempt, R.id.text_remarks));
        // The attempt has no comment, so its comment view is hidden.
        assertEquals(View.GONE, attempt.findViewById(R.id.text_comment).getVisibility());
        View delivery = rows(log).getChildAt(1);
        assertEquals(day(-2), text(delivery, R.id.text_next_date));
        assertEquals("Received in person", text(delivery, R.id.text_comment));

        // Tapping the delivery row opens a dialog holding the signature image.
        click(delivery);
        ImageView sign = (ImageView) Pos.dialog().findViewById(R.id.imageView);
        // Picasso hands its result over after a delay on its own looper: let the clock run.
        Pos.waitUntil("the signature image", () -> {
            settle();
            return sign.getDrawable() != null;
        });
    }

    @Test
    public void deliveryWithSignatureIsStoredAndShownInTheList() throws Exception {
        CheckoutActivity checkout = openCheckout("LOG/DL10/5003");
        // Status position 2 is the one the test later sees reported as "Delivered"; position 0 is
        // "Select Status".
        select(checkout, R.id.spinner_status, 2);
        Spinner remark = (Spinner) checkout.findViewById(R.id.spinner_remark);
        // The remarks load after the status is chosen, two for this status.
        Pos.waitUntil("the delivered remarks", () -> remark.getAdapter() != null && remark.getAdapter().getCount() == 2);
        settle(); // the first remark is chosen
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.text_add_signature).getVisibility());
        ((EditText) checkout.findViewById(R.id.edit_comments)).setText("Left with spouse");

        // MediaStoreHost is registered under the media store authority, so media store calls made
        // while saving the signature reach it.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        click(checkout.findViewById(R.id.text_add_signature));
        Intent toPad = shadowOf(checkout).getNextStartedActivityForResult().intent;
        // Robolectric does not launch an activity started for a result, so the pad is built from
        // the captured intent.
        CaptureSignatureActivity pad = Robolectric.buildActivity(CaptureSignatureActivity.class, toPad).setup().get();
        View surface = pad.findViewById(R.id.signature_pad);
        // Each entry is {action, x, y}: one down, one move and one up, which together form a
        // single stroke.
        for (int[] at : new int[][] {{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 60, 40}, {MotionEvent.ACTION_UP, 90, 15}}) {
            surface.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), at[0], at[1], at[2], 0));
        }
        click(pad.findViewById(R.id.button_save));
        // Saving sets result code 100. Pos.returnResult hands it back to the checkout screen,
        // which then shows the signature.
        assertEquals(100, shadowOf(pad).getResultCode());
        Pos.returnResult(checkout, pad);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.image_sign).getVisibility());

        click(checkout.findViewById(R.id.button_submit));
        Activity list = Pos.follow(CourierLogsDetailActivity.class);
        assertEquals("Parcel LOG/DL10/5003 marked Delivered", ShadowToast.getTextOfLatestToast());
        Pos.waitUntil("the list", () -> row(list, "LOG/DL10/5003") != null);
        assertEquals("Delivered (Upd. Dt." + day(0) + ")", text(row(list, "LOG/DL10/5003"), R.id.text_status));
        // The stored entry is the last one in the parcel's History.
        JSONObject stored = lastDelivery("LOG/DL10/5003");
        assertEquals("21", stored.getString("Remarks"));
        assertEquals("Left with spouse", stored.getString("Comments"));
        assertEquals("501", stored.getString("CreatedBy"));
        assertTrue(stored.has("SignImage"));
    }

    @Test
    public void rescheduleNeedsANewNextDateAndIsStoredWithoutSignature() throws Exception {
        CheckoutActivity checkout = openCheckout("LOG/DL10/5006");
        select(checkout, R.id.spinner_status, 1);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.relative_next_date).getVisibility());
        // The next date starts at tomorrow, and submitting it unchanged is refused with the toast
        // checked below.
        assertEquals(day(1), text(checkout, R.id.text_next_date));
        click(checkout.findViewById(R.id.button_submit));
        assertEquals("Selected Next Date should be greater than prev. next date.", ShadowToast.getTextOfLatestToast());

        click(checkout.findViewById(R.id.image_end_date));
        // Three days ahead is later than the previous next date, so the submit goes through.
        pickDate(LocalDate.now().plusDays(3));
        click(checkout.findViewById(R.id.button_submit));
        Activity list = Pos.follow(CourierLogsDetailActivity.class);
        Pos.waitUntil("the list", () -> row(list, "LOG/DL10/5006") != null);
        View row = row(list, "LOG/DL10/5006");
        assertEquals(day(3), text(row, R.id.text_next_date));
        assertEquals(day(-5) + " (Cnt - 1)(Fail-2)", text(row, R.id.text_invoice_date));
        JSONObject stored = lastDelivery("LOG/DL10/5006");
        assertEquals("501", stored.getString("CreatedBy"));
        assertEquals("11", stored.getString("Remarks"));
    }

    /** The device's media store, which Robolectric lacks: each image is a file whose path is its DATA column. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * A file's index in this list is the id appended to its URI.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the File object is made here. openFile creates the file on disk, because a "w"
            // mode parses to write-only with create and truncate.
            files.add(new File(getContext().getCacheDir(), "media_" + files.size() + ".jpg"));
            // The id is the new file's index: the first insert returns id 0 for media_0.jpg.
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            // Returns one DATA row for the URI's file, whatever projection or selection was asked
            // for.
            cursor.addRow(new Object[] {file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed while changing nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return file(uri).delete() ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        private File file(Uri uri) {
            // An id beyond the list makes List.get throw IndexOutOfBoundsException.
            return files.get((int) ContentUris.parseId(uri));
        }
    }

    private static Activity openList() {
        Activity list = Pos.login("courier1", "courier@123");
        assertTrue(list instanceof CourierLogsDetailActivity);
        // The row of 5001 showing is taken as the sign that the list has loaded.
        Pos.waitUntil("the parcels", () -> row(list, "LOG/DL10/5001") != null);
        return list;
    }

    /** Opens the checkout of a parcel and waits for its statuses, "Select Status" first. */
    private static CheckoutActivity openCheckout(String logNo) {
        Activity list = openList();
        click(row(list, logNo).findViewById(R.id.button_checkout));
        CheckoutActivity checkout = Pos.follow(CheckoutActivity.class);
        Spinner status = (Spinner) checkout.findViewById(R.id.spinner_status);
        // Four statuses are expected, with "Select Status" first.
        Pos.waitUntil("the statuses", () -> status.getAdapter() != null && status.getAdapter().getCount() == 4);
        return checkout;
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) Pos.dialog();
        // DatePicker months run from 0 to 11, while LocalDate months run from 1 to 12, hence the
        // minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        Pos.press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** A tap; the idle lets ButterKnife take the next one. */
    private static void click(View view) {
        view.performClick();
        Pos.idle();
    }

    /**
     * A choice in a spinner, as the dropdown makes it. The platform reports a choice in the next
     * frames (here twice), so the clock runs on until they are all in.
     */
    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        settle();
    }

    private static ViewGroup rows(Activity screen) {
        return (ViewGroup) screen.findViewById(R.id.recycler_view);
    }

    /** The list row of a parcel, or null. */
    private static View row(Activity list, String logNo) {
        ViewGroup rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only laid-out children are searched, which is why the class asks for a tall screen.
            if (logNo.equals(text(rows.getChildAt(i), R.id.text_log_number))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String day(int offset) {
        // LocalDate.toString gives the ISO year-month-day form with zero-padded fields, and the
        // date texts are compared against that form.
        return LocalDate.now().plusDays(offset).toString();
    }

    private static JSONObject lastDelivery(String logNo) throws Exception {
        // The last History entry is the newest one stored for the parcel.
        JSONArray history = StubServer.start().find("parcels", "LogNo", logNo).getJSONArray("History");
        return history.getJSONObject(history.length() - 1);
    }
}
