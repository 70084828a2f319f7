/*
 * Shows the line items of one order. When a network is available, onCreate sets a white custom
 * action bar, reads the order number from the intent and starts OrderedItem. Its doInBackground
 * posts the order number with the user name and token; on a status of 1 it calls
 * populateItemsInMenu. That method parses each result, fetches its image, appends to seven
 * parallel lists through addItemDataToArrays and then builds the adapter. onPostExecute, on the
 * main thread, attaches that adapter or shows a toast.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderNumberInfo extends AppCompatActivity  {
	/**
	 * Static, so the list view, order number and response below are shared by every instance and
	 * read by the background task.
	 */
	public static ListView itemsView;
	/**
	 * Seven parallel lists: index i of each describes the same item, because addItemDataToArrays
	 * appends one entry to every list per item.
	 */
	ArrayList<String> itemCode;
	ArrayList<String> itemDescr;
	ArrayList<String> itemQty;
	ArrayList<String> itemPaymentAmount;
	ArrayList<String> itemIsPromo;
	ArrayList<String> itemGiftVoucherCode;
	ArrayList<Bitmap> itemImages;
	public static String orderNumberInfo;
	OrderedListItemsAdapter orderedItemAdapter;
	/**
	 * Written in doInBackground and read again by populateItemsInMenu and onPostExecute, which
	 * decide from it rather than from the task's return value.
	 */
	public static JSONObject itemJson;
	ActionBar actionBar;
	@BindView(R.id.activity_order_number_info) RelativeLayout relativeLayout;
	@BindString(R.string.something_went_wrong) String stringSomethingWentWrong;
	@BindString(R.string.no_internet_message) String stringNoInternet;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_number_info);
		ButterKnife.bind(OrderNumberInfo.this);

		// When offline only the snackbar is shown: the action bar is left as is and no fetch
		// starts.
		if (!ConnectionDetector.isNetworkAvailable(OrderNumberInfo.this)) {
			SnackBarFactory.createSnackBar(OrderNumberInfo.this, relativeLayout, stringNoInternet);
		} else {
			actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
			LayoutInflater inflater = LayoutInflater.from(this);
			View customActionBarView = inflater.inflate(R.layout.customwhite_actionbar, null);
			TextView textViewTitle = (TextView) customActionBarView.findViewById(R.id.categoryMenuTitle);
			textViewTitle.setText("Product Details");

			actionBar.setCustomView(customActionBarView);
			actionBar.setDisplayShowCustomEnabled(true);
			ImageView logo = (ImageView) customActionBarView.findViewById(R.id.vestigeTitleLogo);
			// Tapping the logo in the custom action bar closes the screen, like back.
			View.OnClickListener openSubChannelInfo = new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			};
			logo.setOnClickListener(openSubChannelInfo);
			/** Order number passed by the caller **/
			orderNumberInfo = this.getIntent().getStringExtra("orderNumberInfo");
			/** Begin Page Load */
			itemsView = (ListView) findViewById(R.id.orderedItemsView);
			// The thread pool executor lets this task run alongside other AsyncTasks instead of
			// waiting behind them on the serial default.
			OrderedItem getOrderedItem = new OrderedItem(OrderNumberInfo.this);
			getOrderedItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * Reads the file named id + "." + imageExtension from app-private storage, so id 42 and png
	 * give 42.png; a missing file or failed decode is caught and yields null.
	 */
	public Bitmap getImageBitmap(Context context, String id, String imageExtension) {

		Bitmap bmp = null;
		String path = id + "." + imageExtension;
		FileInputStream fis;
		try {
			fis = context.openFileInput(path);
			bmp = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}



	public class OrderedItem extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog progressDialog;
		Context cont;
		JSONArray results = null;
		JSONParser jsonParser;
		JSONObject jsonObject;
		String url;

		public OrderedItem(Context cont) {
			this.cont = cont;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the fetch: builds the endpoint from the base URL and
			// a string resource, and shows a spinner the user cannot cancel.
			try {
				jsonParser = new JSONParser();
				url = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.OrderInformation);
				progressDialog = new ProgressDialog(cont);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Fetching items. Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception ex) {
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors, true));
				Toast.makeText(cont, "Error in showing items \n" + errors.toString(), Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				// Form fields sent with the POST: a fixed request id, the order number from the
				// intent, the logged-in user name and token, and the source.
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("id", "GetOrderItemDetail_t"));
				params1.add(new BasicNameValuePair("Order_InvoiceNO", orderNumberInfo));
				params1.add(new BasicNameValuePair("username", MainActivity.userName));
				params1.add(new BasicNameValuePair("ut", StartActivity.userToken));
				params1.add(new BasicNameValuePair("source", "mobile"));
				itemJson = UtilityAndCommon.postData(url, params1);
				jsonObject = itemJson;
				Log.i("GetOrderItemDetail->>>>", "jj" + jsonObject);

				// The status code is a shared static. Clearing it after the snackbar means
				// onPostExecute skips its own error branch and falls through to the itemJson
				// check, which shows the Items not loaded toast unless itemJson has status 1.
				if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
						|| CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
					CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
					SnackBarFactory.createSnackBar(OrderNumberInfo.this, relativeLayout, stringSomethingWentWrong);
				} else if (itemJson != null && 1 == UtilityAndCommon.getStatusOfJsonObject(itemJson)) {
					// Parsing and every image download run here on the worker thread; only the
					// finished adapter is handed to the main thread.
					populateItemsInMenu();
				}
			} catch (Exception e) {
				StringWriter errors = new StringWriter();
				e.printStackTrace(new PrintWriter(errors, true));
				e.printStackTrace();
			}

			return jsonObject;
		}

		protected void onPostExecute(JSONObject jsonObject) {
			try {
				if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
						|| CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
					CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
					SnackBarFactory.createSnackBar(OrderNumberInfo.this, relativeLayout, stringSomethingWentWrong);
				} else if (itemJson != null && 1 == UtilityAndCommon.getStatusOfJsonObject(itemJson)) {
					// The adapter is null when populateItemsInMenu failed before building it,
					// since that method resets it first.
					if (orderedItemAdapter != null) {
						itemsView.setAdapter(orderedItemAdapter);
					} else {
						Toast.makeText(cont, "Items not loaded.Try again later.", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(cont, "Items not loaded.Try again later.", Toast.LENGTH_LONG).show();
				}
				try {
					// Kept in its own try, so if onPreExecute failed before creating the dialog,
					// the resulting exception is caught here.
					progressDialog.dismiss();

				} catch (Exception ex) {
					StringWriter errors = new StringWriter();
					ex.printStackTrace(new PrintWriter(errors, true));
				}
			} catch (Exception ex) {
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors, true));
			}
		}

	}



	public void populateItemsInMenu() {
		// Reset first so a parse failure leaves it null, which onPostExecute reports as Items not
		// loaded.
		orderedItemAdapter = null;

		try {
			JSONArray results = UtilityAndCommon.getResultsOfJsonObject(itemJson);
			// Also creates the lists on the first load, so it must run before any
			// addItemDataToArrays call.
			clearArrayLists();

			if (null != results && results.length() > 0) {

				for (int i = 0; i < results.length(); i++) {
					JSONObject order = results.getJSONObject(i);

					String itemCode = order.getString("Itemcode").toString();
					String itemDesc = order.getString("ItemName").toString();
					// Quantity is parsed as a float and truncated: 2.00 gives 2 and 2.9 gives 2.
					String qty = new Float(order.getString("Quantity").toString()).intValue() + "";
					// Amount is rounded half up to two places: 10.005 becomes 10.01 and 5 becomes
					// 5.00.
					String paymentAmount = new BigDecimal(order.getString("PaymentAmount").toString()).setScale(2,
							RoundingMode.HALF_UP) + "";
					String isPromo = order.getString("isPromo").toString();
					String giftVoucherCode = order.getString("GiftVoucherCode").toString();

					String imageUrl = null;
					Bitmap imageBitmap = null;

					// ItemImageUrl is optional; getString throws when the key is missing, which is
					// caught and leaves imageUrl null.
					try {
						imageUrl = order.getString("ItemImageUrl").toString();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Blank values and the literal text null count as no image; spaces are
					// encoded, so red cap.jpg becomes red%20cap.jpg.
					if (imageUrl != null && !imageUrl.trim().equals("") && !imageUrl.trim().equalsIgnoreCase("null")) {
						imageUrl = imageUrl.replaceAll(" ", "%20");
					} else {
						imageUrl = null;
					}

					// A missing image, signalled by FileNotFoundException, or no URL at all falls
					// back to the bundled drawable; any other failure leaves imageBitmap null, and
					// the item is still added.
					if (imageUrl != null) try {
						String completeFullImageURL = "https://www.shop.example/webimagessmall/"
								+ imageUrl;
						URL url = new URL(completeFullImageURL);

						InputStream is = url.openConnection().getInputStream();
						if (is != null) imageBitmap = BitmapFactory.decodeStream(is);
						else imageBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.vestige)).getBitmap();
						is.close();
					} catch (FileNotFoundException fe) {

						imageBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.vestige)).getBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
					else {
						imageBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.vestige)).getBitmap();
					}
					addItemDataToArrays(itemCode, itemDesc, qty, paymentAmount, isPromo, giftVoucherCode, imageBitmap);
				}
			} else {
				// Toasts must be shown on the main thread, hence runOnUiThread; the adapter below
				// is still built, so an empty list is attached.
				runOnUiThread(() -> Toast.makeText(OrderNumberInfo.this, "No Record Found  \n", Toast.LENGTH_LONG).show());
			}

			/** Adapter for the ordered items list **/
			orderedItemAdapter = new OrderedListItemsAdapter(OrderNumberInfo.this, this.itemCode, this.itemDescr,
					this.itemQty, this.itemPaymentAmount, this.itemIsPromo, this.itemGiftVoucherCode, this.itemImages);

		} catch (Exception ex) {
			ex.printStackTrace();
			StringWriter errors = new StringWriter();
			ex.printStackTrace(new PrintWriter(errors, true));
			runOnUiThread(() -> Toast.makeText(OrderNumberInfo.this, "Error in showing items \n" + errors.toString(), Toast.LENGTH_LONG).show());
		}
	}

	public void addItemDataToArrays(String itemCode, String itemDesc, String qty, String paymentAmount, String isPromo,
			String giftVoucherCode, Bitmap imageBitmap) {
		try {
			// Null or blank values are stored as an empty string rather than skipped, keeping all
			// seven lists the same length; the image is added even when null.
			if (itemCode != null && !itemCode.trim().equalsIgnoreCase("")) this.itemCode.add(itemCode);
			else this.itemCode.add("");

			if (itemDesc != null && !itemDesc.trim().equalsIgnoreCase("")) this.itemDescr.add(itemDesc);
			else this.itemDescr.add("");

			if (qty != null && !qty.trim().equalsIgnoreCase("")) this.itemQty.add(qty);
			else this.itemQty.add("");

			if (paymentAmount != null && !paymentAmount.trim().equalsIgnoreCase("")) this.itemPaymentAmount.add(paymentAmount);
			else this.itemPaymentAmount.add("");

			if (isPromo != null && !isPromo.trim().equalsIgnoreCase("")) this.itemIsPromo.add(isPromo);
			else this.itemIsPromo.add("");

			if (giftVoucherCode != null && !giftVoucherCode.trim().equalsIgnoreCase("")) this.itemGiftVoucherCode
					.add(giftVoucherCode);
			else this.itemGiftVoucherCode.add("");

			this.itemImages.add(imageBitmap);
		} catch (Exception ex) {
			StringWriter errors = new StringWriter();
			ex.printStackTrace(new PrintWriter(errors, true));
			runOnUiThread(() -> Toast.makeText(OrderNumberInfo.this, "Error in showing items \n" + errors.toString(), Toast.LENGTH_LONG).show());
		}
	}

	/**
	 * Empties existing lists in place and creates any that are still null.
	 */
	public void clearArrayLists() {
		try {
			/** Memory Management **/
			if (this.itemCode != null) {
				this.itemCode.clear();
			} else {
				this.itemCode = new ArrayList<String>();
			}
			if (this.itemDescr != null) {
				this.itemDescr.clear();
			} else {
				this.itemDescr = new ArrayList<String>();
			}
			if (this.itemQty != null) {
				this.itemQty.clear();
			} else {
				this.itemQty = new ArrayList<String>();
			}
			if (this.itemPaymentAmount != null) {
				this.itemPaymentAmount.clear();
			} else {
				this.itemPaymentAmount = new ArrayList<String>();
			}
			if (this.itemIsPromo != null) {
				this.itemIsPromo.clear();
			} else {
				this.itemIsPromo = new ArrayList<String>();
			}
			if (this.itemGiftVoucherCode != null) {
				this.itemGiftVoucherCode.clear();
			} else {
				this.itemGiftVoucherCode = new ArrayList<String>();
			}
			if (this.itemImages != null) {
				this.itemImages.clear();
			} else {
				this.itemImages = new ArrayList<Bitmap>();
			}

		} catch (Exception ex) {
			StringWriter errors = new StringWriter();
			ex.printStackTrace(new PrintWriter(errors, true));
			// Posted to the main thread because this method is reached from doInBackground through
			// populateItemsInMenu.
			runOnUiThread(() -> Toast.makeText(OrderNumberInfo.this, "Error in showing items \n" + errors.toString(), Toast.LENGTH_LONG).show());
		}
	}

}
