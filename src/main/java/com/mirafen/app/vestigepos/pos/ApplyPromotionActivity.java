/*
 * Builds the current order from the shared cart maps, has a bundled web page work out which
 * promotions apply to it, and lists those promotions for the user. getDatas rebuilds the static
 * order lists, orderJsonArray and StartActivity.total from StartActivity.quantMap,
 * giftVoucherQuantMap and appliedPromotions. When StartActivity.promotionJson and
 * promotionApplicabilityJson are both cached, initPromotionView loads Promotion.html and passes
 * the order and promotion data to its getPromotions script. Otherwise the two AsyncTasks fetch the
 * missing data one after the other and then open the page. The page answers through
 * WebViewInterface.storeText, which fills applicablePromotions and promotionsIds and sets a
 * ListAdapter on promotionView. Most of this state is static and is also read or written by other
 * activities, for instance OrderItemActivity.priceView.
 */
package com.mirafen.app.vestigepos.pos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that shows the cart total and the applicable promotions; both the Proceed button and the
 * action bar logo just finish it.
 */
public class ApplyPromotionActivity extends AppCompatActivity {

    static ListAdapter adapter;
    /**
     * Adapter over applicablePromotions; replaced on every storeText callback and set to null in
     * onDestroy.
     */
    static ListAdapter promoListadapter;
    /**
     * Context of the live instance, used by static code such as getDatas and by the toasts in the
     * tasks. It is set in onCreate only after the network check, so it stays null when onCreate
     * returned early with no connection.
     */
    static Context promoActivity;
    /**
     * priceView is this screen's total label; getDatas writes totals to it, and to
     * OrderItemActivity's label, only while it is non-null.
     */
    public static TextView priceView, orderItemTxtVw;
    public static ListView promotionView, orederItemView;
    /**
     * Promotions the page reported, one map per matching catalog item, rebuilt by storeText and
     * read by isAllApplicablePromoApplied.
     */
    public static List<Map<String, String>> applicablePromotions;
    /**
     * Promotion ID for each entry of applicablePromotions, kept at the same index.
     */
    public static ArrayList<String> promotionsIds = new ArrayList<String>();
    /**
     * These five lists run in parallel: index i of each describes the same order line, in the
     * order getDatas adds them (regular items, then gift voucher items, then applied promotion
     * lines).
     */
    public static ArrayList<String> orderItmCodes = new ArrayList<String>();
    public static ArrayList<String> orderItmPrices = new ArrayList<String>();
    public static ArrayList<String> orderItmNames = new ArrayList<String>();
    public static ArrayList<String> orderItmQtys = new ArrayList<String>();
    public static ArrayList<Bitmap> orderItmImages = new ArrayList<Bitmap>();
    /**
     * Order lines sent to the promotion script; getDatas assigns a new array on each call, so a
     * reference taken earlier keeps the old lines.
     */
    public static JSONArray orderJsonArray = new JSONArray();
    /**
     * When true, onResume clears the applied promotions, rebuilds the order and reruns the
     * promotion page, then resets it to false.
     */
    public static Boolean isAmountChangeinGift = false;
    public Button useGiftVoucherBtn;
    ActionBar actionBar;
    /**
     * Lets onCreate and the two fetch tasks open the promotion page at most once per instance;
     * onResume calls initPromotionView without checking it.
     */
    Boolean isPromoCalled = true;

    @BindView(R.id.layOut_promotion)
    RelativeLayout relativeLayout;

    @BindView(R.id.relative_apply_promotion_elements)
    RelativeLayout relativeLayoutPromotions;

    @BindView(R.id.text_error_message)
    TextView textErrorMessage;

    @BindString(R.string.no_internet_message)
    String stringNoInternet;

    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    public Button proceedBtn;

