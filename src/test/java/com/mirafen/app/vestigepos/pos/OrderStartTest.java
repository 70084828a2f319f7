/*
 * Robolectric tests that log in through Pos, open the order screen and check how each delivery
 * choice fills the order's log number, address and branch fields, which OrderActivity holds in
 * static fields. Depending on the distributor, a courier or self choice either loads an address
 * straight away or opens StockPoint, ChangeCourierAddressActivity or ChangeSelfAddressActivity.
 * The finished result of those screens is handed back with Pos.returnResult. Server calls run on
 * other threads, so every check polls through Pos.waitUntil. Tests that edit StubServer data put
 * it back in a finally block, because later tests read the same tables.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starting an order: delivery mode, stock point, new courier address, self-pickup branch, alternate number. */
@RunWith(PosTestRunner.class)
public class OrderStartTest {

    @Before
    public void freshProcess() {
        // Clears the statics that outlive an activity, such as LogNo and the address-change flags,
        // so that a log number from an earlier test cannot satisfy the startsWith checks here.
        Pos.freshProcess();
    }

    @Test
    public void indiaCourierAndSelfEachFetchTheirLog() {
        OrderActivity order = order("10000001", "asha@123", "Asha Verma");
        // The courier address arrives from the server, so this waits for it before reading LogNo,
        // which freshProcess left null.
        waitText(order, R.id.address, "House 21, Sector 4, Dwarka, New Delhi 110001");
        assertTrue(((RadioButton) order.findViewById(R.id.courier)).isChecked());
        // Kept so the self branch can be shown to fetch a new log rather than reuse this one.
        String courierLog = OrderActivity.LogNo;
        assertTrue(courierLog, courierLog.startsWith("LOG/DL01/"));

        order.findViewById(R.id.self).performClick();
        waitText(order, R.id.address, "Branch, 12 Janpath, Connaught Place, New Delhi 110001");
        // Clicking self switches the screen's static mode to 1 as well as replacing the address
        // and log.
        assertEquals(1, OrderActivity.mode);
        assertTrue(OrderActivity.LogNo.startsWith("LOG/DL01/") && !OrderActivity.LogNo.equals(courierLog));
    }

    @Test
    public void distributorWithoutKycIsBlocked() {
        OrderActivity order = order("10000001", "asha@123", "Asha Verma");
        lookUp(order, "10000002");
        // Pos.describe includes any dialog on top, so the notice is found whether it is shown
        // inline or in a dialog.
        Pos.waitUntil("the KYC notice", () -> Pos.describe(order).contains("KYC is not uploaded for this ID."));
        assertFalse(order.findViewById(R.id.self).isEnabled());
    }

    @Test
    public void unknownDistributorIdIsRefused() {
        OrderActivity order = order("10000001", "asha@123", "Asha Verma");
        lookUp(order, "10000099");
        TextInputLayout error = order.findViewById(R.id.distIDNumError);
        Pos.waitUntil("the error", () -> error.getError() != null);
        assertEquals("Invalid distributor id", error.getError().toString());
        // A refused id leaves the name empty and the courier choice disabled, so no order can
        // start for it.
        assertEquals("", ((EditText) order.findViewById(R.id.distrName)).getText().toString());
        assertFalse(order.findViewById(R.id.courier).isEnabled());
    }

    @Test
    public void uaeCourierPicksAStockPointLog() {
        OrderActivity order = uaeOrder();
        order.findViewById(R.id.courier).performClick();
        // For this distributor courier does not load an address; it opens the StockPoint picker.
        StockPoint stockPoint = Pos.follow(StockPoint.class);
        RadioButton sharjah = row(stockPoint, R.id.logView, "LOG/SHJ1/");
        // Only waits for the second stock point row to be listed; the returned row is not used.
        row(stockPoint, R.id.logView, "LOG/DXB2/");
        // A row's first text line is its log number, which is what the order must take on.
        String logNo = sharjah.getText().toString().split("\n")[0];
        sharjah.performClick();
        // The row click finishes StockPoint; returnResult delivers its result to the order screen
        // in the way the framework would, and throws if the picker is still open.
        Pos.returnResult(order, stockPoint);
        assertEquals("Villa 9, Street 14, Deira, Dubai", text(order, R.id.address));
        assertTrue(((RadioButton) order.findViewById(R.id.courier)).isChecked());
        assertEquals(logNo, OrderActivity.LogNo);
        // Choosing a stock point also sets the boId and LocationMobileNo statics, not just the
        // address and log.
        assertEquals("41", OrderActivity.boId);
        assertEquals("065000041", OrderActivity.LocationMobileNo);
    }

