/*
 * Shows a product list for one category, or for all of them, as rows grouped under subcategory
 * headers, lets the user change each item's cart quantity, and keeps running price, BV and PV
 * totals. Item data comes from the JSON cached in StartActivity.itemJson. When that cache lacks a
 * status of 1, the inner ItemsProvider task fetches it first. populateItemsInMenu then parses the
 * JSON, filters it by category and search text, and fills sixteen parallel lists through
 * addItemDataToArrays; reArrangeListForSubcategories regroups those lists before GridAdapter shows
 * them. Quantity changes go through plusminusImpl, which writes StartActivity.quantMap and nameMap
 * and then refreshes the cart badge, the totals and the affected row. The cart and its totals live
 * in static fields of StartActivity, so every screen that reads them sees the changes made here.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static views and search state below outlive any one instance, so the logo and back-key
 * handlers reset searchTextForItem before this screen closes.
 */
public class ItemsMenu extends AppCompatActivity implements Constants{

    /**
     * Cart action of this screen's menu, set in onCreateOptionsMenu; refreshCartNumber needs it,
     * so it must exist before any quantity change reaches the badge.
     */
    MenuItem itemCart;
    ActionBar actionBar;
    public static volatile Boolean ERROR_PAGE_FLAG = false;
    /**
     * Views found in onCreate and held statically; each new ItemsMenu overwrites them, and
     * plusminusImpl looks itemsView up again if it is null.
     */
    public static ListView itemsView;
    public static TextView priceView;
    public static TextView searchItmTxtVw;
    public static Button searchItmGoBtn;
    public static View searchItmMenuVG;
    /**
     * Category id and display name resolved in onCreate; populateItemsInMenu compares category
     * against each item's mapped category, ignoring case.
     */
    public static String category;
    public static String categoryName;
    /**
     * Current search text, shared statically: onTextChanged sets it and populateItemsInMenu
     * filters by it, so leaving the screen must reset it to empty.
     */
    public static String searchTextForItem;
    /**
     * Action-bar text that shows the PV total; setPvBvTotalPrice rewrites it after every quantity
     * change.
     */
    TextView menuItem;
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    @BindView(R.id.text_total_pv)
    TextView textTotalPv;
    /**
     * Created on the first populate pass and only notified on later passes.
     */
    GridAdapter adapter;
    /**
     * Parallel row lists: index i in every list describes the same row, which is either a
     * subcategory header (isSectionHeader true, BV and PV "0.0", item fields null) or an item; add
     * rows only through addItemDataToArrays and clear them only through clearArrayLists so all
     * sizes stay equal.
     */
    public ArrayList<String> description = new ArrayList<>();
    public ArrayList<String> price = new ArrayList<>();
    public ArrayList<Bitmap> images = new ArrayList<>();
    public ArrayList<String> imageURLS = new ArrayList<>();
    public ArrayList<String> BV = new ArrayList<>();
    public ArrayList<String> PV = new ArrayList<>();
    public ArrayList<String> Category = new ArrayList<String>();
    public ArrayList<String> taxcatId = new ArrayList<String>();
    /**
     * Holds each item's JSON Id, not its ItemCode, which goes to itmCodePhpList; the Id is also
     * the key used in StartActivity.quantMap.
     */
    public ArrayList<String> itemcode = new ArrayList<String>();
    /**
     * Stock as text from CurrentInventoryPosition; plusminusImpl parses it as a double and
     * truncates it.
     */
    public ArrayList<String> inventory = new ArrayList<String>();
    public ArrayList<String> subCategories = new ArrayList<String>();
    public ArrayList<Boolean> isSectionHeader = new ArrayList<Boolean>();
    public ArrayList<String> itmCodePhpList = new ArrayList<String>();
    public ArrayList<String> productDescs = new ArrayList<String>();
    public ArrayList<String> netContentList = new ArrayList<String>();
    public ArrayList<String> mrpList = new ArrayList<String>();

