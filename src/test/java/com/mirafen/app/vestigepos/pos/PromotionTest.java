/*
 * Drives the cart and promotions screens through the local promotion page, which PromotionPage
 * runs in Rhino, and checks the schemes, totals and order lines that the app then holds. Each test
 * builds a cart of Aloe Vera Juice at a chosen quantity. It waits for the page to load before
 * running it, then reads ApplyPromotionActivity's static applicablePromotions, orderItmNames and
 * orderJsonArray. The voucher test keeps one controller for the promotions screen and pauses and
 * resumes it around the voucher screen, so the schemes are worked out again with the voucher's
 * items.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.settle;
import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The schemes an order qualifies for, applying them, and gift vouchers. */
@RunWith(PosTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PromotionTest {

    private static final String TIER = "Buy 2 to 4 Aloe Vera Juice, get a Herbal Toothpaste for Rs 1";
    private static final String ORDER_OF_1000 = "Orders of Rs 1000 or more: a Dish Wash Gel for Rs 50";

    /**
     * The assertions read static fields on ApplyPromotionActivity and StartActivity, so each test
     * starts from Pos.freshProcess.
     */
    @Before
    public void freshProcess() {
        Pos.freshProcess();
    }

    @Test
    public void cartOffersTheQualifyingSchemesAndProceedsOnceTheTierIsApplied() throws Exception {
        // Three juices at Rs 450 come to 1350. That meets the tier's minimum of 2 and passes the
        // Rs 1000 threshold, so both schemes are offered.
        OrderItemActivity cart = cart(3);
        runPage(cart.findViewById(R.id.promotion_webviewTwo));
        assertEquals(Arrays.asList(TIER, ORDER_OF_1000), offered());
        cart.findViewById(R.id.btn_promoProceed).performClick();
        // Proceeding before a scheme is chosen only shows this toast and starts no screen.
        assertEquals("Select your application scheme", ShadowToast.getTextOfLatestToast());
        assertNull(Pos.nextStarted());

        cart.findViewById(R.id.promotionalOtherView).performClick();
        ApplyPromotionActivity apply = Pos.follow(ApplyPromotionActivity.class);
        runPage(apply.findViewById(R.id.promotion_webview));
        ListView rows = apply.findViewById(R.id.promotionListView);
        assertEquals(2, rows.getChildCount());
        View tier = rows.getChildAt(0);
        assertEquals(TIER + " | 104-Herbal Toothpaste | Quantity: 1 | Rs.1.0", row(tier));
        // the order-amount scheme applies by itself; the tier waits for the user's choice
        RadioButton automatic = rows.getChildAt(1).findViewById(R.id.promo_radio);
        // The order-amount row is checked and disabled, so it can't be dropped: 1350 plus the Rs
        // 50 Dish Wash Gel gives 1400.
        assertTrue(automatic.isChecked() && !automatic.isEnabled());
        assertEquals("  Total : Rs.1400.00", text(apply, R.id.ttlCost_afterPromo));

        tier.findViewById(R.id.promo_radio).performClick();
        // Lets the click's work finish before the rows and total are read again. The tier adds its
        // Rs 1 toothpaste, so 1400 becomes 1401.
        settle();
        assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.promo_radio)).isChecked());
        assertEquals("  Total : Rs.1401.00", text(apply, R.id.ttlCost_afterPromo));
        assertEquals(Arrays.asList("Aloe Vera Juice", "106-Dish Wash Gel", "104-Herbal Toothpaste"), ApplyPromotionActivity.orderItmNames);
        // Index 2 is the toothpaste line: its DiscountAmount 94.0 is the distributor price 95.00
        // less the scheme price 1.0.
        JSONObject line = ApplyPromotionActivity.orderJsonArray.getJSONObject(2);
        assertEquals("501 1 1 1.0 95.00 94.0 Toothpaste", line.getString("PromotionId") + " " + line.getString("PromotionType") + " " + line.getString("Qty") + " "
                + line.getString("Price") + " " + line.getString("DistributorPrice") + " " + line.getString("DiscountAmount") + " " + line.getString("Name"));
        apply.findViewById(R.id.btn_promoProceed).performClick();
        assertTrue(apply.isFinishing());

        // With a scheme applied, the cart's proceed now starts PaymentActivity.
        cart.findViewById(R.id.btn_promoProceed).performClick();
        assertEquals(PaymentActivity.class.getName(), Pos.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anOrderBelowTheTiersMinimumGetsNoOffer() throws Exception {
        // One juice is Rs 450, below the tier's minimum of 2 and below Rs 1000, so nothing is
        // offered and proceed goes straight to payment.
        OrderItemActivity cart = cart(1);
        runPage(cart.findViewById(R.id.promotion_webviewTwo));
        assertEquals(new ArrayList<String>(), offered());
        assertEquals("No applicable scheme found", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.btn_promoProceed).performClick();
        assertEquals(PaymentActivity.class.getName(), Pos.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aGiftVoucherAddsItsItemsToTheOrderAndABadCodeShowsTheServersMessage() throws Exception {
        OrderItemActivity cart = cart(2);
        cart.findViewById(R.id.promotionalOtherView).performClick();
        // Built from the started intent through its own controller, rather than followed, so the
        // test can pause and resume this screen around the voucher screen.
        ActivityController<ApplyPromotionActivity> apply = Robolectric.buildActivity(ApplyPromotionActivity.class,
                Pos.started(ApplyPromotionActivity.class)).setup();
        runPage(apply.get().findViewById(R.id.promotion_webview));
        apply.get().findViewById(R.id.btn_promousegv).performClick();
        // Pausing here lets the resume below drive the screen's resume path, as returning from the
        // voucher screen would.
        apply.pause();
        ApplyGiftVoucherActivity vouchers = Pos.follow(ApplyGiftVoucherActivity.class);

        // A refused code leaves the screen ready for the next one, because refusal dismisses the
        // server's dialog.
        assertEquals("Gift voucher GV1002 has already been used.", refusal(vouchers, "GV1002"));
        RecyclerView list = vouchers.findViewById(R.id.recycler_vouchers);
        verify(vouchers, "GV1001");
        Pos.waitUntil("the voucher", () -> list.getChildCount() == 1);
        assertEquals("GV1001 Voucher applied 245.0", text(list.getChildAt(0), R.id.text_voucher_code));
        Map<String, Integer> gifts = new HashMap<>();
        // Each key joins the voucher code and an item code with "@#" (104 toothpaste, 106 gel),
        // and each has quantity 1.
        gifts.put("GV1001@#104", 1);
        gifts.put("GV1001@#106", 1);
        assertEquals(gifts, StartActivity.giftVoucherQuantMap);

        // Closing the row drops the voucher and empties both static voucher maps; verifying again
        // below restores it for the rest of the test.
        list.getChildAt(0).findViewById(R.id.image_close).performClick();
        settle();
        assertEquals(0, list.getChildCount());
        assertTrue(StartActivity.giftVoucherQuantMap.isEmpty() && StartActivity.giftVoucherNameMap.isEmpty());
        verify(vouchers, "GV1001");
        Pos.waitUntil("the voucher", () -> list.getChildCount() == 1);
        vouchers.finish();

        // back on the promotions screen the order holds the voucher's items and the schemes are worked out again
        apply.resume();
        runPage(apply.get().findViewById(R.id.promotion_webview));
        assertEquals(new HashSet<>(Arrays.asList("Aloe Vera Juice", "Herbal Toothpaste", "Dish Wash Gel")), new HashSet<>(ApplyPromotionActivity.orderItmNames));
        // Index 1 is the voucher's gift line: price 0.0, minimum amount 500.0.
        JSONObject gift = ApplyPromotionActivity.orderJsonArray.getJSONObject(1);
        assertEquals("GV1001 7001 500.0 0.0", gift.getString("GiftVoucherNumber") + " " + gift.getString("VoucherSrNo") + " "
                + gift.getString("GiftVoucherMinAmt") + " " + gift.getString("Price"));
        // Only the tier is offered now. Two juices meet its count, but at 2 x 450 = 900 the order
        // stays under the Rs 1000 scheme, and the gift items are priced 0.0.
        assertEquals(Arrays.asList(TIER), offered());
    }

    /** Runs the promotion page in the given WebView once the app has loaded it. */
    private static void runPage(WebView view) throws Exception {
        // PromotionPage.run asserts this URL, and the app loads it after the screen starts, so
        // wait until the WebView reports it.
        Pos.waitUntil("the promotion page", () -> "file:///android_asset/Promotion.html".equals(shadowOf(view).getLastLoadedUrl()));
        PromotionPage.run(view);
    }

    /** The names of the schemes the app took from the page. */
    private static List<String> offered() {
        List<String> names = new ArrayList<>();
        // Reads each map's "promoName" in the order the app stored them, so assertions on the list
        // also check order.
        for (Map<String, String> offer : ApplyPromotionActivity.applicablePromotions) {
            names.add(offer.get("promoName"));
        }
        return names;
    }

    private static String row(View row) {
        // Joins a row's scheme name, item, quantity and price with " | " so a whole row is
        // compared in one assertion.
        return text(row, R.id.promotionName) + " | " + text(row, R.id.promo_itmName) + " | " + text(row, R.id.promo_itmQty) + " | " + text(row, R.id.promo_item_price);
    }

    private static void verify(ApplyGiftVoucherActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edit_voucher_code)).setText(code);
        screen.findViewById(R.id.btn_verify_voucher).performClick();
    }

    /** The server's message for a code it refuses, as the screen shows it. */
    private static String refusal(ApplyGiftVoucherActivity screen, String code) {
        verify(screen, code);
        // The refusal arrives as a dialog once the server answers. Its message is read, then
        // BUTTON_NEUTRAL dismisses it.
        Pos.waitUntil("the server's answer", () -> Pos.dialog() != null);
        String message = text(Pos.dialog().getWindow().getDecorView(), android.R.id.message);
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEUTRAL);
        return message;
    }

    /** Asha's cart with Aloe Vera Juice (Rs 450), self pickup at DL01. */
    private static OrderItemActivity cart(int quantity) {
        // Logs in as distributor 10000001 and builds a cart holding quantity juices via Pos.cart.
        return Pos.cart("10000001", "asha@123", "Aloe Vera Juice", quantity);
    }
}