    /**
     * Sets up the custom action bar, then stops early without a network connection. Otherwise it
     * shows the stored total, rebuilds the order and either opens the promotion page or starts
     * fetching the missing promotion data. Any exception during setup is shown as a long toast
     * with its stack trace.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_applypromotion);
            ButterKnife.bind(ApplyPromotionActivity.this);
            actionBar = getSupportActionBar();
            // The title is replaced by the customwhite_actionbar layout on a white background, and
            // its logo image acts as a close button.
            ColorDrawable colorDrawable
                    = new ColorDrawable(Color.parseColor("#FFFFFF"));
            actionBar.setBackgroundDrawable(colorDrawable);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.customwhite_actionbar, null);
            TextView categoryMenuTitle = view.findViewById(R.id.categoryMenuTitle);
            categoryMenuTitle.setText(getString(R.string.apply_promotions));
            actionBar.setCustomView(view);
            actionBar.setDisplayShowCustomEnabled(true);

            ImageView cartButton = view.findViewById(R.id.vestigeTitleLogo);
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            // Returning here leaves promoActivity, priceView and both button listeners unset, so
            // only the action bar logo is wired up.
            if (!ConnectionDetector.isNetworkAvailable(ApplyPromotionActivity.this)) {

                SnackBarFactory.showNoInternetSnackBar(this, relativeLayout, stringNoInternet);

                return;
            }

            promoActivity = this;

            priceView = ((TextView) findViewById(R.id.ttlCost_afterPromo));
            // Shows the total stored before getDatas runs; because priceView is already set,
            // getDatas then rewrites this label with the recomputed total. "%.02f" gives two
            // decimals, so 1234.5 shows as 1234.50.
            priceView.setText("  " + getString(R.string.total_) + " " + getString(R.string.Rs) + String.format("%.02f", StartActivity.total));

            promotionView = ((ListView) findViewById(R.id.promotionListView));

            orderItmPrices.clear();
            orderItmNames.clear();
            orderItmQtys.clear();
            orderItmImages.clear();
            orderItmCodes.clear();
            getDatas(this);
            // With both datasets cached no request is made. Otherwise the applicability fetch runs
            // first and itself starts GetRunningPromotions if promotionJson is still missing;
            // GetRunningPromotions runs directly only when applicability data is cached but
            // promotions are not.
            if (StartActivity.promotionJson != null && StartActivity.promotionApplicabilityJson != null) {
                if (isPromoCalled) {
                    initPromotionView();
                    isPromoCalled = false;
                }
            } else {
                if (StartActivity.promotionApplicabilityJson == null) {
                    new GetRunningPromotionApplicabilityItems(ApplyPromotionActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (StartActivity.promotionJson == null) {
                    new GetRunningPromotions(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            // Opens ApplyGiftVoucherActivity; when this screen resumes, onResume recomputes only
            // if isAmountChangeinGift has been set in the meantime.
            useGiftVoucherBtn = (Button) findViewById(R.id.btn_promousegv);
            useGiftVoucherBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(ApplyPromotionActivity.this, ApplyGiftVoucherActivity.class);
                    startActivity(in);
                }
            });

            ((Button) findViewById(R.id.btn_promoProceed)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            Toast.makeText(this, "Error in getting promotions \n" + sw.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Recomputes the whole order from the static cart maps. It resets the five lists,
     * StartActivity.total and orderJsonArray, then appends regular items, gift voucher items and
     * applied promotion lines, numbering lines from 1 across all three. Cart entries with no match
     * in CategoriesMenu.itemsList add nothing. An exception stops the rebuild partway, leaving
     * only the lines added so far, and shows a toast only when promoActivity is set.
     */
    public static void getDatas(Context cntext) {
        try {

            orderItmPrices.clear();
            orderItmNames.clear();
            orderItmQtys.clear();
            orderItmImages.clear();
            orderItmCodes.clear();
            // The total restarts from zero so that repeated calls do not count the same lines
            // twice.
            StartActivity.total = 0;
            orderJsonArray = new JSONArray();

            int loopCount = 1;

            if (StartActivity.quantMap.keySet() != null && StartActivity.quantMap.keySet().size() > 0) {

                for (String itmCode : StartActivity.quantMap.keySet()) {

                    // Linear search of the catalog for the cart code; only items of type 1 count
                    // as regular items here.
                    for (Item item : CategoriesMenu.itemsList) {
                        String id = item.getItemCode();

                        if (itmCode.equals(id) && item.getItemType() == 1) {
                            // Line total is unit price times quantity: price 150.0 with quantity 3
                            // gives 450.0, listed as the Rs string followed by 450.00.
                            float itemTotal = item.getPrice() * StartActivity.quantMap.get(id);
                            StartActivity.total += itemTotal;

                            orderItmPrices.add(cntext.getString(R.string.Rs) + String.format("%.2f", itemTotal));

                            orderItmNames.add(item.getDisplayName().toString());

                            orderItmQtys.add(StartActivity.quantMap.get(id).toString());
                            orderItmImages.add(item.getItemImage());

                            orderItmCodes.add(id.toString());
                            String isPromoParticipation = "";
                            isPromoParticipation = String.valueOf(item.getPromoParticipation());

                            // The boolean participation flag is sent to the order JSON as "1" or
                            // "0".
                            isPromoParticipation = (item.getPromoParticipation()) ? "1" : "0";

                            itmCode = (itmCode == null || itmCode.isEmpty()) ? "" : itmCode;
                            // The 26 positional arguments line up with the gift voucher and
                            // promotion calls below. Regular lines leave positions 5 to 8, which
                            // promotion lines use for discount, ID, type and name, as zero or
                            // empty, and pass "0" as the 18th argument where the other two kinds
                            // pass "1".
                            JSONObject file = UtilityAndCommon.getOrderJsonObject(itmCode.toString(), String.valueOf(loopCount), String.valueOf(item.getPv(item)), "0",
                                    "0", "", "", "", isPromoParticipation,
                                    item.getCategoryName(), "", String.valueOf(item.getBv(item)),
                                    "", "1", StartActivity.quantMap.get(id).toString(), item.getDisplayName(), Float.toString(itemTotal), "0", Float.toString(item.getPrice()), "",
                                    "1", "", "", "", "0", "");
                            loopCount = loopCount + 1;
                            orderJsonArray.put(file);
                            // The break stops at the first catalog match, so each cart code yields
                            // at most one order line.
                            break;
                        }
                    }
                }
            }
            if (StartActivity.giftVoucherQuantMap.keySet() != null && StartActivity.giftVoucherQuantMap.keySet().size() > 0) {

                // keys are "<voucher code>@#<item code>"
                for (String gvKey : StartActivity.giftVoucherQuantMap.keySet()) {
                    // Splits at the first "@#", so the key V1@#I9 gives voucher code V1 and item
                    // code I9. A key without the separator makes indexOf return -1, substring
                    // throws, and the catch ends the rebuild.
                    String voucherCode = gvKey.substring(0, gvKey.indexOf("@#"));
                    String itmCode = gvKey.substring(gvKey.indexOf("@#") + 2);

                    for (Item item : CategoriesMenu.itemsList) {
                        String id = item.getItemCode();

                        // A voucher line needs item type 2 and must match both the item code and
                        // the voucher code, ignoring case.
                        if (itmCode.equalsIgnoreCase(id) && item.getItemType() == 2 && voucherCode.equalsIgnoreCase(item.getGVCode())) {
                            float itemTotal = item.getPrice() * StartActivity.giftVoucherQuantMap.get(gvKey);
                            StartActivity.total += itemTotal;

                            // Here the listed price is the unformatted unit price while the total
                            // still adds price times quantity: price 500.0 with quantity 2 lists
                            // the Rs string followed by 500.0 and adds 1000.0.
                            orderItmPrices.add(cntext.getString(R.string.Rs) + item.getPrice());

                            orderItmNames.add(item.getDisplayName());
                            orderItmQtys.add(StartActivity.giftVoucherQuantMap.get(gvKey).toString());
                            orderItmImages.add(item.getItemImage());
                            orderItmCodes.add(id.toString());

                            String isPromoParticipation = "";
                            isPromoParticipation = String.valueOf(item.getPromoParticipation());

                            isPromoParticipation = (item.getPromoParticipation()) ? "1" : "0";

                            // Voucher lines pass "1" as the 18th argument, and the voucher code,
                            // serial number and minimum amount in positions 20, 22 and 25.
                            JSONObject file = UtilityAndCommon.getOrderJsonObject(id.toString(), String.valueOf(loopCount), String.valueOf(item.getPv(item)), "0",
                                    "0", "", "", "", isPromoParticipation,
                                    item.getCategoryName(), "", String.valueOf(item.getBv(item)),
                                    "", "1", StartActivity.giftVoucherQuantMap.get(gvKey).toString(), item.getDisplayName(), Float.toString(itemTotal), "1", Float.toString(item.getPrice()), item.getGVCode(),
                                    "1", item.getGvSerialNo(), "", "", Float.toString(item.getGvMinAmt()), "");
                            loopCount = loopCount + 1;
                            orderJsonArray.put(file);
                            break;
                        }
                    }
                }
            }

            // Each applied promotion map, with the keys storeText writes into
            // applicablePromotions, becomes one order line charged at promotionValue per unit.
            if (StartActivity.appliedPromotions.size() > 0) {
                for (Map<String, String> promotionMap : StartActivity.appliedPromotions) {
                    String itemId = promotionMap.get("promoItmCode");
                    // For promotionValue 10 and promoItemQty 2, custPromoPrice is 20.0; it is
                    // added to the total and listed as the Rs string followed by 20.0.
                    float custPromoPrice = Float.parseFloat(promotionMap.get("promotionValue")) * Float.parseFloat(promotionMap.get("promoItemQty"));
                    float promotionVal = Float.parseFloat(promotionMap.get("promotionValue"));
                    Bitmap image = null;
                    // Falls back to a bundled drawable when no image is cached. This uses
                    // the context passed to getDatas.
                    if (MainActivity.itmImageMap.containsKey(itemId)) {
                        image = MainActivity.itmImageMap.get(itemId);
                    } else {
                        BitmapDrawable drawable = (BitmapDrawable) cntext.getResources().getDrawable(R.drawable.vestige);
                        image = drawable.getBitmap();
                    }

                    StartActivity.total += custPromoPrice;

                    orderItmPrices.add(cntext.getString(R.string.Rs) + custPromoPrice);

                    orderItmNames.add(promotionMap.get("promoItmName"));
                    orderItmQtys.add(promotionMap.get("promoItemQty").toString());
                    orderItmImages.add(image);
                    orderItmCodes.add(itemId);
                    Boolean pv = "true".equalsIgnoreCase(promotionMap.get("isPromoParticipation").toString());

                    Float promoItemPrice = Float.parseFloat(promotionMap.get("ItemPrice"));

                    String itemPv = "0";
                    String itemBv = "0";
                    // Discount is ItemPrice times quantity minus promotionValue times quantity:
                    // ItemPrice 100, promotionValue 10 and quantity 2 give 200 - 20 = 180.0.
                    String discount = Float.toString((Float.parseFloat(promotionMap.get("ItemPrice")) * Float.parseFloat(promotionMap.get("promoItemQty"))) - (promotionVal * Float.parseFloat(promotionMap.get("promoItemQty"))));
                    // PV and BV stay "0" unless promotionValue is above 1; then each is scaled by
                    // promotionValue / ItemPrice, so value 50 on price 100 with PV 8 gives 4.0.
                    if (promotionVal > 1.0) {
                        String pV = promotionMap.get("itemPv");
                        itemPv = String.valueOf((promotionVal / Float.parseFloat(promotionMap.get("ItemPrice"))) * Float.parseFloat(pV));

                        String bv = promotionMap.get("itemBv");
                        itemBv = String.valueOf((promotionVal / Float.parseFloat(promotionMap.get("ItemPrice"))) * Float.parseFloat(bv));
                    }

                    // Promotion lines carry the discount, promotion ID, type and name in positions
                    // 5 to 8, "1" as the 18th argument, and the buy-quantity range in positions 23
                    // and 24.
                    JSONObject file = UtilityAndCommon.getOrderJsonObject(itemId, String.valueOf(loopCount), itemPv, "0", discount, promotionMap.get("promotionID"),
                            promotionMap.get("promotionType"), promotionMap.get("promoName"), promotionMap.get("isPromoParticipation"),
                            promotionMap.get("itmCategoryName"), "", itemBv, "", "1", promotionMap.get("promoItemQty"), promotionMap.get("itmDisplayName"),
                            Float.toString(custPromoPrice), "1", promotionMap.get("ItemPrice"), "", "1", "", promotionMap.get("PTBuyQtyFrom"), promotionMap.get("PTBuyQtyTo"), "0", "");
                    loopCount = loopCount + 1;
                    orderJsonArray.put(file);

                }
            }

            // Labels are updated only while priceView is set, so a call after onDestroy rebuilds
            // the data without touching any view.
            if (priceView != null) {
                priceView.setText("  Total : " + cntext.getString(R.string.Rs) + String.format("%.02f", StartActivity.total));

                if (OrderItemActivity.priceView != null)
                    OrderItemActivity.priceView.setText("  Total : " + cntext.getString(R.string.Rs) + String.format("%.02f", StartActivity.total));
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            if (promoActivity != null)
                Toast.makeText(promoActivity, "Error in creating orders \n" + sw.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when the applied and the applicable promotions agree on whether a promotion of
     * type "1" is present, meaning both have one or neither does. For example, an applicable type
     * "1" promotion that has not been applied gives false. An exception gives false after a toast.
     */
    public Boolean isAllApplicablePromoApplied() {
        Boolean isExists = false;
        Double allApplicablePromos = 0.0;
        try {
            Boolean isInstantPromoPresent = false;
            Boolean isApplicableInstantPromoPresent = false;
            if (StartActivity.appliedPromotions != null && StartActivity.appliedPromotions.size() > 0) {
                for (Map<String, String> promo : StartActivity.appliedPromotions) {
                    if ("1".equalsIgnoreCase(promo.get("promotionType"))) {
                        isInstantPromoPresent = true;
                    }
                }
            }
            if (ApplyPromotionActivity.applicablePromotions != null && ApplyPromotionActivity.applicablePromotions.size() > 0) {
                for (Map<String, String> promo : ApplyPromotionActivity.applicablePromotions) {
                    if ("1".equalsIgnoreCase(promo.get("promotionType"))) {
                        isApplicableInstantPromoPresent = true;
                    }
                }
            }

            if (isInstantPromoPresent == isApplicableInstantPromoPresent) {
                isExists = true;
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            Toast.makeText(this, "Error in check promotions \n" + sw.toString(), Toast.LENGTH_LONG).show();
        }
        return isExists;
    }

    /**
     * Loads the bundled Promotion.html with JavaScript enabled; when the page finishes, its
     * getPromotions script receives the order and promotion data and answers through the bridge
     * object registered below. Each call installs a new client and reloads the page, which is how
     * onResume recomputes the promotions.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initPromotionView() {
        try {
            WebView myWebView = (WebView) findViewById(R.id.promotion_webview);
            WebSettings webSettings = myWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            myWebView.setWebViewClient(new WebViewClient() {
                ProgressDialog progressDialog;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // A new spinner dialog is shown on each page start and kept in this field so
                    // onPageFinished can dismiss it.
                    progressDialog = new ProgressDialog(ApplyPromotionActivity.this);
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage("Wait getting running schemes...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressDialog.dismiss();

                    try {

                        // PromotionApplicability is read from the first entry of
                        // OrderActivity.distributorJson.
                        String promotionApplicability = OrderActivity.distributorJson.getJSONObject(0).getString("PromotionApplicability");
                        // Every argument is passed as a quoted and escaped script string. The
                        // last argument is always '-1'. This needs promotionJson and
                        // promotionApplicabilityJson to be non-null and at least one distributor
                        // entry; otherwise the catch shows a toast and no promotions are computed.
                        view.loadUrl("javascript:getPromotions(" + JSONObject.quote(orderJsonArray.toString()) + "," + JSONObject.quote(StartActivity.promotionJson.toString()) + "," + JSONObject.quote(promotionApplicability) + "," + JSONObject.quote(StartActivity.promotionApplicabilityJson.toString()) + ",'-1')");
                    } catch (Exception e) {
                        e.printStackTrace();
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw, true));
                        Toast.makeText(ApplyPromotionActivity.this, "Error occurred while displaying promotion. \n" + sw.toString(), Toast.LENGTH_LONG).show();
                    }

                }

                // A failed page load only shows a short toast; nothing is retried.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(ApplyPromotionActivity.this, "Server error occurred while getting promotion.Try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
            });

            myWebView.loadUrl("file:///android_asset/Promotion.html");
            // The bridge is visible to page scripts as the global object Android, with storeText
            // as its only method.
            myWebView.addJavascriptInterface(new WebViewInterface(this), "Android");
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            Toast.makeText(this, "Error in displaying promotions \n" + sw.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on every return to the screen and also right after onCreate. It recomputes only when
     * isAmountChangeinGift is set, and clears StartActivity.appliedPromotions first so the rebuilt
     * order has no promotion lines before the page runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isAmountChangeinGift) {
                StartActivity.appliedPromotions.clear();
                getDatas(this);
                initPromotionView();
                isAmountChangeinGift = false;
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            if (promoActivity != null)
                Toast.makeText(promoActivity, "Error in resuming promotion page \n" + sw.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static references are cleared only if they still point at this instance, so a newer instance
     * created before this one is destroyed keeps its views.
     */
    @Override
    protected void onDestroy() {
        if (promoActivity == this) {
            promoActivity = null;
            priceView = null;
            promotionView = null;
            promoListadapter = null;
        }
        super.onDestroy();
    }

    /**
     * Back writes the current total to OrderItemActivity's label and finishes. If that label is
     * null the call throws before finish, the exception is only printed, and the key is still
     * consumed. Other keys return false and are left to the rest of the key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                OrderItemActivity.priceView.setText("  Total : " + getString(R.string.Rs) + String.format("%.02f", StartActivity.total));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a Session Timeout dialog with the server's message. Its Ok button empties
     * MainActivity.sharedPreferences through clear, then opens MainActivity with NEW_TASK and
     * CLEAR_TASK, which discards the existing back stack including this screen.
     */
    private void sessionTimeOut(final Context con, String message) {


        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(con);

            builder.setTitle("Session Timeout");

            builder.setMessage(message);
            builder.setPositiveButton("Ok",

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                            editor.remove("username");
                            editor.remove("password");
                            editor.remove("ut");
                            editor.clear();
                            editor.apply();
                            Intent local = new Intent(con, MainActivity.class);
                            local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            con.startActivity(local);
                        }
                    });

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the running promotions for the selected location into StartActivity.promotionJson,
     * then opens the promotion page if the applicability data is also present. userToken and
     * distriButorId are copied when the task object is created, not when it runs.
     */
    public class GetRunningPromotions extends AsyncTask<Void, Void, JSONObject> {
        InputStream inputStream;
        String url;
        JSONObject jObj;
        String json;
        JSONParser jsonParser = new JSONParser();
        String userToken = StartActivity.userToken;
        ProgressDialog progressDialog;
        String distriButorId = OrderActivity.distributorId;
        Context context;

        public GetRunningPromotions(Context ctx) {
            context = ctx;

        }

        @Override
        protected void onPreExecute() {
            try {
                // The URL is the base URL followed by the applicablePromotion_php string resource.
                url = UtilityAndCommon.getBaseUrl() + context.getString(R.string.applicablePromotion_php);
                progressDialog = new ProgressDialog(ApplyPromotionActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Getting running schemes...");

                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", MainActivity.userName));
                params.add(new BasicNameValuePair("ut", userToken));
                params.add(new BasicNameValuePair("source", "mobile"));
                params.add(new BasicNameValuePair("id", "getPromotionid"));
                // The location sent is OrderActivity.changedBOId when OrderActivity.isBOChanged is
                // set, otherwise OrderActivity.boId.
                if (OrderActivity.isBOChanged) {
                    params.add(new BasicNameValuePair("locationId", OrderActivity.changedBOId));
                } else {
                    params.add(new BasicNameValuePair("locationId", OrderActivity.boId));
                }
                // An exception here is swallowed and leaves jObj null, which is what onPostExecute
                // then receives.
                jObj = UtilityAndCommon.postData(url, params);

            } catch (Exception e) {
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception dlgEx) {
                    Log.e("Exception in Dialog", dlgEx.getMessage(), dlgEx);
                }
                Boolean isErrorPage = false;
                int status = UtilityAndCommon.getStatusOfJsonObject(result);
                // Server errors are judged from the static
                // CommonConstants.HTTP_RESPONSE_STATUS_CODE: 500 and above, or any code in
                // RESPONSE_STATUS_CODES, counts. The code is reset to null here so a later check
                // does not see it again.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    isErrorPage = true;
                    SnackBarFactory.createSnackBar(ApplyPromotionActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {


                    // Status 1 stores the results only when they are non-null; otherwise
                    // promotionJson keeps whatever it held before.
                    if (status == 1) {
                        if (UtilityAndCommon.getResultsOfJsonObject(result) != null)
                            StartActivity.promotionJson = UtilityAndCommon.getResultsOfJsonObject(result);

                    } else if (status == 8) {
                        // session timed out
                        String message = "";
                        try {
                            if (UtilityAndCommon.getResultsOfJsonObject(result) != null) {
                                message = UtilityAndCommon.getResultsOfJsonObject(result).toString();

                                // Strips two characters from each end of the results text, so
                                // ["Session expired"] becomes Session expired. Results shorter
                                // than four characters give an empty message.
                                message = message.length() >= 4 ? message.substring(2, message.length() - 2) : "";
                            }
                            sessionTimeOut(context, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other status shows the description carried in the response.
                        Toast.makeText(ApplyPromotionActivity.this, UtilityAndCommon.getJsonObjDescription(result), Toast.LENGTH_LONG).show();
                    }
                }

                if (isErrorPage) {
                    Log.e("Error Page Response", "Error page");
                } else {
                    // After a session timeout or any other status without data, promotionJson is
                    // still null, so this toast also appears in those cases.
                    if (StartActivity.promotionJson != null && StartActivity.promotionApplicabilityJson != null) {
                        if (isPromoCalled) {
                            initPromotionView();
                            isPromoCalled = false;
                        }
                    } else {

                        Toast.makeText(ApplyPromotionActivity.this, "Something went wrong while getting promotions \nTry again later.", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                if (promoActivity != null)
                    Toast.makeText(promoActivity, "Error in manipulating promotion data.  \n" + sw.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the promotion applicability items into StartActivity.promotionApplicabilityJson. On
     * success it either opens the promotion page or, while promotionJson is still missing, starts
     * GetRunningPromotions, so onCreate's two fetches run one after the other.
     */
    public class GetRunningPromotionApplicabilityItems extends AsyncTask<Void, Void, JSONObject> {
        InputStream inputStream;
        String url;
        JSONObject jObj;
        String json;
        String userToken = StartActivity.userToken;
        ProgressDialog progressDialog;
        String distriButorId = OrderActivity.distributorId;
        Context context;

        public GetRunningPromotionApplicabilityItems(Context ctx) {
            context = ctx;

        }

        @Override
        protected void onPreExecute() {
            url = UtilityAndCommon.getBaseUrl() + context.getString(R.string.getMerchHeirarchyItem_php);
            progressDialog = new ProgressDialog(ApplyPromotionActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Getting running schemes...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", MainActivity.userName));
                params.add(new BasicNameValuePair("ut", userToken));
                params.add(new BasicNameValuePair("source", "mobile"));
                params.add(new BasicNameValuePair("id", "getMerchHeirarchyItem"));
                // doInBackground runs off the UI thread, so request failures are toasted through
                // runOnUiThread; jObj then stays null for onPostExecute.
                try {
                    jObj = UtilityAndCommon.postData(url, params);

                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    final String infoMsg = "Error in getting promotions info \n" + sw.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ApplyPromotionActivity.this, infoMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                final String itemsMsg = "Error in getting promotion ApplicabilityItems \n" + sw.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (promoActivity != null)
                            Toast.makeText(promoActivity, itemsMsg, Toast.LENGTH_LONG).show();
                    }
                });
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {

                progressDialog.dismiss();
                int status = UtilityAndCommon.getStatusOfJsonObject(result);
                Boolean isErrorPage = false;
                // Same server-error check and reset as in GetRunningPromotions.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ApplyPromotionActivity.this, relativeLayout, stringSomethingWentWrong);
                    isErrorPage = true;
                } else {
                    // Status 1 stores the results only when they are non-null.
                    if (status == 1) {
                        if (UtilityAndCommon.getResultsOfJsonObject(result) != null)
                            StartActivity.promotionApplicabilityJson = UtilityAndCommon.getResultsOfJsonObject(result);

                    } else if (status == 8) {
                        // session timed out
                        String message = "";
                        try {
                            if (UtilityAndCommon.getResultsOfJsonObject(result) != null) {
                                message = UtilityAndCommon.getResultsOfJsonObject(result).toString();

                                // Same trimming as in GetRunningPromotions: two characters off
                                // each end, and text shorter than four characters gives an empty
                                // message.
                                message = message.length() >= 4 ? message.substring(2, message.length() - 2) : "";
                            }
                            sessionTimeOut(context, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ApplyPromotionActivity.this, UtilityAndCommon.getJsonObjDescription(result), Toast.LENGTH_LONG).show();
                    }
                }
                if (isErrorPage) {
                    Log.e("Error Response Page", "Error Page Redirected");
                } else {
                    // This chaining is the only place here that starts GetRunningPromotions after
                    // a successful applicability fetch.
                    if (StartActivity.promotionApplicabilityJson != null) {
                        if (StartActivity.promotionJson != null) {
                            if (isPromoCalled) {
                                initPromotionView();
                                isPromoCalled = false;
                            }
                        } else {
                            new GetRunningPromotions(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {

                        Toast.makeText(ApplyPromotionActivity.this, "Something went wrong while getting promotions \nTry again later.", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                if (promoActivity != null)
                    Toast.makeText(promoActivity, "Error in getting promotion ApplicabilityItems \n" + sw.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Bridge object the promotion page calls. Methods marked with JavascriptInterface run on a
     * WebView background thread, which is why storeText hands the adapter update to the UI thread.
     */
    public class WebViewInterface {
        Context mContext;

        WebViewInterface(Context c) {

            mContext = c;
        }

        /**
         * Parses the page's result, a JSON object whose values are arrays of promotions. Each
         * promotion is matched to rows of StartActivity.itemJson by promotionItemID against Id,
         * ignoring case, and each match adds one map to applicablePromotions and its promotionID
         * to promotionsIds. A promotion can therefore yield several entries, or none if no row
         * matches.
         */
        @JavascriptInterface
        public void storeText(String data) {
            // A fresh list is assigned before parsing, so after an exception the adapter is not
            // rebuilt and the list holds only the entries parsed before the failure.
            applicablePromotions = new ArrayList<Map<String, String>>();
            promotionsIds.clear();
            Map<String, String> applicablePromotionsMap;
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> keys = jsonObject.keys();

                // An empty result object reaches both this toast and the one after the loop,
                // because isPromoApplicable stays false.
                if (jsonObject.length() <= 0) {
                    Toast.makeText(promoActivity, "No applicable schemes found.", Toast.LENGTH_SHORT).show();
                }
                Boolean isPromoApplicable = false;
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray promotions = jsonObject.getJSONArray(key);
                    // A key counts as applicable when its array is non-empty, even if none of its
                    // promotions matches a catalog row.
                    if (promotions.length() > 0) {
                        isPromoApplicable = true;
                    }
                    // The catalog array is read again from StartActivity.itemJson for every key of
                    // the result.
                    JSONArray itemJson = UtilityAndCommon.getResultsOfJsonObject(StartActivity.itemJson);
                    for (int i = 0; i < itemJson.length(); i++) {
                        JSONObject business = itemJson.getJSONObject(i);

                        for (int j = 0; j < promotions.length(); j++) {
                            JSONObject promo = promotions.getJSONObject(j);
                            String itmCode = business.getString("Id");

                            if (promo.getString("promotionItemID").equalsIgnoreCase(itmCode)) {
                                applicablePromotionsMap = new HashMap<>();
                                applicablePromotionsMap.put("promoName", promo.getString("promotionName"));
                                // The listed name is the promotion item ID, a hyphen and the
                                // catalog DisplayName, so item I9 named Soap is listed as I9-Soap.
                                applicablePromotionsMap.put("promoItmName", promo.getString("promotionItemID") + "-" + business.getString("DisplayName"));
                                applicablePromotionsMap.put("promoItemQty", promo.getString("promotionQty"));
                                applicablePromotionsMap.put("promoItmCode", promo.getString("promotionItemID"));
                                applicablePromotionsMap.put("promotionID", promo.getString("promotionID"));
                                applicablePromotionsMap.put("promotionType", promo.getString("promotionType"));
                                applicablePromotionsMap.put("ItemPrice", business.getString("ItemPrice"));
                                applicablePromotionsMap.put("taxCategoryId", business.getString("TaxCategoryId"));
                                applicablePromotionsMap.put("promotionValue", promo.getString("promotionValue"));

                                // The catalog's CategoryName is looked up in
                                // CategoriesMenu.categoryMap before it is stored.
                                String categoryName = CategoriesMenu.categoryMap.get(business.getString("CategoryName"));
                                applicablePromotionsMap.put("itmDisplayName", business.getString("MPOS_ProductShortName"));
                                applicablePromotionsMap.put("itmCategoryName", categoryName);

                                applicablePromotionsMap.put("isPromoParticipation", business.getString("PromotionParticipation"));
                                applicablePromotionsMap.put("itemBv", business.getString("BV"));
                                applicablePromotionsMap.put("itemPv", business.getString("PV"));
                                String ptBuyQtyFrom = "";
                                String ptBuyQtyTo = "";
                                // Buy-quantity bounds are read only for promotionType "1"; other
                                // types store empty strings, which getDatas passes into the order
                                // line unchanged.
                                if ("1".equalsIgnoreCase(promo.getString("promotionType"))) {
                                    ptBuyQtyFrom = promo.getString("PTBuyQtyFrom");
                                    ptBuyQtyTo = promo.getString("PTBuyQtyTo");
                                }
                                applicablePromotionsMap.put("PTBuyQtyFrom", ptBuyQtyFrom);
                                applicablePromotionsMap.put("PTBuyQtyTo", ptBuyQtyTo);
                                promotionsIds.add(promo.getString("promotionID"));
                                applicablePromotions.add(applicablePromotionsMap);
                            }
                        }
                    }

                }

                if (!isPromoApplicable) {
                    Toast.makeText(promoActivity, "No applicable schemes found.", Toast.LENGTH_SHORT).show();
                }
                // The adapter is rebuilt from the new lists and set on promotionView on the UI
                // thread.
                ApplyPromotionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promoListadapter = new ListAdapter(promoActivity, applicablePromotions, promotionsIds, ApplyPromotionActivity.this);
                        promotionView.setAdapter(promoListadapter);
                    }
                });

            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                if (promoActivity != null)
                    Toast.makeText(promoActivity, "Error in calculating promotions \n" + sw.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