    /**
     * Writes count as text into the R.id.ic_badge layer of a layered icon; it serves both this
     * screen's cart icon and the CategoriesMenu cart icon.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate gives this icon its own drawable state, so the swapped badge layer does not show
        // up on other icons loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The badge counts distinct item codes in quantMap, not units: 3 of one item and 2 of another
     * show 2, and a null or empty map shows 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        itemCart = menu.findItem(R.id.action_cart);
        LayerDrawable icon = (LayerDrawable) itemCart.getIcon();
        if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
            setBadgeCount(this, icon, String.valueOf(StartActivity.quantMap.size()));
        } else {
            setBadgeCount(this, icon, String.valueOf(0));
        }
        return true;
    }

    /**
     * Same badge logic as onCreateOptionsMenu, run after every quantity change.
     */
    private void refreshCartNumber() {
        LayerDrawable icon = (LayerDrawable) itemCart.getIcon();
        if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
            setBadgeCount(this, icon, String.valueOf(StartActivity.quantMap.size()));
        } else {
            setBadgeCount(this, icon, String.valueOf(0));
        }
    }

    /**
     * The cart action always fetches promotion data through ApplyPromotionActivity.getDatas and
     * then opens OrderItemActivity; the analytics event is sent only when the map is non-empty and
     * the total is non-zero.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                if (StartActivity.quantMap == null || StartActivity.quantMap.size() == 0 || StartActivity.total == 0) {

                    ApplyPromotionActivity.getDatas(ItemsMenu.this);

                    startActivity(new Intent(getApplicationContext(), OrderItemActivity.class));
                } else {
                    AnalyticsHelper.sendEvent("itemList_cart_btn", this);
                    ApplyPromotionActivity.getDatas(ItemsMenu.this);

                    startActivity(new Intent(getApplicationContext(), OrderItemActivity.class));
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the title bar, search box and totals from the intent and the shared StartActivity
     * state, then shows items from the cached JSON or starts ItemsProvider to fetch them. Any
     * exception during setup is printed, and the screen stays as far as setup got.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_items);
            ButterKnife.bind(this);
            Intent intent = getIntent();
            String categoryTemp = intent.getStringExtra("category"); //if it's a string you stored.
            String categoryNameTemp = intent.getStringExtra("categoryName"); //if it's a string you stored.

            // Without a category extra, the category last chosen on StartActivity is used.
            if (categoryTemp == null) {
                categoryTemp = StartActivity.selectedCategory;
            }

            // A missing, empty or literal "null" name falls back to the all-categories label.
            if (categoryNameTemp == null || categoryNameTemp.equals("") || categoryNameTemp.equals("null")) {
                categoryNameTemp = getString(R.string.all_categories);
            }

            // Category "All" always gets the all-categories title, whatever name was passed.
            if (categoryTemp != null && !categoryTemp.equals("") && categoryTemp.equals("All")) {
                categoryNameTemp = getString(R.string.all_categories);

            }
            actionBar = getSupportActionBar();
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
            actionBar.setBackgroundDrawable(colorDrawable);
            LayoutInflater inflator = LayoutInflater.from(this);
            View v = inflator.inflate(R.layout.item_white_actionbar, null);
            TextView title = (TextView) v.findViewById(R.id.categoryMenuTitle);
            TextView branch = (TextView) v.findViewById(R.id.categoryBranch);
            title.setText(categoryNameTemp);
            // The branch line shows OrderActivity.LocationCode after the branch label.
            String branchString = OrderActivity.LocationCode;
            branch.setText(getString(R.string.c_branch) + branchString);
            actionBar.setCustomView(v);
            actionBar.setDisplayShowCustomEnabled(true);
            menuItem = (TextView) v.findViewById(R.id.itemPVBV);
            // The PV total is shown with two decimals, so 12.5 shows as 12.50, both in the action
            // bar and in the on-screen total.
            menuItem.setText(Html.fromHtml("<xx-small>" + getString(R.string.pv_) + String.format("%.02f", StartActivity.totalPV) + "</xx-small>"));
            textTotalPv.setText(Html.fromHtml(String.format("<xx-small>%s%s</xx-small>", getString(R.string.pv_), String.format("%.02f", StartActivity.totalPV))));

            ImageView logo = (ImageView) v.findViewById(R.id.vestigeTitleLogo);
            // The logo acts as a back button: it empties the row lists, clears the shared search
            // so the next item screen opens unfiltered, syncs the CategoriesMenu cart badge with
            // the current cart size, and closes this screen.
            logo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clearArrayLists();
                    searchTextForItem = "";
                    if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
                        if (CategoriesMenu.itemCartCat != null) {
                            LayerDrawable icon = (LayerDrawable) CategoriesMenu.itemCartCat.getIcon();
                            setBadgeCount(ItemsMenu.this, icon, String.valueOf(StartActivity.quantMap.size()));
                        }
                    } else {
                        if (CategoriesMenu.itemCartCat != null) {
                            LayerDrawable icon = (LayerDrawable) CategoriesMenu.itemCartCat.getIcon();
                            setBadgeCount(ItemsMenu.this, icon, String.valueOf(0));
                        }
                    }
                    finish();
                }
            });
            // The statics are set from the resolved values, so populateItemsInMenu filters by the
            // same category the title shows.
            category = categoryTemp;
            categoryName = categoryNameTemp;
            itemsView = (ListView) findViewById(R.id.itemsView);
            priceView = (TextView) findViewById(R.id.cost);
            searchItmTxtVw = (TextView) findViewById(R.id.searchItemText);

            // Tints the search box background green.
            searchItmTxtVw.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
            searchItmGoBtn = (Button) findViewById(R.id.searchItemBtn);
            searchItmMenuVG = findViewById(R.id.searchItemMenu);
            priceView.setText("   - Rs. " + String.format("%.02f", StartActivity.total));

            // The go button clears the search text, which fires onTextChanged and reloads the
            // unfiltered list, then hides the soft keyboard.
            searchItmGoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchItmTxtVw.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = ItemsMenu.this.getWindow().getDecorView();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
            // Every edit re-filters: onTextChanged stores the text in searchTextForItem and
            // rebuilds the whole list from the cached JSON, while afterTextChanged logs one
            // analytics event per edit.
            searchItmTxtVw.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    AnalyticsHelper.sendEvent("itemList_search_btn", ItemsMenu.this);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A failed rebuild only prints its trace, so typing does not close the screen.
                    try {
                        searchTextForItem = searchItmTxtVw.getText().toString();
                        if (searchTextForItem != null) {
                            populateItemsInMenu();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            priceView.setText("  " + getString(R.string.total_rs) + " " + String.format("%.02f", StartActivity.total));

            // Proceed always sends its analytics event, then fetches promotion data and opens
            // OrderItemActivity in either branch.
            findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AnalyticsHelper.sendEvent("itemList_proceed_btn", ItemsMenu.this);

                    if (StartActivity.quantMap.size() == 0 || StartActivity.total == 0) {
                        ApplyPromotionActivity.getDatas(ItemsMenu.this);
                        startActivity(new Intent(getApplicationContext(), OrderItemActivity.class));
                    } else {
                        ApplyPromotionActivity.getDatas(ItemsMenu.this);
                        startActivity(new Intent(getApplicationContext(), OrderItemActivity.class));
                    }
                }
            });
            Log.i("Category---->>>", "----" + StartActivity.itemJson);
            // A cached response with status 1 is reused without a network call; in any other state
            // ItemsProvider runs on the shared thread pool and fills the list when it finishes.
            if (StartActivity.itemJson != null && (1 == UtilityAndCommon.getStatusOfJsonObject(StartActivity.itemJson))) {
                populateItemsInMenu();
                Log.i("Category- Loop 1--->>>", "");
            } else {
                new ItemsProvider(this).executeOnExecutor(ItemsProvider.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies one plus or minus tap to the row at adapter position position; plus_minus is
     * compared, ignoring case, with the plus and minus string resources. The current count is read
     * from the visible row's quantity text and the new one is bounded by stock. Only an actual
     * change writes quantMap and nameMap and refreshes the badge, the totals and the row. Header
     * rows are ignored, and stock of zero or less shows a toast.
     */
    @SuppressWarnings("resource")
    public void plusminusImpl(int position, String plus_minus) {
        try {
            // Header rows carry a null inventory, so they must be skipped before the stock is
            // parsed.
            if (!isSectionHeader.get(position)) {
                // Stock may arrive as a decimal string: "12.0" becomes 12 and "3.7" becomes 3.
                int itmQuant = (int) Double.parseDouble(inventory.get(position));
                boolean qtyStatusFlag = false;
                if (itmQuant > 0) {
                    if (itemsView == null) {
                        itemsView = (ListView) findViewById(R.id.itemsView);
                    }
                    int childCount = itemsView.getChildCount();
                    int firstPos = itemsView.getFirstVisiblePosition();

                    Integer itmQuantNow = null;

                    String itemCodeItm = itemcode.get(position);
                    TextView qtyView = null;
                    // Maps the adapter position to a child index among the visible rows: with
                    // first visible position 10, position 13 is child 3. If the row is off screen,
                    // qtyView stays null, reading its text below throws, and the catch shows the
                    // error toast.
                    for (int j = 0; j < childCount; j++) {
                        if (firstPos + j == position) {
                            qtyView = (TextView) itemsView.getChildAt(j).findViewById(R.id.itmQty);
                        }
                    }
                    String qtyTxt = qtyView.getText().toString().trim();
                    // A blank quantity text counts as zero.
                    if (!qtyTxt.equalsIgnoreCase("")) {
                        itmQuantNow = Integer.valueOf(qtyTxt);
                    } else {
                        itmQuantNow = 0;
                    }
                    // The allowed maximum is itmQuant minus 1, so stock of 20 or more allows up to
                    // 20, and stock of 5 allows up to 4.
                    if (itmQuant >= 20) {
                        itmQuant = 21;
                    }

                    // Plus at the maximum shows the limit toast and leaves the count as it is;
                    // below the maximum it adds one. With stock 35 the bound is 21, so taps run
                    // from 0 to 20, and a tap at 20 reports a maximum of 20.
                    if (plus_minus.equalsIgnoreCase(getString(R.string.plus))) {
                        if ((itmQuant - 1) == itmQuantNow) {
                            Toast.makeText(this, getString(R.string.maximum_quantity_available_is) + (itmQuant - 1), Toast.LENGTH_SHORT).show();
                        }
                        if (((itmQuant - 1) > itmQuantNow) && itmQuantNow >= 0) {
                            itmQuantNow = itmQuantNow + 1;
                            qtyStatusFlag = true;
                        }

                    }
                    // Minus lowers the count only when it is above zero, so the count never goes
                    // negative.
                    if (plus_minus.equalsIgnoreCase(getString(R.string.minus))) {
                        if (((itmQuant - 1) >= itmQuantNow) && itmQuantNow > 0) {
                            itmQuantNow = itmQuantNow - 1;
                            qtyStatusFlag = true;
                        }
                    }
                    if (qtyStatusFlag == true) {
                        // The Item is built from the parallel lists at this position; its code and
                        // display name form the map keys, and it is passed on to
                        // setPvBvTotalPrice.
                        Item itemInstance = new Item(Float.parseFloat(BV.get(position)), Float.parseFloat(PV.get(position)), Float.parseFloat(price.get(position)),
                                Integer.parseInt(taxcatId.get(position)), description.get(position), Category.get(position), itemcode.get(position),
                                images.get(position), 1, 0, 0, true, "", "", "", "",
                                0, 0, "", 0, productDescs.get(position), netContentList.get(position), mrpList.get(position));
                        // quantMap is keyed by item code and nameMap by code, a slash and the
                        // name, so code A1 named Soap gives A1/Soap. A new count of zero removes
                        // the entry from both maps, so quantMap keeps only items with a positive
                        // count and its size is the badge number.
                        if (StartActivity.quantMap.containsKey(itemInstance.getItemCode())) {
                            if (itmQuantNow != 0) {
                                StartActivity.quantMap.replace(itemInstance.getItemCode(), itmQuantNow);
                                StartActivity.nameMap.replace(itemInstance.getItemCode() + "/" + itemInstance.getDisplayName(), itmQuantNow);
                            } else {
                                StartActivity.quantMap.remove(itemInstance.getItemCode());
                                StartActivity.nameMap.remove(itemInstance.getItemCode() + "/" + itemInstance.getDisplayName());
                            }
                        } else {
                            if (itmQuantNow != 0) {
                                StartActivity.quantMap.put(itemInstance.getItemCode(), itmQuantNow);
                                StartActivity.nameMap.put(itemInstance.getItemCode() + "/" + itemInstance.getDisplayName(), itmQuantNow);
                            }
                        }
                        // All three read the maps just updated, so they must run after the writes
                        // above.
                        refreshCartNumber();
                        setPvBvTotalPrice(itemInstance);
                        changeBackgroundColor(position);
                    }
                } else {
                    Toast.makeText(this, R.string.inventory_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // Any failure, including an off-screen row or an unparsable number, is shown to the
            // user in a long toast with its full stack trace.
            ex.printStackTrace();
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors, true));
            Toast.makeText(this, getString(R.string.error_int_item_manipulation) + errors.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Recomputes the cart totals from scratch rather than adjusting them by one item: each
     * quantMap code is looked up in CategoriesMenu.itemsList, and that item's price, BV and PV are
     * multiplied by its quantity. With price 150 and quantity 2, 300 is added to the total. A code
     * with no matching item adds nothing.
     */
    public void setPvBvTotalPrice(Item itm) {
        try {
            StartActivity.total = 0;
            StartActivity.totalBV = 0;
            StartActivity.totalPV = 0;

            Iterator it = StartActivity.quantMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                // populateItemsInMenu fills CategoriesMenu.itemsList with every parsed item before
                // it filters, so cart items from other categories or hidden by the search still
                // count.
                for (Item item : CategoriesMenu.itemsList) {
                    if (key.equals(item.getItemCode())) {
                        // Only a matching item whose type is 1 is counted, and the search for that
                        // code stops there; a matching item of any other type is passed over.
                        if (item.getItemType() == 1) {
                            float total_price = (item.getPrice() * StartActivity.quantMap.get(item.getItemCode()));
                            float total_bv = (item.getBv() * StartActivity.quantMap.get(item.getItemCode()));
                            float total_pv = (item.getPv() * StartActivity.quantMap.get(item.getItemCode()));
                            StartActivity.total += total_price;
                            StartActivity.totalBV += total_bv;
                            StartActivity.totalPV += total_pv;
                            break;
                        }
                    }
                }
            }

            // Totals are shown with two decimals in the price bar, the action bar and the PV text.
            priceView.setText(" " + getString(R.string.total_) + " " + getString(R.string.Rs) + " " + String.format("%.02f", StartActivity.total));
            menuItem.setText(Html.fromHtml("<xx-small>" + getString(R.string.pv_) + " " + String.format("%.02f", StartActivity.totalPV) + "<xx-small>"));
            menuItem.setText(Html.fromHtml("<xx-small>" + getString(R.string.pv_) + " " + String.format("%.02f", StartActivity.totalPV) + "  <xx-small>"));
            textTotalPv.setText(Html.fromHtml(String.format("<xx-small>%s%s</xx-small>", getString(R.string.pv_), String.format("%.02f", StartActivity.totalPV))));
        } catch (Exception ex) {
            ex.printStackTrace();
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors, true));
            Toast.makeText(this, "2131820761" + errors.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Refreshes the one visible row at position after a quantity change. A row still in the cart
     * gets its quantity text from quantMap. A row no longer in the cart gets a white background,
     * green text and a quantity of 0. Off-screen rows are left alone, because the loop finds no
     * child for them.
     */
    public void changeBackgroundColor(int position) {

        try {
            int childCount = itemsView.getChildCount();
            int firstPos = itemsView.getFirstVisiblePosition();

            String itemCodeItm = itemcode.get(position);

            for (int j = 0; j < childCount; j++) {
                if (firstPos + j == position) {
                    if (StartActivity.quantMap.containsKey(itemCodeItm) && (StartActivity.quantMap.get(itemCodeItm) > 0)) {
                        TextView descView = (TextView) itemsView.getChildAt(j).findViewById(R.id.desc);
                        TextView priceTextView = (TextView) itemsView.getChildAt(j).findViewById(R.id.price);
                        TextView pvbvView = (TextView) itemsView.getChildAt(j).findViewById(R.id.pvbv);
                        TextView itemCodeView = (TextView) itemsView.getChildAt(j).findViewById(R.id.itm_code);
                        TextView qtyView = (TextView) itemsView.getChildAt(j).findViewById(R.id.itmQty);
                        qtyView.setText(StartActivity.quantMap.get(itemCodeItm).toString());
                    } else {

                        itemsView.getChildAt(j).setBackgroundColor(Color.WHITE);

                        ((TextView) itemsView.getChildAt(j).findViewById(R.id.desc)).setTextColor(Color.parseColor("#ff30905f"));
                        ((TextView) itemsView.getChildAt(j).findViewById(R.id.price)).setTextColor(Color.parseColor("#ff30905f"));
                        ((TextView) itemsView.getChildAt(j).findViewById(R.id.pvbv)).setTextColor(Color.parseColor("#ff30905f"));
                        ((TextView) itemsView.getChildAt(j).findViewById(R.id.itm_code)).setTextColor(Color.parseColor("#ff30905f"));
                        ((TextView) itemsView.getChildAt(j).findViewById(R.id.itmQty)).setText("0");
                    }
                }
            }


        } catch (Exception ex) {
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors, true));
            Toast.makeText(this, "2131820761\n" + errors.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends one row to all sixteen lists at once. BV and PV are passed through Float, so "12" is
     * stored as "12.0", and a null becomes "0.0"; a null subcategory becomes empty text. Every
     * other value is stored as given, and header rows pass null for each item field.
     */
    public void addItemDataToArrays(String desc, String priceTxt, Bitmap imageResId, String bv, String pv, String category, String taxCatId,
                                    String itemCode, String inventoryQ, String subCategory, Boolean isSectionHeader, String itmCodePhp,
                                    String productDesc, String imageURL, String netContent, String mrp) {
        try {
            description.add(desc);
            price.add(priceTxt);
            images.add(imageResId);
            if (bv != null) {
                BV.add(String.valueOf(Float.parseFloat(bv)));
            } else {
                BV.add(String.valueOf("0.0"));
            }
            if (pv != null) {
                PV.add(String.valueOf(Float.parseFloat(pv)));
            } else {
                PV.add(String.valueOf("0.0"));
            }
            Category.add(category);
            taxcatId.add(taxCatId);
            itemcode.add(itemCode);
            inventory.add(inventoryQ);
            if (subCategory == null) {
                subCategory = "";
            }
            subCategories.add(subCategory);
            this.isSectionHeader.add(isSectionHeader);
            itmCodePhpList.add(itmCodePhp);
            productDescs.add(productDesc);
            imageURLS.add(imageURL);
            netContentList.add(netContent);
            mrpList.add(mrp);
        } catch (Exception ex) {
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors, true));
            Toast.makeText(this, getString(R.string.error_in_showing_items) + "\n" + errors.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the list from StartActivity.itemJson. It clears CategoriesMenu.itemsList and the
     * rows, adds every parseable item to itemsList, and adds to the rows only the items that pass
     * the category and search filters. It then groups the rows by subcategory and shows them.
     */
    public void populateItemsInMenu() {
        try {

            JSONArray itemsArray = UtilityAndCommon.getResultsOfJsonObject(StartActivity.itemJson);
            CategoriesMenu.itemsList.clear();
            clearArrayLists();
            if (itemsArray != null) {
                for (int i = 0; i < itemsArray.length(); i++) {
                    // Each item is parsed in its own try, so an item missing a required key or
                    // holding an unparsable number is skipped while the rest still load.
                    try {
                    JSONObject item = itemsArray.getJSONObject(i);
                    String Category = item.getString("NewDisplayCategoryName");
                    // The category name is mapped through CategoriesMenu.categoryMap; a name with
                    // no entry gives null, and such an item never matches a chosen category.
                    Category = CategoriesMenu.categoryMap.get(Category);
                    String itemStatus = item.getString("Status");
                    String price = item.getString("ItemPrice");
                    String BV = item.getString("BV");
                    String PV = item.getString("PV");
                    String taxCatId = item.getString("TaxCategoryId");
                    String imageResUrl = item.getString("ItemImageUrl");
                    String netContent = item.getString("NetContent");
                    String mrp = item.getString("mrp");
                    String id = item.getString("Id");
                    // Items without a subcategory go under OTHERS, and items without DisplayName
                    // use ShortName.
                    String subCategory = item.optString("MPOS_SubCat", null);
                    if (subCategory == null) {
                        subCategory = "OTHERS";
                    }
                    String displayName = item.optString("DisplayName", null);
                    if (displayName == null) {
                        displayName = item.getString("ShortName");
                    }
                    String itmCode = item.getString("ItemCode");
                    String prouctDesc = item.getString("WebDescription");
                    Bitmap imageResId;
                    Boolean isPromoParticipation = false;

                    // Promotion participation is true for "1" or "true" in any letter case, and
                    // false for anything else.
                    if ("1".equalsIgnoreCase(item.getString("PromotionParticipation")) || "true".equalsIgnoreCase(item.getString("PromotionParticipation"))) {
                        isPromoParticipation = true;
                    }
                    {
                        String inventoryQ = item.getString("CurrentInventoryPosition");
                        // Uses the image already loaded into MainActivity.itmImageMap under the
                        // item Id, or the bundled default drawable if there is none.
                        if (MainActivity.itmImageMap.containsKey(id)) {
                            imageResId = MainActivity.itmImageMap.get(id);
                        } else {
                            imageResId = ((BitmapDrawable) (getResources().getDrawable(R.drawable.vestige))).getBitmap();
                        }

                        Item itemInstance = new Item(Float.parseFloat(BV), Float.parseFloat(PV), Float.parseFloat(price),
                                Integer.parseInt(taxCatId), displayName, Category,
                                id, imageResId, 1, 0, 0, isPromoParticipation,
                                "", "", "", "",
                                0, 0, "", 0, prouctDesc, netContent, mrp);

                        // Added to itemsList before any filter, so setPvBvTotalPrice can find
                        // every item.
                        CategoriesMenu.itemsList.add(itemInstance);
                        // With a specific category, a row must match that category ignoring case,
                        // and item Status is not checked in this branch; with All, only items of
                        // Status 1 are shown.
                        if (!StartActivity.selectedCategory.equals("All")) {

                            if (Category != null && Category.equalsIgnoreCase(ItemsMenu.category)) {
                                // Search is a case-insensitive substring match on the display name
                                // or the item code, and Pattern.quote makes characters such as +
                                // or ( match literally. For example, "ab" matches "Cabin". An
                                // empty or null search shows every row of the category.
                                if (ItemsMenu.searchTextForItem != null && ItemsMenu.searchTextForItem != "") {
                                    if (displayName.toLowerCase().matches("(.*)" + Pattern.quote(ItemsMenu.searchTextForItem.toLowerCase()) + "(.*)") ||
                                            itmCode.toLowerCase().matches("(.*)" + Pattern.quote(ItemsMenu.searchTextForItem.toLowerCase()) + "(.*)")) {
                                        addItemDataToArrays(displayName, price, imageResId,
                                                BV, PV, Category, taxCatId, id, inventoryQ, subCategory, false, itmCode,
                                                prouctDesc, imageResUrl, netContent, mrp);
                                    }
                                } else {
                                    addItemDataToArrays(displayName, price, imageResId,
                                            BV, PV, Category, taxCatId, id, inventoryQ, subCategory, false, itmCode,
                                            prouctDesc, imageResUrl, netContent, mrp);
                                }
                            }
                        } else {
                            if (ItemsMenu.searchTextForItem != null && ItemsMenu.searchTextForItem != "") {
                                if ("1".equalsIgnoreCase(itemStatus) && (displayName.toLowerCase().matches("(.*)" + Pattern.quote(ItemsMenu.searchTextForItem.toLowerCase()) + "(.*)") ||
                                        itmCode.toLowerCase().matches("(.*)" + Pattern.quote(ItemsMenu.searchTextForItem.toLowerCase()) + "(.*)"))) {
                                    addItemDataToArrays(displayName, price, imageResId,
                                            BV, PV, Category, taxCatId, id, inventoryQ, subCategory, false, itmCode,
                                            prouctDesc, imageResUrl, netContent, mrp);
                                }
                            } else {
                                if ("1".equalsIgnoreCase(itemStatus)) {
                                    addItemDataToArrays(displayName, price, imageResId,
                                            BV, PV, Category, taxCatId, id, inventoryQ, subCategory, false, itmCode,
                                            prouctDesc, imageResUrl, netContent, mrp);
                                }
                            }
                        }
                    }
                    } catch (Exception itemEx) {
                        itemEx.printStackTrace();
                    }
                }
            }
            // Grouping runs on every rebuild, after filtering, so headers appear only for
            // subcategories that still have rows.
            reArrangeListForSubcategories();

            // The first pass creates GridAdapter on the UI thread with these list objects. Later
            // passes refill the same lists and just notify it, so the fields must keep pointing at
            // the objects the adapter was given and must not be reassigned.
            if (adapter == null) {
                // Gridview adapter
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter = new GridAdapter(ItemsMenu.this, price, description, images, subCategories, isSectionHeader, PV, BV, itemcode, itmCodePhpList,
                                productDescs, imageURLS, netContentList, mrpList);
                        itemsView.setAdapter(adapter);
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Groups the rows by subcategory. It snapshots every list, clears them, and then, for each
     * distinct subcategory, appends a header row followed by that subcategory's items in their
     * original order. Example: [A(x), B(y), C(x)] becomes [header x, A, C, header y, B]. The
     * headers are sorted by name, ignoring case.
     */
    public void reArrangeListForSubcategories() {
        try {
            // The copies must exist before clearArrayLists runs, because the regrouping loop reads
            // every old value from them.
            ArrayList<String> descClone = new ArrayList<String>();
            descClone.addAll(description);
            ArrayList<String> priceClone = new ArrayList<String>();
            priceClone.addAll(price);
            ArrayList<Bitmap> imagesClone = new ArrayList<Bitmap>();
            imagesClone.addAll(images);
            ArrayList<String> BVClone = new ArrayList<String>();
            BVClone.addAll(BV);
            ArrayList<String> PVClone = new ArrayList<String>();
            PVClone.addAll(PV);
            ArrayList<String> CategoryClone = new ArrayList<String>();
            CategoryClone.addAll(Category);
            ArrayList<String> taxcatIdClone = new ArrayList<String>();
            taxcatIdClone.addAll(taxcatId);
            ArrayList<String> itemcodeClone = new ArrayList<String>();
            itemcodeClone.addAll(itemcode);
            ArrayList<String> inventoryClone = new ArrayList<String>();
            inventoryClone.addAll(inventory);
            ArrayList<Boolean> isSectionHeaderClone = new ArrayList<Boolean>();
            isSectionHeaderClone.addAll(isSectionHeader);
            ArrayList<String> itmCodePhpClone = new ArrayList<String>();
            itmCodePhpClone.addAll(itmCodePhpList);
            ArrayList<String> subCategoriesClone = new ArrayList<String>();
            subCategoriesClone.addAll(subCategories);
            ArrayList<String> imageURLSClone = new ArrayList<String>();
            imageURLSClone.addAll(imageURLS);
            ArrayList<String> productDescsClone = new ArrayList<String>();
            productDescsClone.addAll(productDescs);
            ArrayList<String> netContentListClone = new ArrayList<String>();
            netContentListClone.addAll(netContentList);
            ArrayList<String> mrpListClone = new ArrayList<String>();
            mrpListClone.addAll(mrpList);
            Set<String> subCat = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            Iterator<String> subCatIte = subCategories.iterator();
            while (subCatIte.hasNext()) {
                subCat.add(subCatIte.next());
            }
            clearArrayLists();
            // The set and the match below both ignore case. So "Oils" and "OILS" give one
            // header, which lists the items of both spellings.
            Iterator<String> subCatIte1 = subCat.iterator();
            while (subCatIte1.hasNext()) {
                String subCategory = subCatIte1.next();
                addItemDataToArrays(null, null, null, null, null, null, null, null, null, subCategory, true, null, null, null, null, null);
                // Scans all snapshot rows once per header, so the work grows with headers times
                // rows; items keep their filtered order within each header.
                for (int i = 0; i < subCategoriesClone.size(); i++) {
                    if (subCategory.equalsIgnoreCase(subCategoriesClone.get(i))) {
                        addItemDataToArrays(descClone.get(i), priceClone.get(i), imagesClone.get(i), BVClone.get(i), PVClone.get(i), CategoryClone.get(i),
                                taxcatIdClone.get(i), itemcodeClone.get(i), inventoryClone.get(i), subCategoriesClone.get(i), false, itmCodePhpClone.get(i),
                                productDescsClone.get(i), imageURLSClone.get(i), netContentListClone.get(i), mrpListClone.get(i));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors, true));
        }
    }

    /**
     * Empties all sixteen row lists together so they keep the same length;
     * CategoriesMenu.itemsList and the adapter are left untouched.
     */
    public void clearArrayLists() {
        try {
            this.description.clear();
            this.price.clear();
            this.images.clear();
            this.BV.clear();
            this.PV.clear();
            this.taxcatId.clear();
            this.Category.clear();
            this.itemcode.clear();
            this.inventory.clear();
            this.subCategories.clear();
            this.isSectionHeader.clear();
            this.itmCodePhpList.clear();
            this.productDescs.clear();
            this.imageURLS.clear();
            this.netContentList.clear();
            this.mrpList.clear();
        } catch (Exception ex) {
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors, true));
        }
    }

    /**
     * Back does what the logo does: it clears the rows, resets the search, syncs the
     * CategoriesMenu badge and closes this screen. Any other key returns false without calling the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearArrayLists();
            ItemsMenu.searchTextForItem = "";
            if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
                if (CategoriesMenu.itemCartCat != null) {
                    LayerDrawable icon = (LayerDrawable) CategoriesMenu.itemCartCat.getIcon();
                    setBadgeCount(ItemsMenu.this, icon, String.valueOf(StartActivity.quantMap.size()));
                }
            } else {
                if (CategoriesMenu.itemCartCat != null) {
                    LayerDrawable icon = (LayerDrawable) CategoriesMenu.itemCartCat.getIcon();
                    setBadgeCount(ItemsMenu.this, icon, String.valueOf(0));
                }
            }

            finish();
            return true;
        }
        return false;
    }

    /**
     * Fetches the item JSON off the UI thread and caches it in StartActivity.itemJson, then fills
     * the list and starts the promotions request; when the last HTTP status marks a failure, it
     * shows an error snackbar instead.
     */
    public class ItemsProvider extends AsyncTask<Void, Void, JSONObject> {

        JSONParser jsonParser;
        Context cont;
        ProgressDialog progressDialog;
        private String url;
        private JSONArray results;
        JSONObject jsonObject;

        public ItemsProvider(Context context) {
            cont = context;

        }

        @Override
        protected void onPreExecute() {
            try {
                jsonParser = new JSONParser();
                url = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.get_items_php);
                progressDialog = new ProgressDialog(cont);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.fetching_items_please_wait));
                progressDialog.show();
                if (StartActivity.itemJson == null && (1 != UtilityAndCommon.getStatusOfJsonObject(StartActivity.itemJson))) {
                    progressDialog.show();
                }
            } catch (Exception ex) {
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors, true));
                Toast.makeText(cont, "2131820759 " + errors.toString(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Reuses the cached response when it already has status 1. Otherwise it posts the form
         * fields and caches whatever comes back in StartActivity.itemJson, even a response without
         * status 1. After an exception, jsonObject keeps its earlier value, which is null on a
         * fresh task.
         */
        protected JSONObject doInBackground(Void... args) {
            try {
                if (StartActivity.itemJson != null && (1 == UtilityAndCommon.getStatusOfJsonObject(StartActivity.itemJson))) {
                    jsonObject = StartActivity.itemJson;
                } else {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("ut", StartActivity.userToken));
                    nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
                    nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
                    nameValuePairs.add(new BasicNameValuePair("id", "16"));
                    // The changed branch id is sent only when a change is flagged and that id is
                    // set; otherwise the original boId is used.
                    if (OrderActivity.isBOChanged && OrderActivity.changedBOId != null) {
                        nameValuePairs.add(new BasicNameValuePair("locationId", OrderActivity.changedBOId));
                    } else {
                        nameValuePairs.add(new BasicNameValuePair("locationId", OrderActivity.boId));
                    }
                    StartActivity.itemJson = UtilityAndCommon.postData(url, nameValuePairs);
                    jsonObject = StartActivity.itemJson;
                }
            } catch (Exception ex) {
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors, true));
                ex.printStackTrace();
            }
            return jsonObject;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            try {

                // The spinner is dismissed in its own try, so a failure there does not stop the
                // list from loading.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }
            try {
                // The row lists are filled here, on the UI thread, so they are not changed by two
                // threads at once.
                if (StartActivity.itemJson != null && (1 == UtilityAndCommon.getStatusOfJsonObject(StartActivity.itemJson))) {
                    populateItemsInMenu();
                }

                // A status of 500 or more, or one listed in RESPONSE_STATUS_CODES, shows the error
                // snackbar and skips promotions. The shared code is reset to null first so later
                // checks do not see it again. Any other status starts GetPromotions.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ItemsMenu.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    new GetPromotions(cont, relativeLayout, stringSomethingWentWrong).execute();
                }
            } catch (Exception ex) {
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors, true));
                Toast.makeText(cont, getString(R.string.error_in_showing_promotions) + errors.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
