/*
 * Robolectric tests of My Orders (TraceOrderActivity), which lists Asha's orders from the stub
 * server in Today, Week and Month tabs and lets her view, cancel and pay them. The tab pages are
 * reached through static fields: ViewPagerAdapter.tab1–tab3, TodayTab.changeTab and ordernos, and
 * TraceOrderActivity.paymentButton. That is why each test keeps its activity controller, and why
 * @After destroys it and resets the Paytm SDK's answer. Rows are built by calling the list
 * adapter's getView directly. Payment always passes through the courier notice, then the gateway
 * popup, then the gateway's own screen and the outcome screen.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.paytm.pgsdk.PaytmPGService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My Orders lists, shows, cancels and pays the distributor's orders. */
@RunWith(PosTestRunner.class)
public class MyOrdersTest {

    /**
     * Kept so the teardown can move the activity through pause, stop and destroy.
     */
    private ActivityController<TraceOrderActivity> trace;

    @After
    public void closeMyOrders() {
        // the pages are static fragments: they must leave this activity before the next test's
        if (trace != null) {
            trace.pause().stop().destroy();
        }
        // Puts the Paytm SDK back to answering unpaid, so the next test starts from that answer.
        PaytmPGService.setAnswerPaid(false);
    }

    /** Logs in as Asha, opens My Orders from home and waits for the Today list. */
    private TraceOrderActivity myOrders() {
        Pos.home("10000001", "asha@123").findViewById(R.id.trace).performClick();
        // Builds the activity from the intent that home started, rather than following it, so the
        // test owns the controller.
        trace = Robolectric.buildActivity(TraceOrderActivity.class, Pos.started(TraceOrderActivity.class)).setup();
        return trace.get();
    }

    private static List<View> rows(TodayTab page) {
        // The list fills after a server call, so this waits until the adapter is set.
        Pos.waitUntil("the orders", () -> page.orderView != null && page.orderView.getAdapter() != null);
        ListView list = page.orderView;
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a fresh row for every position, including rows
            // that would be off screen.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static View row(TodayTab page, String orderNo) {
        for (View row : rows(page)) {
            if (text(row, R.id.orderNo).equals("Order No : " + orderNo)) {
                return row;
            }
        }
        // Fails the test when no row carries the order number.
        throw new AssertionError("no row for " + orderNo);
    }

    private static String orderNos(TodayTab page) {
        StringBuilder out = new StringBuilder();
        for (View row : rows(page)) {
            // Strips the label so only the numbers remain, joined by single spaces.
            out.append(text(row, R.id.orderNo).replace("Order No : ", "")).append(' ');
        }
        return out.toString().trim();
    }

    /** Ticks an order for payment and presses the toolbar's pay button. */
    private static void pay(TraceOrderActivity screen, String orderNo) {
        // Ticks the row's paid box on the Today tab, then presses the static toolbar button.
        row(ViewPagerAdapter.tab1, orderNo).findViewById(R.id.paid).performClick();
        TraceOrderActivity.paymentButton.performClick();
    }

    private static AlertDialog alert() {
        Pos.waitUntil("a dialog", () -> Pos.dialog() instanceof AlertDialog);
        return (AlertDialog) Pos.dialog();
    }

    /** After the courier notice, the payment popup with the chosen gateway. */
    private static Dialog gateways(int gateway) {
        AlertDialog courier = alert();
        // The courier notice adds 100.0 of courier charges to the ticked total of 1680.0, giving
        // 1780.0.
        assertEquals("Courier charges will apply to CO/DL01/000101.\nTotal amount  to pay is 1680.0+ 100.0 = 1780.0\nDo you want to proceed?",
                shadowOf(courier).getMessage().toString());
        Pos.press(courier, DialogInterface.BUTTON_POSITIVE);
        // The popup counts as ready once it contains a pay button.
        Pos.waitUntil("the payment options", () -> Pos.dialog() != null && Pos.dialog().findViewById(R.id.payButton) != null);
        Dialog popup = Pos.dialog();
        // Selects the given gateway before pressing pay.
        popup.findViewById(gateway).performClick();
        popup.findViewById(R.id.payButton).performClick();
        return popup;
    }

