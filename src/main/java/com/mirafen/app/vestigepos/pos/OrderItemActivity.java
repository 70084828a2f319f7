/*
 * Runs the shopping-cart screen. It reads cart state kept in static fields of StartActivity,
 * OrderActivity and ApplyPromotionActivity, lists the order items, shows the PV and money totals,
 * and allows payment only when the cart has items and the promotion check passes. For a non-empty
 * cart it makes sure two promotion payloads are loaded, the applicability items and the running
 * promotions. Missing payloads are fetched by a chain of AsyncTasks that ends in
 * initPromotionView. That method loads a local HTML page, passes it the order and promotion JSON,
 * and receives the applicable promotions back through storeText. Leaving a non-empty cart by the
 * back key, the title image or home asks for confirmation, then clears applied promotions, gift
 * vouchers and the order-item lists before finishing.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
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

public class OrderItemActivity extends AppCompatActivity implements com.mirafen.app.vestigepos.pos.Constants {

	TextView menuItem;
	/**
	 * Public and static; assigned in onCreate only on the online path, so before an online
	 * onCreate it is null and otherwise points at the latest such instance's view.
	 */
	public static TextView priceView;
	private ListAdapter adapter;
	public Button proceedBtn;
	/**
	 * Static like priceView and assigned only when the network is available; it holds the list
	 * view the cart adapter is attached to.
	 */
	public static ListView OrderItemOdrItmListVw;
	public static TextView promotionalOtherView;
	/**
	 * Latest instance that passed the online branch of onCreate; background callbacks, storeText
	 * and onResume use it as the Toast or adapter context, and it is null until an online onCreate
	 * has run.
	 */
	static Context promoActivity;
	/**
	 * Starts true and is set false after the first initPromotionView started from onCreate or
	 * either task, so the loading chain opens the promotion page at most once per instance;
	 * onResume calls initPromotionView without checking it.
	 */
	Boolean isPromoCalled = true;
	@BindView(R.id.relative_root)
	RelativeLayout relativeLayout;
	@BindString(R.string.no_internet_message)
	String stringNoInternet;
	@BindView(R.id.text_total_pv)
	TextView textTotalPv;
	@BindString(R.string.something_went_wrong)
	String stringSomethingWentWrong;

	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_item);
		ButterKnife.bind(this);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		View view = LayoutInflater.from(this).inflate(R.layout.ordercart_white_actionbar,
				null);
		TextView title = (TextView) view.findViewById(R.id.categoryMenuTitle);
		title.setText(R.string.shopping_cart);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		// Formats the PV total with two decimals inside an xx-small HTML tag for Html.fromHtml;
		// for example, a totalPV of 12.5 shows as 12.50 after the pv_ label.
		textTotalPv.setText(Html.fromHtml(String.format("<xx-small>%s%s</xx-small>",
				getString(R.string.pv_),
				String.format("%.02f", StartActivity.totalPV))));

		// Offline, only the snackbar is shown; the listeners, adapter, totals and promotion
		// loading below are never set up, so adapter stays null and the buttons keep no click
		// handlers.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			SnackBarFactory.showNoInternetSnackBar(this, relativeLayout, stringNoInternet);
		} else {
			//back and title
			ImageView backImageView = (ImageView) view.findViewById(R.id.vestigeTitleLogo);
			//display pv price
			menuItem = (TextView) view.findViewById(R.id.orderPVBV);
			TextView branchView = view.findViewById(R.id.categoryBranch);
			// The branch label is the c_branch string followed directly by
			// OrderActivity.LocationCode, with no separator added here.
			String branchCode = String.format("%s%s", getString(R.string.c_branch),
					OrderActivity.LocationCode);
			branchView.setText(branchCode);
			menuItem.setText(String.format("%s %s", getString(R.string.pv_),
					String.format("%.02f", StartActivity.totalPV)));

			//back and logo for actionbar
			backImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Confirmation appears only when quantMap holds items; a null or empty
						// cart finishes straight away because there is nothing to lose.
						if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									OrderItemActivity.this);
							alert.setMessage(
									R.string.your_promotions_and_gift_vouchers_will_be_removed);
							alert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// OK clears the gift voucher maps and applied promotions and
									// runs getDatas. Only then are the five parallel order-item
									// lists that the adapter reads emptied, so the next visit to
									// the cart starts without promotions or vouchers.
									StartActivity.giftVoucherQuantMap.clear();
									StartActivity.giftVoucherNameMap.clear();
									StartActivity.appliedPromotions.clear();
									StartActivity.giftVoucherQuantMap.clear();
									StartActivity.giftVoucherNameMap.clear();
									ApplyPromotionActivity.getDatas(OrderItemActivity.this);
									ApplyPromotionActivity.orderItmCodes.clear();
									ApplyPromotionActivity.orderItmImages.clear();
									ApplyPromotionActivity.orderItmNames.clear();
									ApplyPromotionActivity.orderItmPrices.clear();
									ApplyPromotionActivity.orderItmQtys.clear();
									// usedGiftVouchers can be null, so it is cleared only when it
									// exists.
									if (ApplyGiftVoucherActivity.usedGiftVouchers != null) {
										ApplyGiftVoucherActivity.usedGiftVouchers.clear();
									}
									finish();
								}
							});
							// Cancel only closes the dialog, leaving the cart, promotions and
							// vouchers as they were.
							alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alert.create().show();
						} else {
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			OrderItemOdrItmListVw = findViewById(R.id.odrActvt_listOrderItem);


			// The adapter reads the five parallel lists owned by ApplyPromotionActivity (codes,
			// names, quantities, prices, images) rather than copies, so notifyDataSetChanged in
			// onPostResume shows changes made to them elsewhere.
			adapter = new ListAdapter(OrderItemActivity.this, ApplyPromotionActivity.orderItmCodes,
					ApplyPromotionActivity.orderItmNames, ApplyPromotionActivity.orderItmQtys,
					ApplyPromotionActivity.orderItmPrices, ApplyPromotionActivity.orderItmImages);
			if (StartActivity.giftVoucherQuantMap.keySet() != null) {
				// When the key-set check passes, this seven-argument form with the giftItemList
				// tag replaces the adapter built just above over the same lists.
				adapter = new ListAdapter(OrderItemActivity.this, ApplyPromotionActivity.orderItmCodes,
						ApplyPromotionActivity.orderItmNames, ApplyPromotionActivity.orderItmQtys,
						ApplyPromotionActivity.orderItmPrices, ApplyPromotionActivity.orderItmImages, "giftItemList");
			}
			OrderItemOdrItmListVw.setAdapter(adapter);

			priceView = (TextView) findViewById(R.id.ttlCost_afterPromo);

			// Shows the total label, the currency label and the total with two decimals; for
			// example, a total of 1500 appears as 1500.00 after both labels.
			priceView.setText(
					String.format(" %s %s %s",
							getString(R.string.total_),
							getString(R.string.Rs),
							String.format("%.02f", StartActivity.total)));

			// check button click Listener
			promoActivity = OrderItemActivity.this;
			proceedBtn = (Button) findViewById(R.id.btn_promoProceed);
			proceedBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnalyticsHelper.sendEvent("cart_proceed_btn", OrderItemActivity.this);

					// Proceeding needs a non-null, non-empty quantMap and a non-zero total. After
					// that, isAllApplicablePromoApplied must return true before PaymentActivity
					// opens; otherwise a toast asks the user to select the scheme.
					if ((StartActivity.quantMap == null || StartActivity.quantMap.size() <= 0) || (StartActivity.total == 0)) {
						Toast.makeText(OrderItemActivity.this,
								R.string.please_select_at_least_one_item, Toast.LENGTH_SHORT).show();
					} else {
						if (isAllApplicablePromoApplied()) {
							startActivity(
									new Intent(OrderItemActivity.this, PaymentActivity.class));
						} else {
							Toast.makeText(OrderItemActivity.this,
									R.string.select_your_application_scheme,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// The view is cast to Button and stored in a TextView field, which works because
			// Button extends TextView.
			promotionalOtherView = (Button) findViewById(R.id.promotionalOtherView);
			promotionalOtherView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnalyticsHelper.sendEvent("cart_promoAndVoucher_btn", OrderItemActivity.this);

					// Opens ApplyPromotionActivity only when the cart has items and a non-zero
					// total; when quantMap is empty, the block below already disables this button.
					if ((StartActivity.quantMap.size() == 0) || (StartActivity.total == 0)) {
						Toast.makeText(OrderItemActivity.this,
								R.string.please_select_at_least_one_item, Toast.LENGTH_SHORT).show();
					} else {
						startActivity(new Intent(getApplicationContext(),
								ApplyPromotionActivity.class));
					}
				}
			});

			//display empty cart logo
			if ((StartActivity.quantMap == null)
					|| (StartActivity.quantMap != null && StartActivity.quantMap.size() == 0)) {
				ImageView icon = (ImageView) findViewById(R.id.emptyCartID);
				icon.setVisibility(View.VISIBLE);
				proceedBtn.setEnabled(false);
				proceedBtn.setClickable(false);
				promotionalOtherView.setEnabled(false);
				promotionalOtherView.setClickable(false);
			} else {
				ImageView icon = (ImageView) findViewById(R.id.emptyCartID);
				// The final state is GONE, so the empty-cart image takes no layout space.
				icon.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.GONE);
				proceedBtn.setEnabled(true);
				proceedBtn.setClickable(true);
				promotionalOtherView.setEnabled(true);
				promotionalOtherView.setClickable(true);
			}
			// Promotions load only for a non-empty cart. If both payloads are cached in
			// StartActivity, the page is shown at once. If the applicability items are missing,
			// that task runs and itself starts GetRunningPromotions when needed. If only the
			// running promotions are missing, that task runs alone. Because the payloads are
			// static, later visits reuse them without a request.
			if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
				ApplyPromotionActivity.getDatas(this);

				if (StartActivity.promotionJson != null && StartActivity.promotionApplicabilityJson != null) {
					if (isPromoCalled) {
						initPromotionView();
						isPromoCalled = false;

					}
				} else if (StartActivity.promotionApplicabilityJson == null) {
					new GetRunningPromotionApplicabilityItems(this)
							.executeOnExecutor(GetRunningPromotionApplicabilityItems.THREAD_POOL_EXECUTOR);
				} else if (StartActivity.promotionJson == null) {
					new GetRunningPromotions(this).executeOnExecutor(GetRunningPromotions.THREAD_POOL_EXECUTOR);
				}
			}
		}

	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// adapter is null when onCreate took the offline branch, so the refresh is skipped.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns true, consuming the event whether the dialog opens or the
		// activity finishes; any other key returns false without calling super.onKeyDown.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				try {
					if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								OrderItemActivity.this);
						alert.setMessage(R.string.your_promotions_and_gift_vouchers_will_be_removed);
						alert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								StartActivity.giftVoucherQuantMap.clear();
								StartActivity.giftVoucherNameMap.clear();
								StartActivity.appliedPromotions.clear();
								StartActivity.giftVoucherQuantMap.clear();
								StartActivity.giftVoucherNameMap.clear();
								ApplyPromotionActivity.getDatas(OrderItemActivity.this);
								ApplyPromotionActivity.orderItmCodes.clear();
								ApplyPromotionActivity.orderItmImages.clear();
								ApplyPromotionActivity.orderItmNames.clear();
								ApplyPromotionActivity.orderItmPrices.clear();
								ApplyPromotionActivity.orderItmQtys.clear();
								if (ApplyGiftVoucherActivity.usedGiftVouchers != null) {
									ApplyGiftVoucherActivity.usedGiftVouchers.clear();
								}
								finish();
							}
						});
						alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alert.create().show();
					} else {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The home button repeats the back-key confirmation but offers only the OK button;
		// dismissing the dialog any other way leaves the cart untouched.
		if (id == android.R.id.home) {
			if (StartActivity.quantMap != null && StartActivity.quantMap.size() > 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						OrderItemActivity.this);
				alert.setMessage(R.string.your_promotions_and_gift_vouchers_will_be_removed);
				alert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StartActivity.giftVoucherQuantMap.clear();
						StartActivity.giftVoucherNameMap.clear();
						StartActivity.appliedPromotions.clear();
						StartActivity.giftVoucherQuantMap.clear();
						StartActivity.giftVoucherNameMap.clear();
						ApplyPromotionActivity.getDatas(OrderItemActivity.this);
						ApplyPromotionActivity.orderItmCodes.clear();
						ApplyPromotionActivity.orderItmImages.clear();
						ApplyPromotionActivity.orderItmNames.clear();
						ApplyPromotionActivity.orderItmPrices.clear();
						ApplyPromotionActivity.orderItmQtys.clear();
						if (ApplyGiftVoucherActivity.usedGiftVouchers != null) {
							ApplyGiftVoucherActivity.usedGiftVouchers.clear();
						}
						finish();
					}
				});
				alert.create().show();

			} else {
				finish();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	//loads the merchandise hierarchy items used as promotion applicability
	public class GetRunningPromotionApplicabilityItems extends
			AsyncTask<Void, Void, JSONObject> implements com.mirafen.app.vestigepos.pos.Constants {
		ProgressDialog progressDialog;
		String url;
		InputStream inputStream;
		String json;
		JSONObject jObj;
		/**
		 * The token and distributor id are read from static fields once, when the task is
		 * constructed, so later changes to those fields do not affect this request.
		 */
		String userToken = StartActivity.userToken;
		String distriButorId = OrderActivity.distributorId;
		Context cont;

		public GetRunningPromotionApplicabilityItems(Context cont) {
			this.cont = cont;
		}

		/**
		 * Runs on the UI thread before the request. It builds the URL from the base URL plus the
		 * getMerchHeirarchyItem_php resource and shows a non-cancelable spinner that onPostExecute
		 * dismisses.
		 */
		@Override
		protected void onPreExecute() {
			try {
				AnalyticsHelper.sendEvent("api_merchHeirarchyItem", OrderItemActivity.this);
				String urlGetMerchHeirarchyItem = UtilityAndCommon.getBaseUrl()
						+ cont.getString(R.string.getMerchHeirarchyItem_php);
				url = urlGetMerchHeirarchyItem;
				//display progress to wait
				progressDialog = new ProgressDialog(OrderItemActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.wait_getting_running_scheme));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			try {
				// Posts username, ut, source=mobile and id=getMerchHeirarchyItem. A failure in
				// postData is reported through runOnUiThread, because doInBackground runs off the
				// UI thread; jObj then stays null and null is returned.
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("username", MainActivity.userName));
				params1.add(new BasicNameValuePair("ut", userToken));
				params1.add(new BasicNameValuePair("source", "mobile"));
				params1.add(new BasicNameValuePair("id", "getMerchHeirarchyItem"));
				try {
					jObj = UtilityAndCommon.postData(url, params1);
				} catch (Exception e) {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw, true));
					final String message = OrderItemActivity.this.getString(R.string.error_in_getting_promotion_info) + sw.toString();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(OrderItemActivity.this, message, Toast.LENGTH_LONG).show();
						}
					});
				}

			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw, true));
				final String message = OrderItemActivity.this.getString(R.string.error_in_getting_promotion_applicability_items) + sw.toString();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(promoActivity, message, Toast.LENGTH_LONG).show();
					}
				});
			}
			Log.i("GetRunPromtion->>>>", "jj" + jObj);
			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			try {
				progressDialog.dismiss();
				// A shared status code of 500 or above, or one listed in RESPONSE_STATUS_CODES,
				// shows the generic snackbar and resets the code to null so later requests do not
				// see it. In that case nothing is stored and the chain stops here.
				if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null
						&& (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES
						.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {

					CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
					SnackBarFactory.createSnackBar(OrderItemActivity.this, relativeLayout,
							stringSomethingWentWrong);
				} else {
					// Status 1 stores the results as promotionApplicabilityJson, but only when
					// they are non-null. Status 8 leads to the session-timeout dialog. Any other
					// status shows the response description.
					int iStatus = UtilityAndCommon.getStatusOfJsonObject(jObj);
					if (iStatus == 1) {
						if (UtilityAndCommon.getResultsOfJsonObject(jObj) != null) {
							com.mirafen.app.vestigepos.pos.StartActivity.promotionApplicabilityJson = UtilityAndCommon
									.getResultsOfJsonObject(jObj);
						}
					} else if (iStatus == 8) {
						String sMessage = "";
						try {
							if (UtilityAndCommon.getResultsOfJsonObject(jObj) != null) {
								String normalFlow = UtilityAndCommon
										.getResultsOfJsonObject(jObj).toString();
								// Strips the first two and last two characters of the results'
								// string form. For example, ["Session expired"] becomes Session
								// expired. A string shorter than four characters gives an empty
								// message.
								sMessage = normalFlow.length() >= 4 ? normalFlow.substring(2,
										normalFlow.length() - 2) : "";
							}
							// The session dialog is shown even when there are no results, in which
							// case the message is empty.
							sessionTimeOut(cont, sMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(OrderItemActivity.this,
								UtilityAndCommon.getJsonObjDescription(jObj),
								Toast.LENGTH_LONG).show();
					}

					// The chain continues from whatever promotionApplicabilityJson now holds, so a
					// value cached from an earlier run still moves on to GetRunningPromotions or
					// the promotion page even when this response stored nothing.
					if (com.mirafen.app.vestigepos.pos.StartActivity.promotionApplicabilityJson != null) {
						if (com.mirafen.app.vestigepos.pos.StartActivity.promotionJson != null) {
							if (isPromoCalled) {
								initPromotionView();
								isPromoCalled = false;
							}
						} else {
							//Run GetRunningPromotions
							new GetRunningPromotions(cont).executeOnExecutor(GetRunningPromotions.THREAD_POOL_EXECUTOR);
						}
					} else {
						// The fixed text "Try again later." is appended directly to the resource
						// string.
						Toast.makeText(
								OrderItemActivity.this,
								getString(R.string.something_went_wrong_getting_promotions) + "Try again later.",
								Toast.LENGTH_LONG).show();
					}
				}


			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw, true));
				Toast.makeText(promoActivity, "2131820754" + sw.toString(), Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	//loads the running promotions for the selected location
	public class GetRunningPromotions extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog progressDialog;
		String url;
		InputStream inputStream;
		String json;
		JSONObject jObj;
		JSONParser jsonParser = new JSONParser();
		String userToken = StartActivity.userToken;
		String distriButorId = OrderActivity.distributorId;
		Context cont;

		public GetRunningPromotions(Context cont) {
			this.cont = cont;
		}

		@Override
		protected void onPreExecute() {
			try {
				// The URL is the base URL followed by the applicablePromotion_php resource.
				String urlGetRunningPromotions = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.applicablePromotion_php);
				url = urlGetRunningPromotions;
				//display progress to wait
				progressDialog = new ProgressDialog(OrderItemActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.wait_getting_running_scheme));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				// Posts id=getPromotionid along with the user fields. locationId is changedBOId
				// when OrderActivity.isBOChanged is set, and boId otherwise. Any exception is
				// swallowed, so a failed request returns a null jObj.
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("username", MainActivity.userName));
				params1.add(new BasicNameValuePair("ut", userToken));
				params1.add(new BasicNameValuePair("source", "mobile"));
				params1.add(new BasicNameValuePair("id", "getPromotionid"));
				//send the location id
				if (OrderActivity.isBOChanged) {
					params1.add(new BasicNameValuePair("locationId", OrderActivity.changedBOId));
				} else {
					params1.add(new BasicNameValuePair("locationId", OrderActivity.boId));
				}
				jObj = UtilityAndCommon.postData(url, params1);
			} catch (Exception e) {
			}
			Log.i("applicablepromotion ->>", "jj" + jObj);
			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			try {
				// Dismissal sits in its own try, so a failure there does not stop the response
				// from being processed below.
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null
						&& (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES
						.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
					CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
					SnackBarFactory.createSnackBar(OrderItemActivity.this, relativeLayout,
							stringSomethingWentWrong);
				} else {
					// Uses the same status handling as the applicability task, but stores non-null
					// results into StartActivity.promotionJson.
					int iStatus = UtilityAndCommon.getStatusOfJsonObject(jObj);
					if (iStatus == 1) {
						if (UtilityAndCommon.getResultsOfJsonObject(jObj) != null) {
							StartActivity.promotionJson = UtilityAndCommon.getResultsOfJsonObject(jObj);
						}
					} else if (iStatus == 8) {
						String sMessage = "";
						try {
							if (UtilityAndCommon.getResultsOfJsonObject(jObj) != null) {
								String normalFlow = UtilityAndCommon
										.getResultsOfJsonObject(jObj).toString();
								sMessage = normalFlow.length() >= 4 ? normalFlow.substring(2,
										normalFlow.length() - 2) : "";
							}
							sessionTimeOut(cont, sMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(OrderItemActivity.this,
								UtilityAndCommon.getJsonObjDescription(jObj),
								Toast.LENGTH_LONG).show();
					}

					// This is the end of the chain. The promotion page opens once when both
					// payloads are present; otherwise a toast is shown and nothing retries.
					if (StartActivity.promotionJson != null && StartActivity.promotionApplicabilityJson != null) {
						if (isPromoCalled) {
							initPromotionView();
							isPromoCalled = false;
						}
					} else {
						Toast.makeText(
								OrderItemActivity.this,
								R.string.something_went_wrong_getting_promotions,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw, true));
				Toast.makeText(
						promoActivity,
						OrderItemActivity.this.getString(R.string.error_manipulating_promotions_data) + "  " + sw.toString(),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	//display the promotion item view for apply in cart
	public void initPromotionView() {
		try {
			// The page is the local Promotion.html asset with JavaScript enabled; the order and
			// promotion data are injected only after it finishes loading, by onPageFinished.
			WebView wv = (WebView) findViewById(R.id.promotion_webviewTwo);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new WebViewClient() {
				ProgressDialog progressDialog;

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// A new spinner is created for each page start, and onPageFinished dismisses
					// the most recent one; the cancelable true set here is overridden to false two
					// lines later.
					progressDialog = new ProgressDialog(OrderItemActivity.this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(getString(R.string.wait_getting_running_scheme));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}

				@Override
				public void onPageFinished(WebView view, String url) {

					progressDialog.dismiss();
					try {
						//display promotion; arguments are passed as escaped JavaScript string literals
						String promoApplication =
								OrderActivity.distributorJson.getJSONObject(0)
										.getString("PromotionApplicability");
						view.loadUrl("javascript:getPromotions("
								+ JSONObject.quote(ApplyPromotionActivity.orderJsonArray.toString())
								+ ","
								+ JSONObject.quote(StartActivity.promotionJson.toString())
								+ ","
								+ JSONObject.quote(promoApplication)
								+ ","
								+ JSONObject.quote(StartActivity.promotionApplicabilityJson.toString())
								+ ",'"
								+ "-1"
								+ "')");
					} catch (Exception e) {
						e.printStackTrace();
						StringWriter sw = new StringWriter();
						e.printStackTrace(new PrintWriter(sw, true));
						Toast.makeText(
								OrderItemActivity.this,
								OrderItemActivity.this.getString(R.string.error_occurred_while_displaying_promotions) + sw.toString(),
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
					// Load errors show only a short toast; the data call in onPageFinished is not
					// retried.
					Toast.makeText(OrderItemActivity.this, R.string.server_error_occurred_while_getting_promotions,
							Toast.LENGTH_SHORT).show();
				}
			});
			wv.loadUrl("file:///android_asset/Promotion.html");
			// The page reaches WebViewInterface methods under the JavaScript name Android, for
			// example Android.storeText(...).
			wv.addJavascriptInterface(new WebViewInterface(this), "Android");
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			Toast.makeText(this, getString(R.string.error_in_displaying_promotions) + sw.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	// JavaScript interface receiving the applicable promotions from the promotion page
	public class WebViewInterface {
		Context mContext;

		WebViewInterface(Context c) {
			mContext = c;
		}

		//used in display the applicable promotion item fetch from the promotion json
		@JavascriptInterface
		public void storeText(String text) {
			// JavascriptInterface methods run on a WebView thread rather than the UI thread, so
			// the adapter is attached through runOnUiThread below. Each call replaces
			// applicablePromotions with a new list and clears promotionsIds, rebuilding both from
			// scratch.
			ApplyPromotionActivity.applicablePromotions = new ArrayList<Map<String, String>>();
			ApplyPromotionActivity.promotionsIds.clear();
			try {
				// The text must be a JSON object whose values are arrays of offers. Every offer is
				// compared with every catalog item from StartActivity.itemJson, and each match
				// adds one entry to both lists, so they stay parallel. For example, a key with two
				// offers whose promotionItemID values both exist in the catalog adds two maps and
				// two ids.
				JSONObject jsonObj = new JSONObject(text);
				Iterator<?> promoKeys = jsonObj.keys();
				Boolean isPromoPresent = false;
				// An empty object shows this message here and again after the loop, because
				// isPromoPresent stays false.
				if (jsonObj.length() <= 0) {
					Toast.makeText(promoActivity, R.string.no_applicable_scheme_found,
							Toast.LENGTH_SHORT).show();
				}
				while (promoKeys.hasNext()) {
					String key = (String) promoKeys.next();
					JSONArray offerType = jsonObj.getJSONArray(key);
					// isPromoPresent becomes true for any non-empty offer array, even if none of
					// its offers matches a catalog item.
					if (offerType.length() > 0) {
						isPromoPresent = true;
					}
					JSONArray itemJsonArr = UtilityAndCommon.getResultsOfJsonObject(StartActivity.itemJson);
					for (int i = 0; i < itemJsonArr.length(); i++) {
						JSONObject jsonItmObj = itemJsonArr.getJSONObject(i);
						for (int j = 0; j < offerType.length(); j++) {
							JSONObject jsonOfferTypeObj = offerType.getJSONObject(j);
							String itemId = jsonItmObj.getString("Id");
							String itmCode = jsonOfferTypeObj.getString("promotionItemID");
							// Offer and item ids are compared ignoring case; the item list is
							// re-read for each key.
							if (itmCode.equalsIgnoreCase(itemId)) {
								Map<String, String> dataMap = new HashMap<String, String>();
								dataMap.put("promoName", jsonOfferTypeObj.getString("promotionName"));
								// The display name joins the offer's item id and the catalog
								// DisplayName with a hyphen; for example, id 1001 and name Soap
								// give 1001-Soap.
								dataMap.put("promoItmName", jsonOfferTypeObj.getString("promotionItemID") + "-" + jsonItmObj.getString("DisplayName"));
								dataMap.put("promoItemQty", jsonOfferTypeObj.getString("promotionQty"));
								dataMap.put("promoItmCode", jsonOfferTypeObj.getString("promotionItemID"));
								dataMap.put("promotionID", jsonOfferTypeObj.getString("promotionID"));
								dataMap.put("promotionType", jsonOfferTypeObj.getString("promotionType"));
								dataMap.put("ItemPrice", jsonItmObj.getString("ItemPrice"));
								dataMap.put("taxCategoryId", jsonItmObj.getString("TaxCategoryId"));
								dataMap.put("promotionValue", jsonOfferTypeObj.getString("promotionValue"));
								// catName is null when CategoryName is not a key of
								// CategoriesMenu.categoryMap, and that null is stored as the
								// category.
								String catName = CategoriesMenu.categoryMap
										.get(jsonItmObj.getString("CategoryName"));
								dataMap.put("itmDisplayName", jsonItmObj.getString("MPOS_ProductShortName"));
								dataMap.put("itmCategoryName", catName);
								dataMap.put("isPromoParticipation", jsonItmObj.getString("PromotionParticipation"));
								String buyQtyFrom = "";
								String buyQtyTo = "";
								// The buy-quantity range is copied only for type 1 offers; every
								// other type stores empty strings for both bounds.
								if ("1".equalsIgnoreCase(jsonOfferTypeObj.getString("promotionType"))) {
									buyQtyFrom = jsonOfferTypeObj.getString("PTBuyQtyFrom");
									buyQtyTo = jsonOfferTypeObj.getString("PTBuyQtyTo");
								}
								dataMap.put("PTBuyQtyFrom", buyQtyFrom);
								dataMap.put("PTBuyQtyTo", buyQtyTo);
								ApplyPromotionActivity.promotionsIds.add(jsonOfferTypeObj.getString("promotionID"));
								ApplyPromotionActivity.applicablePromotions.add(dataMap);
							}
						}
					}
				}
				if (!isPromoPresent) {
					Toast.makeText(promoActivity, R.string.no_applicable_scheme_found,
							Toast.LENGTH_SHORT).show();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The new adapter is stored in ApplyPromotionActivity.promoListadapter
						// either way, but it is attached only if promotionView already exists.
						ApplyPromotionActivity.promoListadapter = new ListAdapter(promoActivity,
								ApplyPromotionActivity.applicablePromotions, ApplyPromotionActivity.promotionsIds,
								OrderItemActivity.this);
						if (ApplyPromotionActivity.promotionView != null) {
							ApplyPromotionActivity.promotionView.setAdapter(ApplyPromotionActivity.promoListadapter);
						}
					}
				});

			} catch (Exception e) {
				// A missing key in any offer or item aborts the loop, leaving the lists holding
				// only the entries built before the failure.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw, true));
				Toast.makeText(promoActivity,
						getString(R.string.error_calculating_promotions) + sw.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	//checks that applied and applicable promotions agree on type 1 promotions
	public Boolean isAllApplicablePromoApplied() {
		// Returns true when both lists contain a type 1 promotion or neither does, including when
		// both are null or empty. For example, if a type 1 promotion is applicable but none is
		// applied, the result is false and Proceed is blocked. == on the boxed flags works because
		// autoboxing yields Boolean.TRUE or Boolean.FALSE. An exception returns false.
		Boolean retValue = false;
		Boolean applPromoStat = false, appliedPromoStat = false;
		Double itmPrice = 0.0;
		try {
			if (StartActivity.appliedPromotions != null && StartActivity.appliedPromotions.size() > 0) {
				for (Map<String, String> apPromo : StartActivity.appliedPromotions) {
					if ("1".equalsIgnoreCase(apPromo.get("promotionType"))) {
						appliedPromoStat = true;
					}
				}
			}
			if (ApplyPromotionActivity.applicablePromotions != null && ApplyPromotionActivity.applicablePromotions.size() > 0) {
				for (Map<String, String> apPromo : ApplyPromotionActivity.applicablePromotions) {
					if ("1".equalsIgnoreCase(apPromo.get("promotionType"))) {
						applPromoStat = true;
					}
				}
			}
			if (appliedPromoStat == applPromoStat) {
				retValue = true;
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			Toast.makeText(this,
					OrderItemActivity.this.getString(R.string.error_in_check_promotions) + sw.toString(), Toast.LENGTH_LONG)
					.show();
		}
		return retValue;
	}

	//session time out method
	private void sessionTimeOut(final Context context, String sMessage) {
		// The dialog has only OK. OK removes the login keys and clear() wipes every other key in
		// MainActivity.sharedPreferences; apply() writes the change asynchronously. It then opens
		// MainActivity.
		try {
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setTitle(R.string.session_timeout);
			build.setMessage(sMessage);

			build.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

							// Clear the login info from Shared preferences on
							// session timeout / logged out
							SharedPreferences.Editor editor = MainActivity.sharedPreferences
									.edit();
							editor.remove("username");
							editor.remove("password");
							editor.remove("ut");
							editor.clear();
							editor.apply();
							Intent loginActivity = new Intent(context,
									MainActivity.class);
							// NEW_TASK together with CLEAR_TASK removes the existing activities of
							// the task, so back cannot return to the cart from the login screen.
							loginActivity
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(loginActivity);
						}
					});
			build.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// onResume also runs right after onCreate and before onPostResume. When
		// ApplyPromotionActivity.isAmountChangeinGift is set, it drops the applied promotions,
		// refreshes data and reopens the promotion page regardless of isPromoCalled, then resets
		// the flag so this happens once each time the flag is set.
		super.onResume();
		try {
			if (ApplyPromotionActivity.isAmountChangeinGift) {
				StartActivity.appliedPromotions.clear();
				ApplyPromotionActivity.getDatas(this);
				initPromotionView();
				ApplyPromotionActivity.isAmountChangeinGift = false;
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			Toast.makeText(promoActivity,
					OrderItemActivity.this.getString(R.string.error_resuming_promotions) + sw.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

}
