package com.mirafen.app.vestigepos.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirafen.app.vestigepos.pos.activities.ProductDetailActivity;

import java.time.Duration;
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

/** J13 and J14: categories, items, search, product detail, images; quantities, badge, totals and the cart. */
@RunWith(PosTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CatalogueTest {

    /** The cart and catalogue statics as a new process has them (the app keeps them between orders). */
    @Before
    public void freshProcess() {
        UtilityAndCommon.flushStaticVariableAfterSaveOrder();
        StartActivity.itemJson = null;
        StartActivity.promotionApplicabilityJson = null;
        MainActivity.itmImageMap.clear();
        ItemsMenu.searchTextForItem = null;
    }

    @Test
    public void orderOpensCategoriesAndItemsWithSearchDetailAndImages() {
        CategoriesMenu menu = openCategories();
        assertEquals(Arrays.asList("Health Care", "Home Care", "Personal Care"), categoryButtons(menu));
        assertEquals(7, StartActivity.promotionApplicabilityJson.length());
        Pos.waitUntil("the item images", () -> MainActivity.itmImageMap.size() == 7);

        ItemsMenu items = openCategory(menu, "Health Care");
        assertEquals("Health Care", ((TextView) items.getSupportActionBar().getCustomView().findViewById(R.id.categoryMenuTitle)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Aloe Vera Juice", "Spirulina Capsules", "Ginger Tea")), new HashSet<>(itemNames()));
        assertEquals(View.VISIBLE, row("Ginger Tea").findViewById(R.id.soldOut).getVisibility());
        assertEquals(View.GONE, row("Ginger Tea").findViewById(R.id.plus).getVisibility());

        ((TextView) items.findViewById(R.id.searchItemText)).setText("SPIR");
        settle();
        assertEquals(Arrays.asList("Spirulina Capsules"), itemNames());

        row("Spirulina Capsules").findViewById(R.id.productdesc).performClick();
        ProductDetailActivity detail = Pos.follow(ProductDetailActivity.class);
        assertEquals("Spirulina Capsules", text(detail, R.id.text_product_name));
        assertEquals(" Rs. 620.00", text(detail, R.id.text_product_price));
        assertEquals("60 capsules", text(detail, R.id.text_net_content));
        assertTrue(text(detail, R.id.text_product_desc).startsWith("Spirulina, a blue-green alga"));
        ImageView image = detail.findViewById(R.id.image_product);
        Pos.waitUntil("the product image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void allListsOnlyActiveItemsOfEveryCategory() {
        CategoriesMenu menu = openCategories();
        menu.findViewById(R.id.categ).performClick();
        Pos.follow(ItemsMenu.class);
        settle();
        assertEquals(new HashSet<>(Arrays.asList("Aloe Vera Juice", "Spirulina Capsules", "Ginger Tea", "Herbal Toothpaste",
                "Dish Wash Gel", "Floor Cleaner")), new HashSet<>(itemNames()));
    }

    @Test
    public void plusAndMinusFillTheCartAndTheCartShowsLinesAndTotals() {
        ItemsMenu items = openCategory(openCategories(), "Home Care");
        tap("Dish Wash Gel", R.id.plus, 3);
        tap("Dish Wash Gel", R.id.minus, 1);
        tap("Floor Cleaner", R.id.plus, 1);
        assertEquals("2", text(row("Dish Wash Gel"), R.id.itmQty));
        assertEquals("1", text(row("Floor Cleaner"), R.id.itmQty));
        assertEquals("2", badge(items.itemCart));
        assertEquals(" Total: Rs. 540.00", text(items, R.id.cost));
        assertEquals("PV:14.00", text(items, R.id.text_total_pv));
        assertEquals(360f, StartActivity.totalBV, 0.001f);

        shadowOf(items).clickMenuItem(R.id.action_cart);
        OrderItemActivity cart = Pos.follow(OrderItemActivity.class);
        ListView lines = cart.findViewById(R.id.odrActvt_listOrderItem);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            shown.add(text(line, R.id.giftItmDescr) + " | " + text(line, R.id.giftItmQty) + " | " + text(line, R.id.giftItmCost));
        }
        assertEquals(new HashSet<>(Arrays.asList("Dish Wash Gel | Quantity:2 | Rs.300.00", "Floor Cleaner | Quantity:1 | Rs.240.00")),
                new HashSet<>(shown));
        assertTrue(text(cart, R.id.ttlCost_afterPromo).endsWith("540.00"));
        assertEquals("PV:14.00", text(cart, R.id.text_total_pv));
        assertEquals(View.GONE, cart.findViewById(R.id.emptyCartID).getVisibility());
    }

    @Test
    public void plusStopsOneBelowTheStock() {
        openCategory(openCategories(), "Home Care");
        tap("Floor Cleaner", R.id.plus, 3);
        assertEquals("2", text(row("Floor Cleaner"), R.id.itmQty));
        assertEquals(Integer.valueOf(2), StartActivity.quantMap.get("107"));
        assertEquals("Maximum quantity available is 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionWhileLoadingItemsAsksToLogInAgain() throws Exception {
        OrderActivity order = openOrder();
        StubServer.start().forgetSessions();
        order.findViewById(R.id.order).performClick();
        Pos.waitUntil("the session notice", () -> Pos.describe(order).contains("Your session has expired. Please login again."));
        ((AlertDialog) Pos.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pos.follow(MainActivity.class);
    }

    /** Home, past the new-app notice, to the order screen in self-pickup mode. */
    private static OrderActivity openOrder() {
        Activity home = Pos.login("10000001", "asha@123");
        ((AlertDialog) Pos.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (Pos.nextStarted() != null) {
            // the store link the notice's button opens
        }
        home.findViewById(R.id.order).performClick();
        OrderActivity order = Pos.follow(OrderActivity.class);
        Pos.waitUntil("the distributor", () -> "Asha Verma".equals(text(order, R.id.distrName)));
        order.findViewById(R.id.self).performClick();
        Pos.waitUntil("the branch address", () -> text(order, R.id.address).contains("Janpath"));
        // the Order button ignores a tap within a second of the previous one (uptime starts near 0 here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return order;
    }

    private static CategoriesMenu openCategories() {
        openOrder().findViewById(R.id.order).performClick();
        return Pos.follow(CategoriesMenu.class);
    }

    private static ItemsMenu openCategory(CategoriesMenu menu, String name) {
        RecyclerView buttons = menu.findViewById(R.id.categoryMenu);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = buttons.getChildAt(i).findViewById(R.id.item_button);
            if (name.contentEquals(button.getText())) {
                button.performClick();
                ItemsMenu items = Pos.follow(ItemsMenu.class);
                settle();
                return items;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static List<String> categoryButtons(CategoriesMenu menu) {
        RecyclerView buttons = menu.findViewById(R.id.categoryMenu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            names.add(text(buttons.getChildAt(i), R.id.item_button));
        }
        return names;
    }

    /** Lets the list lay out its rows again. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The names the list's rows show, scrolled into view or not. */
    private static List<String> itemNames() {
        List<String> names = new ArrayList<>();
        ListView list = ItemsMenu.itemsView;
        for (int i = 0; i < list.getCount(); i++) {
            TextView desc = list.getAdapter().getView(i, null, list).findViewById(R.id.desc);
            if (desc != null) {
                names.add(desc.getText().toString());
            }
        }
        return names;
    }

    private static View row(String name) {
        for (int i = 0; i < ItemsMenu.itemsView.getChildCount(); i++) {
            View row = ItemsMenu.itemsView.getChildAt(i);
            if (row.findViewById(R.id.desc) != null && name.equals(text(row, R.id.desc))) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void tap(String item, int button, int times) {
        for (int i = 0; i < times; i++) {
            row(item).findViewById(button).performClick();
            settle();
        }
    }

    /** The count the cart icon's badge draws. */
    private static String badge(MenuItem cart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        android.graphics.drawable.Drawable badge = ((LayerDrawable) cart.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(0).text;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