    /** A UAE order's courier choice, then a new address: the form with the UAE and its pin code chosen. */
    private static ChangeCourierAddressActivity newUaeCourierAddress() {
        uaeOrder().findViewById(R.id.courier).performClick();
        Pos.follow(StockPoint.class).findViewById(R.id.newAddress).performClick();
        ChangeCourierAddressActivity change = Pos.follow(ChangeCourierAddressActivity.class);
        Spinner countries = change.findViewById(R.id.spinner_country);
        // Waits for both entries so that setSelection(1) lands on a loaded country rather than on
        // an empty adapter.
        Pos.waitUntil("the countries", () -> countries.getCount() == 2);
        countries.setSelection(1);
        // The state field turning to Dubai shows the pin code check has answered, so callers can
        // fill and submit the form.
        Pos.waitUntil("the validated pin code", () -> text(change, R.id.dist_reg_state).equals("Dubai"));
        return change;
    }

    @Test
    public void newCourierAddressGetsItsOwnLog() {
        ChangeCourierAddressActivity change = newUaeCourierAddress();
        ((EditText) change.findViewById(R.id.dist_reg_mobile)).setText("509876543");
        ((EditText) change.findViewById(R.id.dist_reg_address1)).setText("Office 5, Block B");
        // Pos.tap idles two seconds first, because the submit button drops taps that come within a
        // second of an earlier one.
        Pos.tap(change.findViewById(R.id.submit));

        // Submitting does not return a result; it starts OrderActivity again, which restores the
        // new address.
        OrderActivity back = Pos.follow(OrderActivity.class);
        Pos.waitUntil("the restored address", () -> text(back, R.id.address).startsWith("Office 5, Block B  Dubai United Arab Emirates"));
        // The shown address joins the typed line, the state and country, and the pin code, with
        // two spaces between the parts.
        assertEquals("Office 5, Block B  Dubai United Arab Emirates  1954", text(back, R.id.address));
        assertTrue(((RadioButton) back.findViewById(R.id.courier)).isChecked());
        assertTrue(OrderActivity.isAddressChanged);
        String logNo = OrderActivity.LogNo;
        assertTrue(logNo, logNo.startsWith("LOG/DXB1/"));
        back.findViewById(R.id.courier).performClick();
        StockPoint stockPoint = Pos.follow(StockPoint.class);
        // Reopening the picker lists the new log with the address in its comma-separated form.
        assertTrue(row(stockPoint, R.id.logView, logNo).getText().toString().contains("Office 5, Block B, Dubai, United Arab Emirates"));
    }

    @Test
    public void aCountryWithoutAMobileLengthTakesTheWholeNumber() throws Exception {
        JSONObject uae = StubServer.start().find("countries", "CountryId", "4");
        // The key is removed from the live StubServer row, so the app sees a country with no
        // mobile length.
        Object limit = uae.remove("MobileNumberLimit");
        try {
            ChangeCourierAddressActivity change = newUaeCourierAddress();
            EditText mobile = change.findViewById(R.id.dist_reg_mobile);
            mobile.setText("509876543");
            // With no limit all nine digits stay in the field instead of being cut.
            assertEquals("509876543", mobile.getText().toString());
            ((EditText) change.findViewById(R.id.dist_reg_address1)).setText("Office 5, Block B");
            Pos.tap(change.findViewById(R.id.submit));
            assertEquals(View.GONE, change.findViewById(R.id.mobileNoErrLabel).getVisibility());
        } finally {
            // Put back even when an assertion fails, so later tests see the limit again.
            uae.put("MobileNumberLimit", limit);
        }
    }

    @Test
    public void uaeSelfPicksABranchOfTheChosenState() {
        OrderActivity order = uaeOrder();
        order.findViewById(R.id.self).performClick();
        ChangeSelfAddressActivity self = Pos.follow(ChangeSelfAddressActivity.class);
        row(self, R.id.selfAddressLayout, "DXB2");
        // Before a state is picked the list holds two branches, DXB2 among them.
        assertEquals(2, rows(self, R.id.selfAddressLayout).size());
        ((Spinner) self.findViewById(R.id.state)).setSelection(1);
        // Waits for SHJ1 to appear so the count below is taken from the refreshed list, not the
        // old one.
        row(self, R.id.selfAddressLayout, "SHJ1");
        assertEquals("Sharjah", ChangeSelfAddressActivity.StateName);
        assertEquals(1, rows(self, R.id.selfAddressLayout).size());
        row(self, R.id.selfAddressLayout, "SHJ1").performClick();
        // The branch click fetches a log before the screen finishes, and returnResult throws on a
        // screen that has not finished.
        Pos.waitUntil("the self log", self::isFinishing);
        Pos.returnResult(order, self);
        assertEquals("Stock Point, Al Majaz 2, Sharjah", text(order, R.id.address));
        assertTrue(((RadioButton) order.findViewById(R.id.self)).isChecked());
        assertTrue(OrderActivity.LogNo, OrderActivity.LogNo.startsWith("LOG/SHJ1/"));
        assertEquals("41", OrderActivity.boId);
    }

