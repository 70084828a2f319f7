/*
 * Tests that build a one-item cart through Pos, open the payment screen and pay with cash or a
 * bonus cheque, then check both the screen and the rows StubServer saves. The tender helper reads
 * rows by child index of the RecyclerView, so the tests rely on all three tender rows being laid
 * out. A tall screen is configured for this. Order, stock and cheque data are live StubServer
 * objects, so a test can read a length or value before the order, act, and compare afterwards.
 * Tests that change stock put it back in a finally block.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Payment modes, tenders, details, bonus cheques and placing the order. */
@RunWith(PosTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PaymentTest {

    @Before
    public void freshProcess() {
        // Clears the static cart and order state, such as StartActivity.quantMap and
        // OrderActivity.LogNo, so each test starts with only its own cart.
        Pos.freshProcess();
    }

    @Test
    public void cashCoveringTheTotalPlacesTheOrderOnTheStandIn() throws Exception {
        PaymentActivity pay = payment();
        // Tender rows come in this order; index 0 is cash and index 2 is the bonus cheque
        // throughout these tests.
        assertEquals("Cash|Online payment|Bonus payorder", text(tender(pay, 0), R.id.tenderName) + "|"
                + text(tender(pay, 1), R.id.tenderName) + "|" + text(tender(pay, 2), R.id.tenderName));
        assertTrue(text(pay, R.id.deliverTo).startsWith("Distributor ID: 10000070\nMeena Rao"));
        assertEquals("Order filled at: DL01\nMobile No: 01140000010", text(pay, R.id.deliverFrom));
        assertEquals("Rs. 620.00", text(pay, R.id.orderTotal));

        pay.findViewById(R.id.details).performClick();
        DetailsActivity details = Pos.follow(DetailsActivity.class);
        ListView lines = details.findViewById(R.id.detailsView);
        // Builds row 0 straight from the adapter, without waiting for the list to lay it out.
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("Spirulina Capsules x 1", text(line, R.id.item) + " x " + text(line, R.id.Quantity));
        assertEquals("Price: Rs.620.00", text(details, R.id.pView));

        // the cash field offers what is left to pay; less than the total is refused on the screen
        EditText cash = tender(pay, 0).findViewById(R.id.tenderAmt);
        cash.requestFocus();
        // Focusing the empty cash field fills it with what is left to pay, here the whole 620.0.
        assertEquals("620.0", cash.getText().toString());
        cash.setText("500");
        // 620 minus the 500 typed leaves 120.0 pending.
        assertEquals("120.0", text(pay, R.id.pendgAmtTxt));
        JSONArray orders = StubServer.start().table("orders");
        int saved = orders.length();
        pay.findViewById(R.id.placeOrder).performClick();
        // The refusal toast is read without waiting, so the check runs on the screen before any
        // server call.
        assertEquals("Payment pending: pay the order total to place the order", ShadowToast.getTextOfLatestToast());

        // Spirulina Capsules' stock at DL01 (location "10")
        JSONObject spirulina = StubServer.start().find("items", "Id", "102").getJSONObject("Stock");
        int stock = spirulina.getInt("10");
        cash.setText("620");
        pay.findViewById(R.id.placeOrder).performClick();
        AlertDialog thanks = thanks(pay);
        // orders is the live table, so its last element after the thank-you is the new order.
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals(saved + 1, orders.length());
        assertEquals("Thank you for placing the order.\nOrder No: " + order.getString("CustomerOrderNo"), shadowOf(thanks).getMessage().toString());
        // An order paid in cash is saved as unpaid under the current log.
        assertEquals("10000070 " + OrderActivity.LogNo + " unpaid", order.getString("DistributorId") + " " + order.getString("LogNo") + " " + order.getString("Status"));
        JSONObject item = order.getJSONArray("Items").getJSONObject(0);
        assertEquals("HC102 1 620.0 20.0", item.getString("ItemCode") + " " + item.getString("Quantity") + " " + item.getDouble("Amount") + " " + item.getDouble("PV"));
        assertEquals("Cash 620.0", order.getJSONArray("Tenders").getJSONObject(0).getString("Description") + " " + order.getJSONArray("Tenders").getJSONObject(0).getDouble("Amount"));
        // Placing the order lowers the DL01 stock by the quantity ordered, one.
        assertEquals(stock - 1, spirulina.getInt("10"));
        // A placed order empties the cart map.
        assertEquals(0, StartActivity.quantMap.size());

        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the thank-you leads back to the order screen.
        Pos.follow(OrderActivity.class);
    }

    @Test
    public void bonusChequePaysTheOrderAndTheStandInLowersItsBalance() throws Exception {
        PaymentActivity pay = payment();
        tender(pay, 2).findViewById(R.id.bonusButton).performClick();
        BonusPayOrderActivity bonus = Pos.follow(BonusPayOrderActivity.class);
        // Each refused cheque shows its own error, and only BC5001 verifies.
        assertEquals("This bonus cheque expired", verify(bonus, "BC5002"));
        assertEquals("Invalid bonus cheque", verify(bonus, "BC5003"));
        assertEquals("This bonus cheque is in use", verify(bonus, "BC5004"));
        assertEquals("", verify(bonus, "BC5001"));
        assertEquals("Meena Rao", text(bonus, R.id.txt_bonuspayName));
        // The amount field shows the cheque's 800.00.
        assertEquals("800.00", text(bonus, R.id.txt_bonuspayAmt));
        bonus.findViewById(R.id.btn_bonuspayOrderOK).performClick();
        assertTrue(bonus.isFinishing());
        // Confirming records 620 rather than 800 at tender index 2: the use amount is the order
        // total.
        assertEquals(620f, PaymentActivity.paidAmts.get(2), 0.001f);

        JSONArray orders = StubServer.start().table("orders");
        pay.findViewById(R.id.placeOrder).performClick();
        thanks(pay);
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        // A fully covered bonus payment saves the order as paid, unlike cash.
        assertEquals("paid", order.getString("Status"));
        JSONObject tender = order.getJSONArray("Tenders").getJSONObject(0);
        assertEquals("BC5001 620.0", tender.getString("VoucherId") + " " + tender.getDouble("Amount"));
        // 800 minus the 620 used leaves a balance of 180.
        assertEquals(180.0, StubServer.start().find("bonuscheques", "ChequeNo", "BC5001").getDouble("BalanceAmount"), 0.001);
    }

    @Test
    public void aUseAmountThatIsNoNumberIsRefusedOnTheBonusScreen() {
        PaymentActivity pay = payment();
        tender(pay, 2).findViewById(R.id.bonusButton).performClick();
        BonusPayOrderActivity bonus = Pos.follow(BonusPayOrderActivity.class);
        assertEquals("", verify(bonus, "BC5001"));
        ((EditText) bonus.findViewById(R.id.txt_bonuspayAmt)).setText(".");
        bonus.findViewById(R.id.btn_bonuspayOrderOK).performClick();
        assertEquals("Enter use amount", text(bonus, R.id.useAmtErrLbl));
        assertFalse(bonus.isFinishing());
    }

    @Test
    public void stockGoneBeforeSavingLeavesTheOrderNotPlaced() throws Exception {
        PaymentActivity pay = payment();
        JSONObject spirulina = StubServer.start().find("items", "Id", "102").getJSONObject("Stock");
        // Kept as a string so the finally block can restore the exact value.
        String stock = spirulina.getString("10");
        JSONArray orders = StubServer.start().table("orders");
        int saved = orders.length();
        // Zero stock makes the save fail even though the payment is complete.
        spirulina.put("10", "0");
        try {
            // Focus fills cash with the full total so the screen's payment check passes and the
            // save is attempted.
            tender(pay, 0).findViewById(R.id.tenderAmt).requestFocus();
            pay.findViewById(R.id.placeOrder).performClick();
            // The save answers on another thread; String.valueOf guards the wait while no toast
            // exists yet.
            Pos.waitUntil("the answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The order was not placed"));
        } finally {
            spirulina.put("10", stock);
        }
        assertEquals("The order was not placed. Please try again.\nSpirulina Capsules: only 0 left at DL01", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, orders.length());
        // A failed save keeps the cart, so the order can be tried again.
        assertEquals(1, StartActivity.quantMap.size());
    }

    @Test
    public void expiredSessionWhileLoadingPaymentModesAsksToLogInAgain() throws Exception {
        OrderItemActivity cart = cart();
        // Drops every session before proceeding, so loading the payment modes is refused.
        StubServer.start().forgetSessions();
        cart.findViewById(R.id.btn_promoProceed).performClick();
        PaymentActivity pay = Pos.follow(PaymentActivity.class);
        Pos.waitUntil("the session notice", () -> Pos.describe(pay).contains("Your session has expired. Please login again."));
        // Confirming the notice sends the user to the login screen.
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_POSITIVE);
        Pos.follow(MainActivity.class);
    }

    /** The payment screen for that cart, its modes loaded. */
    private static PaymentActivity payment() {
        cart().findViewById(R.id.btn_promoProceed).performClick();
        PaymentActivity pay = Pos.follow(PaymentActivity.class);
        // Waits for all three tender rows, since tender reads them by child index.
        Pos.waitUntil("the payment modes", () -> ((RecyclerView) pay.findViewById(R.id.recyclerpaymentListView)).getChildCount() == 3);
        return pay;
    }

    /** Meena (self pick-up at DL01) with one Spirulina Capsules in the cart. */
    private static OrderItemActivity cart() {
        return Pos.cart("10000070", "meena@123", "Spirulina Capsules", 1);
    }

    private static View tender(PaymentActivity pay, int position) {
        // Null if that row has not been laid out as a child.
        return ((RecyclerView) pay.findViewById(R.id.recyclerpaymentListView)).getChildAt(position);
    }

    /** Looks a cheque up; returns the error the screen shows ("" when the cheque can be used). */
    private static String verify(BonusPayOrderActivity bonus, String cheque) {
        ((EditText) bonus.findViewById(R.id.txt_bonuspayCheqNo)).setText(cheque);
        bonus.findViewById(R.id.btn_verifybonuspayOrder).performClick();
        View error = bonus.findViewById(R.id.voucherErrLbl);
        // Whichever shows first ends the wait: the error label on refusal, or the OK button on
        // success.
        Pos.waitUntil("the cheque " + cheque, () -> error.getVisibility() == View.VISIBLE
                || bonus.findViewById(R.id.btn_bonuspayOrderOK).getVisibility() == View.VISIBLE);
        // text looks the label up by its own id, which findViewById resolves to the label itself.
        return error.getVisibility() == View.VISIBLE ? text(error, R.id.voucherErrLbl) : "";
    }

    private static AlertDialog thanks(PaymentActivity pay) {
        // Skips earlier dialogs until the latest one is an AlertDialog whose message starts with
        // the thanks.
        Pos.waitUntil("the thank-you", () -> Pos.dialog() instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) Pos.dialog()).getMessage()).startsWith("Thank you"));
        return (AlertDialog) Pos.dialog();
    }
}