    @Test
    public void myOrdersListsTheDistributorsOrdersOfTodayWeekAndMonth() {
        TraceOrderActivity screen = myOrders();
        // Today lists four orders, the highest number first.
        assertEquals("CO/DL01/000104 CO/DL01/000103 CO/DL01/000102 CO/DL01/000101", orderNos(ViewPagerAdapter.tab1));
        View order = row(ViewPagerAdapter.tab1, "CO/DL01/000101");
        assertEquals("Amount   : Rs. 1110.00", text(order, R.id.amount));
        assertEquals("Log No     : LOG/DL01/1001", text(order, R.id.logNo));
        assertEquals("Unpaid", text(order, R.id.pay));
        assertEquals(View.VISIBLE, order.findViewById(R.id.cancelOrdrBtn).getVisibility());

        // The tab layout's first child holds one view per tab, so child 1 is Week and child 2 is
        // Month.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The static changeTab becomes 2 once the Week page is active and loaded.
        Pos.waitUntil("the week's orders", () -> TodayTab.changeTab == 2 && ViewPagerAdapter.tab2.orderView.getAdapter() != null);
        assertEquals("CO/DL01/000104 CO/DL01/000103 CO/DL01/000102 CO/DL01/000101 CO/DL01/000095", orderNos(ViewPagerAdapter.tab2));
        View paid = row(ViewPagerAdapter.tab2, "CO/DL01/000095");
        assertEquals("Paid", text(paid, R.id.pay));
        // A paid order shows its docket number and hides the cancel button.
        assertEquals("Docket No :DKT4471203", text(paid, R.id.DocketNo));
        assertEquals(View.GONE, paid.findViewById(R.id.cancelOrdrBtn).getVisibility());

        tabs.getChildAt(2).performClick();
        Pos.waitUntil("the month's orders", () -> TodayTab.changeTab == 3 && ViewPagerAdapter.tab3.orderView.getAdapter() != null);
        // Month ends with the two oldest orders, the last of them cancelled.
        assertTrue(orderNos(ViewPagerAdapter.tab3).endsWith("CO/DL01/000095 CO/DL01/000092"));
        assertEquals("Status      : Cancelled", text(row(ViewPagerAdapter.tab3, "CO/DL01/000092"), R.id.status));
    }

    @Test
    public void viewDetailsShowsTheOrdersItemsWithTheirImages() {
        myOrders();
        row(ViewPagerAdapter.tab1, "CO/DL01/000101").findViewById(R.id.viewOrderDetails).performClick();
        OrderNumberInfo info = Pos.follow(OrderNumberInfo.class);
        // The details screen exposes its item list through a static field, which fills after a
        // server call.
        Pos.waitUntil("the items", () -> OrderNumberInfo.itemsView.getAdapter() != null);
        ListView items = OrderNumberInfo.itemsView;
        assertEquals(3, items.getAdapter().getCount());
        // Position 2 is the third item, a promo line whose promo field ends in " 1".
        View promo = items.getAdapter().getView(2, null, items);
        assertEquals("Herbal Toothpaste", text(promo, R.id.orderedItmDesc));
        assertTrue(text(promo, R.id.orderedIsPromo).endsWith(" 1"));
        // the stand-in's 16x16 picture, not the 48x48 placeholder the app falls back on
        ImageView photo = promo.findViewById(R.id.ordered_item_photo);
        // A width of 16 shows the item's picture came from the server rather than the app's
        // 48-pixel fallback.
        assertEquals(16, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void viewDetailsOfAnOrderWithoutItemsShowsAnEmptyList() throws Exception {
        myOrders();
        // Edits the server's order object in place, emptying its items for this test only.
        JSONObject order = StubServer.start().find("orders", "CustomerOrderNo", "CO/DL01/000102");
        JSONArray lines = order.getJSONArray("Items");
        order.put("Items", new JSONArray());
        try {
            row(ViewPagerAdapter.tab1, "CO/DL01/000102").findViewById(R.id.viewOrderDetails).performClick();
            Pos.follow(OrderNumberInfo.class);
            // Stops waiting on either outcome, so a failed load cannot hang the test.
            Pos.waitUntil("the items", () -> ShadowToast.showedToast("Items not loaded.Try again later.") || OrderNumberInfo.itemsView.getAdapter() != null);
            assertEquals(0, OrderNumberInfo.itemsView.getAdapter().getCount());
            // An empty item list leaves the adapter with zero rows and toasts that no record was
            // found.
            assertTrue(ShadowToast.showedToast("No Record Found  \n"));
        } finally {
            // Restores the items even if an assert fails, so later tests see the order unchanged.
            order.put("Items", lines);
        }
    }

    @Test
    public void cancellingAnUnpaidOrderShowsItCancelled() throws Exception {
        myOrders();
        row(ViewPagerAdapter.tab1, "CO/DL01/000104").findViewById(R.id.cancelOrdrBtn).performClick();
        // The positive button of the confirmation alert sends the cancel.
        Pos.press(alert(), DialogInterface.BUTTON_POSITIVE);
        Pos.waitUntil("the cancel", () -> "Order cancelled successfully".equals(ShadowToast.getTextOfLatestToast()));
        View cancelled = row(ViewPagerAdapter.tab1, "CO/DL01/000104");
        assertEquals("Status      : Cancelled", text(cancelled, R.id.status));
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancelOrdrBtn).getVisibility());
        // The server itself records the order as cancelled, not just the row.
        assertEquals("cancelled", StubServer.start().find("orders", "CustomerOrderNo", "CO/DL01/000104").getString("Status"));
    }