    @Test
    public void alternateNumberIsStoredForTheLogThenTheCatalogueLoads() throws Exception {
        OrderActivity order = order("10000001", "asha@123", "Asha Verma");
        waitText(order, R.id.address, "House 21, Sector 4, Dwarka, New Delhi 110001");
        String logNo = OrderActivity.LogNo;

        // A two-digit number must be refused with a toast before any catalogue loading starts.
        confirmAddress(order, "12");
        Pos.waitUntil("the refusal", () -> ShadowToast.showedToast("Invalid alternate contact number"));
        assertFalse(catalogueStarted());

        confirmAddress(order, "9876501234");
        // Only a number that passes is saved against the current log, and then the catalogue
        // starts.
        Pos.waitUntil("the saved number", () -> ShadowToast.showedToast("Alternate contact number saved for log " + logNo));
        assertTrue(catalogueStarted());
        assertEquals("9876501234", StubServer.start().find("logs", "LogNo", logNo).getString("alternateMobileNumber"));
    }

    // --- helpers

    /** Home, then Order; the distributor's name shown. */
    private static OrderActivity order(String user, String password, String name) {
        OrderActivity order = Pos.order(user, password);
        assertEquals(name, text(order, R.id.distrName));
        return order;
    }

    /** Omar's order screen: his DAF notice (Util.showConfirmDialog), closed with its button. */
    private static OrderActivity uaeOrder() {
        OrderActivity order = order("10000003", "omar@123", "Omar Haddad");
        // Pos.dialog skips progress dialogs, so this waits for the notice dialog itself.
        Pos.waitUntil("the DAF notice", () -> Pos.dialog() != null && Pos.describe(order).contains("Your DAF is not uploaded yet."));
        Pos.dialog().findViewById(R.id.button_ok).performClick();
        return order;
    }

    private static void lookUp(OrderActivity order, String distributorId) {
        EditText id = order.findViewById(R.id.distId);
        id.setText(distributorId);
        // Sends the keyboard's Done action, which is what starts the lookup; setting the text
        // alone does not.
        id.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static void confirmAddress(OrderActivity order, String alternate) {
        Pos.tap(order.findViewById(R.id.order));
        Pos.waitUntil("the address dialog", () -> Pos.dialog() != null && Pos.dialog().findViewById(R.id.edit_phone_number) != null);
        Dialog dialog = Pos.dialog();
        // The address dialog shows the distributor's registered mobile alongside the alternate
        // field.
        assertTrue(Pos.describe(order).contains("Mobile: 9810000001"));
        ((EditText) dialog.findViewById(R.id.edit_phone_number)).setText(alternate);
        dialog.findViewById(R.id.button_ok).performClick();
    }

    private static boolean catalogueStarted() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf keeps a progress dialog with no message from throwing.
            if (dialog instanceof ProgressDialog && "Loading categories".equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    private static List<RadioButton> rows(Activity screen, int list) {
        List<RadioButton> rows = new ArrayList<RadioButton>();
        // Walks the list depth-first, so rows come back in screen order.
        collect(screen.findViewById(list), rows);
        return rows;
    }

    private static void collect(View view, List<RadioButton> out) {
        // RadioButton is matched before ViewGroup; a RadioButton is not a ViewGroup, so the walk
        // stops at each row.
        if (view instanceof RadioButton) {
            out.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits for the list row whose text holds the given text. */
    private static RadioButton row(Activity screen, int list, String text) {
        // A one-slot array lets the lambda pass the match out, since captured locals must be
        // effectively final.
        RadioButton[] found = new RadioButton[1];
        Pos.waitUntil("the row " + text, () -> {
            for (RadioButton row : rows(screen, list)) {
                if (row.getText().toString().contains(text)) {
                    // If several rows match, the last one found in screen order wins.
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitText(Activity screen, int id, String expected) {
        // Compares the whole text, so a partly loaded address does not count.
        Pos.waitUntil(expected, () -> text(screen, id).equals(expected));
    }
}
