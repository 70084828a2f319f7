/*
 * Shows a category picker as a two-column grid built from Categories.categoryLists, plus an "All"
 * button; both record the choice in StartActivity.selectedCategory and open ItemsMenu. The action
 * bar carries the branch code and a cart badge that counts the entries in StartActivity.quantMap.
 * Tapping the logo or pressing Back returns to OrderActivity and wipes the shared static cart
 * state: totals, maps, JSON and category lists. When StartActivity.total is nonzero, a yes/no
 * confirmation comes first. The cart menu item refreshes data through
 * ApplyPromotionActivity.getDatas before opening OrderItemActivity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CategoriesMenu extends AppCompatActivity {
    /**
     * Static, so it is shared across screens and outlives this activity; the reset paths below
     * clear it together with the StartActivity totals.
     */
    public static ArrayList<Item> itemsList = new ArrayList<>();
    public static ArrayList<Item> orderItemList = new ArrayList<>();

    ActionBar actionBar;
    RecyclerView catView;
    Button categ;
    CategoryRecyclerAdapter categoryRecyclerAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Public static reference to the cart menu item, reassigned every time the options menu is
     * created.
     */
    public static MenuItem itemCartCat;
    public static MenuItem menuItem;
    public static Map<String,String> categoryMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and printed, so a failure leaves the screen partly
        // built instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_categories_menu);
            actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without a parent because the action bar takes it as its custom view below,
            // in place of the standard title.
            View v = inflater.inflate(R.layout.category_white_action_bar, null);
            TextView titleText = (TextView) v.findViewById(R.id.categoryMenuTitle);
            TextView branchCode = (TextView) v.findViewById(R.id.categoryBranch);
            titleText.setText(R.string.categories);
            // The branch label is the c_branch string followed directly by
            // OrderActivity.LocationCode, with no separator added.
            branchCode.setText(getString(R.string.c_branch)+ OrderActivity.LocationCode);
            actionBar.setCustomView(v);
            actionBar.setDisplayShowCustomEnabled(true);

            ImageView imageView = (ImageView) v.findViewById(R.id.vestigeTitleLogo);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a nonzero running total asks for confirmation; with a total of 0 the
                    // reset happens at once.
                    if (StartActivity.total != 0.0f) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CategoriesMenu.this);
                        builder.setMessage(R.string.your_current_purchase_will_lost);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // OrderActivity is started first, then the shared cart state is
                                // cleared and this screen finishes. Without the clearing, the next
                                // order would start with the old totals, quantities and cached
                                // JSON.
                                startActivity(new Intent(getApplicationContext(), OrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                                itemsList.clear();
                                StartActivity.total = 0f;
                                StartActivity.totalBV = 0f;
                                StartActivity.totalPV = 0f;
                                StartActivity.quantMap.clear();
                                StartActivity.nameMap.clear();
                                StartActivity.itemJson = null;
                                OrderActivity.changedBOId = null;
                                StartActivity.categoryJson = null;
                                Categories.categoryLists.clear();
                                finish();
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });
                        builder.show();
                    } else {
                        // Same reset as the confirmed branch above, applied without asking because
                        // nothing has been added to the total.
                        startActivity(new Intent(getApplicationContext(), OrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        itemsList.clear();
                        StartActivity.total = 0f;
                        StartActivity.totalBV = 0f;
                        StartActivity.totalPV = 0f;
                        StartActivity.quantMap.clear();
                        StartActivity.nameMap.clear();
                        StartActivity.itemJson = null;
                        OrderActivity.changedBOId = null;
                        StartActivity.categoryJson = null;
                        Categories.categoryLists.clear();
                        finish();
                    }


                }
            });
            catView = (RecyclerView) findViewById(R.id.categoryMenu);

            // A vertical list manager is set here and then replaced by the grid manager inside the
            // inner try; it stays in effect only if that block fails before the grid is set.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            catView.setLayoutManager(linearLayoutManager); // set LayoutManager to RecyclerView


            categ = (Button) findViewById(R.id.categ);
            categ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoriesMenu.this, ItemsMenu.class);
                    // "All" goes both into the intent and into the shared selectedCategory, unlike
                    // the adapter's per-category clicks, which also pass a categoryName extra.
                    intent.putExtra("category", "All");
                    StartActivity.selectedCategory = "All";
                    startActivity(intent);
                }
            });
            try {
                // intializing the categoryList array
                final ArrayList<String> categoryList = new ArrayList<>(Categories.categoriesName);
                // Two spans per row; getSpanSize gives each cell either one span or the full row.
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Spans come from the size of the categoriesName copy. Position 0 and any
                        // empty list give 1. Otherwise the last cell takes both columns only when
                        // (size-1) is even. For size 5, (5-1)%2 is 0, so position 4 fills a row
                        // alone after rows 0-1 and 2-3. For size 4, (4-1)%2 is 1, so every cell
                        // takes one span.
                        return (categoryList == null || categoryList.isEmpty() || categoryList.get(0) == null || categoryList.isEmpty() || position == 0) ? 1 :
                                ((categoryList.size() - 1) % 2 == 1 && position == categoryList.size() - 1) ? 1 :
                                        (position == categoryList.size() - 1) ? 2 : 1;
                    }
                });
                // setting the layout manager to the recycler view
                catView.setLayoutManager(gridLayoutManager);
                // The shared static list is sorted in place, which needs Comparable elements. The
                // adapter then gets its own copy, so later clears of Categories.categoryLists do
                // not empty the grid on screen.
                Collections.sort(Categories.categoryLists);
                // pass the array list to the adapter constructor and
                // assign adapter to recycler view object i.e. recyclerView
                categoryRecyclerAdapter = new CategoryRecyclerAdapter(getApplicationContext(), new ArrayList<>(Categories.categoryLists));
                catView.setAdapter(categoryRecyclerAdapter);
            }catch (Exception e ){
                StringWriter error = new StringWriter();
                e.printStackTrace(new PrintWriter(error, true));
            }


        } catch (Exception ee){
            ee.printStackTrace();
        }

    }

    /**
     * Puts a count badge into the ic_badge layer of a layered menu icon. It reuses the existing
     * BadgeDrawable when that layer already holds one, so repeated calls update a single badge
     * instead of stacking new ones.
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
        // mutate() stops the layer change from altering other drawables loaded from the same
        // resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart_global, menu);
        itemCartCat =  menu.findItem(R.id.cartGlobal);
        // The cast assumes the cart icon in menu_cart_global is a LayerDrawable that contains an
        // ic_badge layer.
        LayerDrawable icon = (LayerDrawable) itemCartCat.getIcon();
        // The badge shows the number of keys in quantMap, not the sum of quantities. A null or
        // empty map shows 0.
        if(StartActivity.quantMap!=null && StartActivity.quantMap.size()>0) {
            setBadgeCount(this, icon, String.valueOf(StartActivity.quantMap.size()));
        }else
            setBadgeCount(this, icon, String.valueOf(0));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
                case R.id.cartGlobal://go to cart page
         // Either branch calls getDatas with this activity and then opens OrderItemActivity, so
         // the cart screen opens even when the cart is empty.
         if(StartActivity.quantMap!=null && StartActivity.quantMap.size() != 0 && StartActivity.total !=0.0f){
                ApplyPromotionActivity.getDatas(CategoriesMenu.this);
                startActivity(new Intent(getApplicationContext(), OrderItemActivity.class));
        }
        else {
            ApplyPromotionActivity.getDatas(CategoriesMenu.this);
            startActivity(new Intent(getApplicationContext(),OrderItemActivity.class));
        }
        }
        // Returns true for every menu id, including ones the switch does not match, so the
        // superclass never sees the selection.
        return true;
    }

    // Back key returns to the order screen, asking first if a purchase is in progress
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed here. Any other key returns false without calling the superclass
        // handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                // Mirrors the logo tap: a nonzero total asks first, otherwise the reset and return
                // to OrderActivity happen immediately.
                if (StartActivity.total != 0.0f) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CategoriesMenu.this);
                    builder.setMessage(R.string.your_current_purchase_will_lost);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(getApplicationContext(), OrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            itemsList.clear();
                            StartActivity.total = 0f;
                            StartActivity.totalBV = 0f;
                            StartActivity.totalPV = 0f;
                            StartActivity.quantMap.clear();
                            StartActivity.nameMap.clear();
                            StartActivity.itemJson = null;
                            OrderActivity.changedBOId = null;
                            StartActivity.categoryJson = null;
                            Categories.categoryLists.clear();
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
                    builder.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), OrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    itemsList.clear();
                    StartActivity.total = 0f;
                    StartActivity.totalBV = 0f;
                    StartActivity.totalPV = 0f;
                    StartActivity.quantMap.clear();
                    StartActivity.nameMap.clear();
                    StartActivity.itemJson = null;
                    OrderActivity.changedBOId = null;
                    StartActivity.categoryJson = null;
                    Categories.categoryLists.clear();
                    finish();
                }

            // Returning true also while the dialog is showing prevents the default Back handling
            // from finishing the activity before the user answers.
            return true;
        }
        return false;
    }
}
