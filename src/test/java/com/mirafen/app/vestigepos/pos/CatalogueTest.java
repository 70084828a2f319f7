/*
 * Tests the ordering catalogue: categories, item lists, search, product detail, cart quantities,
 * badge and totals, all against the stub server's data. Each test starts from Pos.freshProcess,
 * logs in through Pos.categories, and then drives item rows through Pos.item and settle, which
 * lets pending looper work finish after each tap. Several checks read static state kept by the
 * app, namely StartActivity.quantMap, StartActivity.totalBV, MainActivity.itmImageMap and
 * ItemsMenu.itemsView, instead of only the views. The h1000dp qualifier makes the screen tall so
 * that more list rows are laid out as children.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.item;
import static com.mirafen.app.vestigepos.pos.Pos.settle;
import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirafen.app.vestigepos.pos.activities.ProductDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Categories, items, search, product detail, images; quantities, badge, totals and the cart. */
@RunWith(PosTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CatalogueTest {

    @Before
    public void freshProcess() {
        Pos.freshProcess();
    }

    @Test
    public void orderOpensCategoriesAndItemsWithSearchDetailAndImages() {
        CategoriesMenu menu = openCategories();
        assertEquals(Arrays.asList("Health Care", "Home Care", "Personal Care"), categoryButtons(menu));
        // Seven promotion entries are loaded along with the catalogue.
        assertEquals(7, StartActivity.promotionApplicabilityJson.length());
        // The item images arrive in the background, so the test waits until the map holds all
        // seven.
        Pos.waitUntil("the item images", () -> MainActivity.itmImageMap.size() == 7);

        ItemsMenu items = Pos.items(menu, "Health Care");
        assertEquals("Health Care", ((TextView) items.getSupportActionBar().getCustomView().findViewById(R.id.categoryMenuTitle)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Aloe Vera Juice", "Spirulina Capsules", "Ginger Tea")), new HashSet<>(itemNames()));
        // Ginger Tea shows as sold out and has no plus button, so it cannot be added to the cart.
        assertEquals(View.VISIBLE, item("Ginger Tea").findViewById(R.id.soldOut).getVisibility());
        assertEquals(View.GONE, item("Ginger Tea").findViewById(R.id.plus).getVisibility());

        ((TextView) items.findViewById(R.id.searchItemText)).setText("SPIR");
        // settle lets the search filter apply. "SPIR" matching "Spirulina Capsules" shows that the
        // search ignores case.
        settle();
        assertEquals(Arrays.asList("Spirulina Capsules"), itemNames());

        item("Spirulina Capsules").findViewById(R.id.productdesc).performClick();
        ProductDetailActivity detail = Pos.follow(ProductDetailActivity.class);
        assertEquals("Spirulina Capsules", text(detail, R.id.text_product_name));
        // The price text has a leading space and two decimals.
        assertEquals(" Rs. 620.00", text(detail, R.id.text_product_price));
        assertEquals("60 capsules", text(detail, R.id.text_net_content));
        assertTrue(text(detail, R.id.text_product_desc).startsWith("Spirulina, a blue-green alga"));
        ImageView image = detail.findViewById(R.id.image_product);
        // The product image loads later, so the test waits until a bitmap drawable is set before
        // reading its width.
        Pos.waitUntil("the product image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void allListsOnlyActiveItemsOfEveryCategory() {
        CategoriesMenu menu = openCategories();
        // The categ view opens the item list for all categories together.
        menu.findViewById(R.id.categ).performClick();
        Pos.follow(ItemsMenu.class);
        settle();
        // Compared as sets because only the items, not their order, are fixed.
        assertEquals(new HashSet<>(Arrays.asList("Aloe Vera Juice", "Spirulina Capsules", "Ginger Tea", "Herbal Toothpaste",
                "Dish Wash Gel", "Floor Cleaner")), new HashSet<>(itemNames()));
    }

    @Test
    public void plusAndMinusFillTheCartAndTheCartShowsLinesAndTotals() {
        ItemsMenu items = Pos.items(openCategories(), "Home Care");
        // Worked numbers: 3 plus taps and 1 minus tap leave 2 Dish Wash Gel at Rs.150.00 each
        // (Rs.300.00), and Floor Cleaner adds Rs.240.00, giving the total of 540.00.
        tap("Dish Wash Gel", R.id.plus, 3);
        tap("Dish Wash Gel", R.id.minus, 1);
        tap("Floor Cleaner", R.id.plus, 1);
        assertEquals("2", text(item("Dish Wash Gel"), R.id.itmQty));
        assertEquals("1", text(item("Floor Cleaner"), R.id.itmQty));
        // The badge shows 2 for two distinct items, even though 3 units are in the cart.
        assertEquals("2", badge(items.itemCart));
        assertEquals(" Total: Rs. 540.00", text(items, R.id.cost));
        assertEquals("PV:14.00", text(items, R.id.text_total_pv));
        assertEquals(360f, StartActivity.totalBV, 0.001f);

        // Opens the cart through the action bar's cart menu item.
        shadowOf(items).clickMenuItem(R.id.action_cart);
        OrderItemActivity cart = Pos.follow(OrderItemActivity.class);
        ListView lines = cart.findViewById(R.id.odrActvt_listOrderItem);
        List<String> shown = new ArrayList<>();
        // Only the rows laid out as children are read, so both lines must fit on the screen.
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            shown.add(text(line, R.id.giftItmDescr) + " | " + text(line, R.id.giftItmQty) + " | " + text(line, R.id.giftItmCost));
        }
        assertEquals(new HashSet<>(Arrays.asList("Dish Wash Gel | Quantity: 2 | Rs.300.00", "Floor Cleaner | Quantity: 1 | Rs.240.00")),
                new HashSet<>(shown));
        assertTrue(text(cart, R.id.ttlCost_afterPromo).endsWith("540.00"));
        assertEquals("PV:14.00", text(cart, R.id.text_total_pv));
        assertEquals(View.GONE, cart.findViewById(R.id.emptyCartID).getVisibility());
    }

    @Test
    public void plusStopsOneBelowTheStock() {
        Pos.items(openCategories(), "Home Care");
        // Three taps stop at 2: the third tap raises a toast naming the maximum and leaves the
        // quantity unchanged.
        tap("Floor Cleaner", R.id.plus, 3);
        assertEquals("2", text(item("Floor Cleaner"), R.id.itmQty));
        // quantMap holds the quantity under the key "107".
        assertEquals(Integer.valueOf(2), StartActivity.quantMap.get("107"));
        assertEquals("Maximum quantity available is 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionWhileLoadingItemsAsksToLogInAgain() throws Exception {
        OrderActivity order = Pos.selfPickup("10000001", "asha@123");
        StubServer.start().forgetSessions();
        // The session has expired, so loading items must show the notice instead of the list.
        Pos.tap(order.findViewById(R.id.order));
        Pos.waitUntil("the session notice", () -> Pos.describe(order).contains("Your session has expired. Please login again."));
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_POSITIVE);
        Pos.follow(MainActivity.class);
    }

    private static CategoriesMenu openCategories() {
        return Pos.categories("10000001", "asha@123");
    }

    private static List<String> categoryButtons(CategoriesMenu menu) {
        RecyclerView buttons = menu.findViewById(R.id.categoryMenu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Reads the laid-out children of the RecyclerView, one button per category.
            names.add(text(buttons.getChildAt(i), R.id.item_button));
        }
        return names;
    }

    /** The names the list's rows show, scrolled into view or not. */
    private static List<String> itemNames() {
        List<String> names = new ArrayList<>();
        ListView list = ItemsMenu.itemsView;
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds a fresh row for every position, so rows
            // outside the screen are read too. Rows without a desc view are skipped.
            TextView desc = list.getAdapter().getView(i, null, list).findViewById(R.id.desc);
            if (desc != null) {
                names.add(desc.getText().toString());
            }
        }
        return names;
    }

    private static void tap(String item, int button, int times) {
        for (int i = 0; i < times; i++) {
            item(item).findViewById(button).performClick();
            // settle after each tap so that the next tap sees the updated quantity.
            settle();
        }
    }

    /** The count the cart icon's badge draws. */
    private static String badge(MenuItem cart) {
        // The badge layer is drawn onto a 48x48 bitmap. ShadowCanvas records each drawText call,
        // so the first drawn text is the count, and no drawn text yields "".
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        android.graphics.drawable.Drawable badge = ((LayerDrawable) cart.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(0).text;
    }
}