    @Test
    public void payingALogThroughPaytmShowsTheUnpaidOutcome() {
        TraceOrderActivity screen = myOrders();
        pay(screen, "CO/DL01/000101");
        // Ticking 000101 selects 000102 as well, and the pay button totals both at 1680.0, of
        // which 1110.00 is 000101's amount.
        assertEquals("[CO/DL01/000101, CO/DL01/000102]", TodayTab.ordernos.toString());
        assertEquals("Pay Rs.1680.0", TraceOrderActivity.paymentButton.getText().toString());
        gateways(R.id.payTM);
        // The card amount holds the total with courier charges, formatted to two decimals.
        assertEquals("1780.00", MainActivity.TotalCardAmount);
        assertTrue(MainActivity.OrderListTrackId.startsWith("TRK"));
        // Paytm's screen opens first and then hands over to the outcome screen.
        Pos.follow(PayTmMerchantActivity.class);
        PaymentSuccess outcome = Pos.follow(PaymentSuccess.class);
        // The checksum is 64 lowercase hex characters.
        assertTrue(PayTmMerchantActivity.CheckSumCode.matches("[0-9a-f]{64}"));
        // With the SDK answering unpaid, the outcome is a failed payment for the whole log.
        assertEquals("Payment Failed", text(outcome, R.id.successMessage));
        assertEquals("Log No LOG/DL01/1001", text(outcome, R.id.logNo));
        assertEquals("Total amount Rs.1780.00", text(outcome, R.id.totalamount));
    }

    @Test
    public void payingThroughPayUOrTheBankGatewayOpensTheirPages() throws Exception {
        TraceOrderActivity screen = myOrders();
        // Paying 000102 brings up the same notice for 000101's log, since gateways checks that
        // exact message.
        pay(screen, "CO/DL01/000102");
        Dialog popup = gateways(R.id.payuBiz);
        PayUBizPaymentActivity payU = Pos.follow(PayUBizPaymentActivity.class);
        Pos.waitUntil("the PayU page", () -> payU.webview != null);
        // the payment page is not rebuilt: its result page hands back what it shows
        shadowOf(payU.webview).getWebViewClient().onPageFinished(payU.webview, "https://www.shop.example/PayUBiz/failure.php");
        // Once the result page finishes loading, the app loads a JavaScript URL that passes the
        // page's content to processHTML.
        assertTrue(shadowOf(payU.webview).getLastLoadedUrl().contains("window.HTMLOUT.processHTML"));
        Object page = shadowOf(payU.webview).getJavascriptInterface("HTMLOUT");
        String shown = "{\"status\":\"failure\",\"response\":{\"status\":\"failure\",\"txnid\":\"" + MainActivity.OrderListTrackId
                + "\",\"amount\":\"" + MainActivity.TotalCardAmount + "\"}}";
        // The interface object is only held as Object, so processHTML is called by reflection with
        // the failure JSON.
        page.getClass().getMethod("processHTML", String.class).invoke(page, shown);
        PaymentSuccess outcome = Pos.follow(PaymentSuccess.class);
        assertEquals("Payment Failed", text(outcome, R.id.successMessage));
        assertEquals("Total amount Rs.1780.00", text(outcome, R.id.totalamount));

        // the popup is still open: the bank's gateway page gets the same payment
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.axisBank).performClick();
        // Choosing the bank and pressing pay again opens the bank's gateway screen.
        popup.findViewById(R.id.payButton).performClick();
        GatewayActivity gateway = Pos.follow(GatewayActivity.class);
        assertNotNull(gateway.gateway);
    }

    @Test
    public void payingALogWithAnOrderOutOfStockAsksToCancelIt() {
        TraceOrderActivity screen = myOrders();
        pay(screen, "CO/DL01/000103");
        AlertDialog noStock = alert();
        // Item HC103 of order 000103 has no stock, so the app asks to cancel that order instead of
        // showing the courier notice.
        assertEquals("Sorry inventory not found for Order No :CO/DL01/000103 ItemId :  HC103 , Please cancel this order before paying",
                shadowOf(noStock).getMessage().toString());
    }
}
