/*
 * Runs the home screen a distributor reaches after login and starts the ordering, order tracking,
 * registration, KYC downline, DAF upload and notification list activities from its buttons.
 * onCreate shows the distributor name and ID held in static fields. If the default preferences do
 * not yet record SENT_TOKEN_TO_SERVER, it checks Google Play services and location, and then
 * subscribePushNotification registers a local receiver and starts the registration service with
 * the coordinates. onResume retries that subscription after the user returns from location
 * settings. Every launch ends with a notice urging the user to install another app, and that
 * notice offers a dismiss button only before a fixed date.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements Constants {
	ImageButton logout, order, trace, regDistBtn;
	/**
	 * None of these statics are assigned in this class; as statics they last as long as the
	 * process, not this activity.
	 */
	public static JSONObject itemJson, mainLocItemJson, categoryJson;
	public static String userToken, selectedCategory;
	public static JSONArray promotionJson, mainLocPromotionJson, promotionApplicabilityJson;
	/**
	 * Running order totals kept as static floats so other screens can read them; each starts at
	 * zero.
	 */
	public static float totalPV = (float) 0.0, totalBV = (float) 0.0, total = (float) 0.0;

	/**
	 * Shared keyed counts; ConcurrentHashMap allows updates from several threads without outside
	 * locking, but it rejects null keys and null values.
	 */
	public static ConcurrentHashMap<String,Integer> quantMap = new ConcurrentHashMap<String,Integer>();
    public static ConcurrentHashMap<String,Integer> nameMap = new ConcurrentHashMap<String,Integer>();
	public static ConcurrentHashMap<String,Integer> giftVoucherQuantMap = new ConcurrentHashMap<String,Integer>();
	public static ConcurrentHashMap<String,Integer> giftVoucherNameMap = new ConcurrentHashMap<String,Integer>();
	public static List<Map<String, String>> appliedPromotions = new ArrayList<Map<String, String>>();
	Button kycdetail;
	/**
	 * Set by the first back press and cleared by a runnable two seconds later; see onBackPressed.
	 */
	boolean doubleBackToExitPressedOnce;

	@BindView(R.id.relative_root)
	LinearLayout relativeLayout;

	@BindString(R.string.something_went_wrong)
	String stringSomethingWentWrong;
	@BindString(R.string.no_internet_message)
	String stringNoInternet;

	String mLocationID = null;
	/**
	 * Static identity values; onCreate shows DISTRIBUTOR_NAME and DISTRIBUTOR_ID only when they
	 * are non-empty.
	 */
	public static String LOCATION_ID, LOGGED_DISTRIBUTOR_ID, LOGGED_DISTRIBUTOR_NAME, COUNTRY_CODE, DISTRIBUTOR_ID, DISTRIBUTOR_NAME;
	private static final String TAG = "PushbizActivity";
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Stops registerReceiver from registering twice and lets onDestroy unregister only when a
	 * registration happened.
	 */
	private boolean isReceiverRegistered;
	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * These stay at 0.0 unless a location fix is read, and they are sent as they are to the
	 * registration service.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	/**
	 * Becomes true only when the user taps Settings in showSettingsAlert, and that is what lets
	 * onResume retry the subscription.
	 */
	private Boolean isAllowedForLocSetting = false;
	ActionBar actionBar;
	Context context;
	@BindView(R.id.text_distributor_names)
	TextView textDistributorName;

	@BindView(R.id.text_distributor_id)
	TextView textDistributorId;

	@BindView(R.id.textAttention)
	TextView textAttention;

	static SharedPreferences sharedpreferences;
	public static final String MY_PREFS_DISTRIBUTOR = "MyPrefsDistributor";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception in this block, such as a missing view, skips the rest of the setup; the
		// notice below runs in its own try, so it still appears.
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_start);
			ButterKnife.bind(this);

			// A TextView scrolls as a marquee only while it is selected.
			textAttention.setSelected(true);

			// The two checks are independent, so the name can appear without the ID and the ID
			// without the name.
			if (!TextUtils.isEmpty(DISTRIBUTOR_NAME)) {
				textDistributorName.setVisibility(View.VISIBLE);
				textDistributorName.setText(DISTRIBUTOR_NAME);
			} if (!TextUtils.isEmpty(DISTRIBUTOR_ID)) {
				textDistributorId.setVisibility(View.VISIBLE);
				textDistributorId.setText(DISTRIBUTOR_ID);
			}

			context = this;

			// Broadcast Receiver of Push Notifications
			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The flag is read when the broadcast arrives, not when the receiver is built,
					// so the toast reflects the state at that moment.
					boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SENT_TOKEN_TO_SERVER", false);
					if (sentToken) {
						Toast.makeText(StartActivity.this, R.string.you_have_successfully_subscribed_to_pushnotifications, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(StartActivity.this, R.string.your_device_not_support_notificatons, Toast.LENGTH_SHORT).show();
					}
				}
			};

			// Subscribe to push notifications if the token has not been sent to the server yet
			boolean sentToken = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SENT_TOKEN_TO_SERVER", false);
			// Subscription needs Play services. With no location provider the settings dialog
			// decides what happens next; otherwise the current fix is stored before subscribing.
			if (!sentToken) {
				if (checkPlayServices()) {
					GPSTracker gpsTracker = new GPSTracker(this);
					if (!gpsTracker.canGetLocation()) {
						showSettingsAlert();
					} else {
						latitude = gpsTracker.getLatitude();
						longitude = gpsTracker.getLongitude();
						subscribePushNotification();
					}
				}
			}
			// actionbar
			actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
			actionBar.setLogo(R.drawable.logo2);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = LayoutInflater.from(this);
			// The inflated custom view takes the place of the title hidden above, and its message
			// icon opens the notification list.
			View v = inflator.inflate(R.layout.starthome_actionbar, null);
			TextView title = (TextView) v.findViewById(R.id.menuTitle);
			title.setText(getString(R.string.home));
			actionBar.setCustomView(v);
			actionBar.setDisplayShowCustomEnabled(true);

			ImageView notification = (ImageView)v.findViewById(R.id.messageBox_icon);
			notification.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					AnalyticsHelper.sendEvent("home_notification_btn", StartActivity.this);
					Intent intent = new Intent(StartActivity.this, NotificationListsActivity.class);
					// Names this activity as the caller to the activity being opened.
					intent.putExtra("caller", "StartActivity");
					startActivity(intent);
				}
			});

			logout = (ImageButton) findViewById(R.id.logout);
			order = (ImageButton) findViewById(R.id.order);
			trace = (ImageButton) findViewById(R.id.trace);
			regDistBtn = (ImageButton) findViewById(R.id.regDistBtn);

			logout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AnalyticsHelper.sendEvent("home_logout_btn", StartActivity.this);
					// In this dialog the positive button has the cancel label and only dismisses;
					// the negative button has the yes label and performs the logout.
					AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
					builder.setMessage(R.string.are_you_sure_you_want_to_logout);
					builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							if (dialog != null)
								dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							sharedpreferences = getSharedPreferences(MY_PREFS_DISTRIBUTOR, MODE_PRIVATE);

							// Clearing LoginPrefs removes username, password and ut together with
							// every other key in that file; the distributor preferences file
							// opened just above keeps its contents.
							SharedPreferences sharedpreferences = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.remove("username");
							editor.remove("password");
							editor.remove("ut");
							editor.clear();
							editor.apply();

							Intent i = new Intent(getApplicationContext(),
									MainActivity.class);
							// CLEAR_TASK together with NEW_TASK empties the task, so Back cannot
							// return to this screen after logout; NEW_TASK is also required
							// because the start goes through the application context.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);

							finish();
							getApplicationContext().startActivity(i);

						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			order.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					AnalyticsHelper.sendEvent("home_order_btn", StartActivity.this);
					Intent i = new Intent(getApplicationContext(),
							OrderActivity.class);
					startActivity(i);

				}
			});
			trace.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					AnalyticsHelper.sendEvent("home_myOrders_btn", StartActivity.this);
					Intent i = new Intent(getApplicationContext(),
							TraceOrderActivity.class);
					startActivity(i);

				}
			});
			regDistBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Registration is reached only through the notice dialog; its Continue button
					// opens the registration screen.
					showDialog();

				}
			});
			kycdetail = (Button) findViewById(R.id.kycdetail);
			kycdetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					AnalyticsHelper.sendEvent("home_kycDownline_btn", StartActivity.this);
					Intent i = new Intent(getApplicationContext(),
							KYCDownlineActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);

				}
			});

			// Keeps the keyboard hidden when the home screen appears.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
		}

		// Show the new-app notice; the Cancel option is only offered before the deadline
		try {

			// Formatting and then parsing with dd-MM-yyyy drops the time of day. On the deadline
			// day itself both dates fall at midnight, compareTo returns 0, which is not below
			// zero, so the notice without Cancel is shown.
			Date c = Calendar.getInstance().getTime();
			System.out.println("Current time => " + c);

			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			String formattedDate = df.format(c);
			System.out.println("formattedDate Date => " + formattedDate);

			Date today = df.parse(formattedDate);

			Date deadLine = df.parse("09-09-2024");

			if(today.compareTo(deadLine)<0){
				showNewAppDownload();
			}  else {
				showNewAppDownload2();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three views (the row, its icon and its label) share this handler, so a tap on any part of
	 * the item opens KYC downline; the kycdetail button set up in onCreate opens the same
	 * activity.
	 */
	@OnClick({R.id.linear_kyc_downline, R.id.img_kyc_downline, R.id.text_kyc_downline})
	void kycDownlineTapped() {
		AnalyticsHelper.sendEvent("home_kycDownline_btn", StartActivity.this);
		Intent intent = new Intent(getApplicationContext(),
				KYCDownlineActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Places an app-download notice in front of registration. Continue sets the refresh flag both
	 * in CommonConstants and in the distributor preferences before opening registration; the other
	 * button opens the store listing. The dialog cannot be dismissed with Back or an outside
	 * touch, so the user must choose one of the two buttons.
	 */
	private void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
		builder.setMessage("Download our new app Vestige 2.0 to access Block Buster \"Foster ID Scheme\" benefits. Click download; if not interested, click continue.")
				.setCancelable(false)
				.setPositiveButton("Continue",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						AnalyticsHelper.sendEvent("home_addDist_btn", StartActivity.this);
						CommonConstants.ADD_DISTRIBUTOR_REFRESH_ID_STATE = "true";
						sharedpreferences = getSharedPreferences(MY_PREFS_DISTRIBUTOR, MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.putString("refreshFlag", "true");
						editor.commit();
						editor.apply();
						Intent i = new Intent(getApplicationContext(),
								RegisterDistributorActivity.class);
						startActivity(i);
					}
				}).setNegativeButton("Download New App",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The market: URI opens the Play Store app; if no activity can handle it,
						// the https listing opens in a browser instead.
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vestigeshopping"));
							startActivity(intent);
						} catch (android.content.ActivityNotFoundException e) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vestigeshopping"));
							startActivity(i);
						}

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Notice shown before the deadline; the dialog cannot be dismissed with Back, but its Cancel
	 * button closes it without any further action.
	 */
	private void showNewAppDownload() {

		AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
		builder.setMessage("Dear Distributor, \n \n Vestige launched the new \"Vestige Online Shopping App\" over 5 years ago. \n \nNow, Vestige is planning to shut down the old app \"Vestige POS\" by September 30, 2024, as it has become outdated in terms of technology. Going forward, we request you to download the new app and do SHOP/ORDER using the \"Vestige Online Shopping App.\" and enjoy other exciting features/functionalities.")
				.setCancelable(false)
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setNegativeButton("Download Now",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vestigeshopping"));
							startActivity(intent);
						} catch (android.content.ActivityNotFoundException e) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vestigeshopping"));
							startActivity(i);
						}

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * The same notice without a Cancel button, so the download button is the only way to close it;
	 * it is shown from the deadline day onward.
	 */
	private void showNewAppDownload2() {

		AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
		builder.setMessage("Dear Distributor, \n \n Vestige launched the new \"Vestige Online Shopping App\" over 5 years ago. \n \nNow, Vestige is planning to shut down the old app \"Vestige POS\" by September 30, 2024, as it has become outdated in terms of technology. Going forward, we request you to download the new app and do SHOP/ORDER using the \"Vestige Online Shopping App.\" and enjoy other exciting features/functionalities.")
				.setCancelable(false).setNegativeButton("Download Now",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vestigeshopping"));
							startActivity(intent);
						} catch (android.content.ActivityNotFoundException e) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vestigeshopping"));
							startActivity(i);
						}

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Like kycDownlineTapped, this handler is bound to a row, an icon and a label, and it opens
	 * the DAF upload activity.
	 */
	@OnClick({R.id.linear_daf, R.id.img_daf, R.id.text_daf})
	void dafTapped() {
		AnalyticsHelper.sendEvent("home_kycDownline_btn", StartActivity.this);
		Intent intent = new Intent(getApplicationContext(),
				DafUploadActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * onResume also runs right after onCreate, but isAllowedForLocSetting is still false at that
	 * point, so only a return from location settings triggers this. Unlike onCreate, it subscribes
	 * even without a fix and sends whatever coordinates are held, which is 0.0 if none were read.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			boolean sentToken = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SENT_TOKEN_TO_SERVER", false);
			if (!sentToken && isAllowedForLocSetting) {
				GPSTracker gpsTracker = new GPSTracker(this);
				if (gpsTracker.canGetLocation()) {
					latitude = gpsTracker.getLatitude();
					longitude = gpsTracker.getLongitude();
				}
				subscribePushNotification();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two presses within two seconds exit. For example, a press at 0 s sets the flag and shows the
	 * toast; a second press at 1.5 s reaches super, while one at 2.5 s only starts the cycle
	 * again.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce=false;
			}
		}, 2000);
	}


	@Override
	protected void onDestroy() {
		// The flag tracks registerReceiver, so a receiver that was never registered is never
		// unregistered.
		if (isReceiverRegistered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
			isReceiverRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * Listens through the local broadcast manager for REGISTRATION_COMPLETE, which the receiver
	 * built in onCreate answers with a toast; repeated calls register it only once.
	 */
	private void registerReceiver(){
		if(!isReceiverRegistered) {
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("REGISTRATION_COMPLETE"));
			isReceiverRegistered = true;
		}
	}


	/**
	 * Returns true only when Play services report SUCCESS. A problem the user can fix shows the
	 * library's error dialog, and any other code finishes this activity; both cases return false,
	 * so no subscription starts.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				System.out.print("This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * The dialog cannot be dismissed with Back. Settings marks isAllowedForLocSetting so that
	 * onResume subscribes on return; Cancel subscribes at once with the coordinates held, which
	 * are 0.0 when this is reached from onCreate.
	 */
	public void showSettingsAlert() {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setCancelable(false);
			alertDialog.setTitle(R.string.location_settings);
			alertDialog.setMessage(R.string.location_not_enabled);
			alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isAllowedForLocSetting = true;
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			});
			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					subscribePushNotification();
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_occurred_subscribing_notifications, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registers the local receiver and starts the registration service with the location. The
	 * toast reports a registration failure.
	 */
	public void subscribePushNotification(){
		try {
			// The receiver is registered before the service starts, so the completion broadcast
			// has a listener waiting for it.
			registerReceiver();
			Bundle data = new Bundle();
			data.putDouble("latitude", latitude);
			data.putDouble("longitude", longitude);
			// The coordinates travel as a nested Bundle under the data extra.
			startService(new Intent(this, PushbizRegistrationIntentService.class).putExtra("data", data));
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_occurred_subscribing_notifications, Toast.LENGTH_SHORT).show();
		}
	}

}
