/*
 * Binds one row per payment method for the payment screen. Row count comes from paymentMethodDTOs,
 * but each row's label, amount and mode are read by position from the static lists
 * PaymentActivity.payMethods, paidAmts and paymentMode, so those lists must be at least as long.
 * Typing in a row's amount field writes back into paidAmts and recomputes the pending total
 * against StartActivity.total. A row with mode "5" shows a button instead: it zeroes the visible
 * amount fields and opens BonusPayOrderActivity. Each view holder's constructor fills the
 * adapter-wide inputMethodManager and relativeLayout fields that onBindViewHolder then reads.
 */
package com.mirafen.app.vestigepos.pos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class PaymentMethodListRecyclerAdapter extends RecyclerView.Adapter<PaymentMethodListRecyclerAdapter.MyViewHolder> {

	public Context context;
	ArrayList<PaymentMethodDTO> paymentMethodDTOs;
	public TextView pendingAmtTv;
	RecyclerView recyclerView;
	/**
	 * Overwritten by every view holder that is created, so it points at the most recently created
	 * row's layout.
	 */
	LinearLayout relativeLayout;
	InputMethodManager inputMethodManager;
	/**
	 * Shared by all rows, not kept per row. While true, the first focus on a field reading "0.0"
	 * autofills the unpaid amount and then sets it to false. The bonus button sets it back to
	 * true.
	 */
	boolean isChanged = true;
	MyViewHolder viewHolder;
	EditText tenderAmtTV;

	/**
	 * The RecyclerView is kept so the bonus button can walk its attached rows.
	 */
	public PaymentMethodListRecyclerAdapter(Context context, ArrayList<PaymentMethodDTO> paymentMethodDTOs, TextView pendingAmtTv, RecyclerView recyclerView) {

		this.context = context;
		this.paymentMethodDTOs = paymentMethodDTOs;
		this.pendingAmtTv = pendingAmtTv;
		this.recyclerView = recyclerView;

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// inflate the item Layout
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_methods, parent, false);
		MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
		return vh;
	}

	// Binds view holder
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onBindViewHolder ( final MyViewHolder viewHolder, int position) {
		// Data to be inserted into the item over riding onBindViewHolder
		if (PaymentActivity.payMethods.get(position).equalsIgnoreCase("Credit Card")) {
			viewHolder.tenderName.setText(R.string.online_payment);
		} else if (PaymentActivity.payMethods.get(position).equalsIgnoreCase("Cash")) {
			viewHolder.tenderName.setText(R.string.cash);
		} else if (PaymentActivity.payMethods.get(position).equalsIgnoreCase("Bonus Payorder")) {
			viewHolder.tenderName.setText(R.string.bonus_payorder);
		}
		// The old watcher is detached before setText, so filling in the stored amount does not run
		// onTextChanged and rewrite paidAmts.
		removeTenderWatcher(viewHolder.tenderAmtTV);
		viewHolder.tenderAmtTV.setText(PaymentActivity.paidAmts.get(position).toString());
		viewHolder.tenderAmtTV.setFocusableInTouchMode(true);
		viewHolder.tenderAmtTV.setFocusable(true);
		// Every non-EditText view under that layout gets a touch listener that hides the keyboard.
		setupUI(relativeLayout, inputMethodManager);
		// Mode "5" rows get the bonus button and no amount entry. All other rows get the amount
		// field and a focus listener.
		if ("5".equals(PaymentActivity.paymentMode.get(position))) {
			viewHolder.tenderAmtTV.setVisibility(View.INVISIBLE);
			viewHolder.ruppeesPayment.setVisibility(View.INVISIBLE);
			viewHolder.ruppeesPayment.setVisibility(View.GONE);
			viewHolder.bonusButton.setVisibility(View.VISIBLE);
			viewHolder.bonusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only attached, visible children are walked. Amounts in rows scrolled out of
					// view are left unchanged.
					int childrenCount = recyclerView.getChildCount();
					for (int k = 0; k < childrenCount; k++) {
						RecyclerView.ViewHolder vholder = recyclerView.getChildViewHolder(recyclerView.getChildAt(k));
						EditText pay = (EditText) vholder.itemView.findViewById(R.id.tenderAmt);
						String editTextValue = pay.getText().toString();
						if (!TextUtils.isEmpty(editTextValue)) {
							float calcResult;
							try {
								calcResult = Float.parseFloat(editTextValue);
							} catch (NumberFormatException e) {
								calcResult = 0;
							}
							// A positive amount is reset to "0.0". If that row still has a watcher
							// attached, this also records 0 in its paidAmts entry.
							if (calcResult > 0) {
								pay.setText("0.0");
								pay.clearFocus();
							}
						}
						pay.clearFocus();
						isChanged = true;
					}
					// handle on button click
					Intent intent = new Intent(context, BonusPayOrderActivity.class);
					context.startActivity(intent);
				}
			});

		} else {
			viewHolder.tenderAmtTV.setVisibility(View.VISIBLE);
			viewHolder.ruppeesPayment.setVisibility(View.VISIBLE);
			viewHolder.bonusButton.setVisibility(View.INVISIBLE);
			// Each time focus is gained, a fresh watcher is attached and the tag is updated. The
			// pending amount is refreshed on both gaining and losing focus.
			viewHolder.tenderAmtTV.setOnFocusChangeListener((view, hasFocus) -> {
				try {
					viewHolder.tenderAmtTV.setFocusableInTouchMode(true);
					viewHolder.tenderAmtTV.setFocusable(true);
					if (hasFocus) {
						// Removing the stored watcher first keeps at most one watcher on the
						// field, even when the same field is focused several times.
						removeTenderWatcher(viewHolder.tenderAmtTV);
						TextWatcher watcher = new TextWatcher() {
							@Override
							public void afterTextChanged(Editable s) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@SuppressLint("SetTextI18n")
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								try {
									// Empty text, or the literal text "null", records 0 for this
									// row.
									if (s != null && !s.toString().equals("") && !s.toString().equals("null")) {
										float entered_amt = Float.parseFloat(s.toString());
										// The cap is the total minus every other row's amount. For
										// example, with a total of 1000 and 300 paid elsewhere,
										// the cap is 700. Entering 800 records 0, then rewrites
										// the field to "700.0", which runs this method again and
										// records 700.
										float maxPAyment = getUnpaidAmount(position);
										if (Float.compare(entered_amt, maxPAyment) > 0) {
											PaymentActivity.paidAmts.set(position, 0.0F);
											viewHolder.tenderAmtTV.setText(Float.toString(maxPAyment));
											Toast.makeText(context, R.string.you_cant_pay_more_than_order_amount, Toast.LENGTH_SHORT).show();
											((Activity) context).getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
											inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);

										} else {
											PaymentActivity.paidAmts.set(position, entered_amt);
										}
									} else {
										PaymentActivity.paidAmts.set(position, 0.0F);
									}
									// Pending amount is the total minus the sum of all rows. For
									// example, 1000 - (700 + 300) shows "0.0".
									pendingAmtTv.setText(Float.toString(StartActivity.total - getTotalPaidAmt()));
								} catch (Exception e) {
									e.printStackTrace();
									StringWriter errors = new StringWriter();
									e.printStackTrace(new PrintWriter(errors, true));
									Toast.makeText(context, context.getString(R.string.error_calculating_amount) + errors.toString(), Toast.LENGTH_LONG).show();
								}
							}
						};
						viewHolder.tenderAmtTV.addTextChangedListener(watcher);
						// The watcher is stored under the tenderAmt tag so removeTenderWatcher can
						// find and detach it later.
						viewHolder.tenderAmtTV.setTag(R.id.tenderAmt, watcher);
						EditText par = (EditText) view;
						String editTextValue = par.getText().toString();
						String val = editTextValue == null || "".equalsIgnoreCase(editTextValue) ? "0.0" : editTextValue;
						// Autofill happens only when the field is empty or reads "0.0" and
						// isChanged is still true. With a total of 1000 and 400 paid elsewhere,
						// the field becomes "600.0". Because the watcher is already attached, 600
						// is also written to paidAmts.
						if ("0.0".equalsIgnoreCase(val) && isChanged) {
							par.setText(Float.toString(getUnpaidAmount(position)));
							par.setSelectAllOnFocus(true);
							isChanged = false;
						}
						// Puts the cursor after the last character.
						par.setSelection(par.length());
					}
					pendingAmtTv.setText(Float.toString(StartActivity.total - getTotalPaidAmt()));
				} catch (Exception e) {
					e.printStackTrace();
					StringWriter errors = new StringWriter();
					e.printStackTrace(new PrintWriter(errors, true));
					Toast.makeText(context, context.getString(R.string.error_getting_payable_mode) + errors.toString(), Toast.LENGTH_LONG).show();
				}
			});
		}
		viewHolder.tenderAmtTV.setFocusableInTouchMode(true);
		viewHolder.tenderAmtTV.setFocusable(true);
	}

	// Return the size arraylist
	@Override
	public int getItemCount() {
		return paymentMethodDTOs.size();
	}

	/**
	 * Sums every paidAmts entry and clamps the result at 0. Each entry is unboxed, so a null entry
	 * throws NullPointerException.
	 */
	public float getTotalPaidAmt() throws Exception {
		float totalpaid = 0F;
		for (int j = 0; j < PaymentActivity.paidAmts.size(); j++) {
			totalpaid += PaymentActivity.paidAmts.get(j);
		}
		totalpaid = Math.max(totalpaid, 0);
		return totalpaid;
	}

	/**
	 * Computes the amount left for one row: the total minus all other rows, clamped at 0. For
	 * example, a total of 500 with 600 paid elsewhere gives 0, not -100.
	 */
	public float getUnpaidAmount(int payment_index) throws Exception {
		float totalpaid = 0F;
		for (int j = 0; j < PaymentActivity.paidAmts.size(); j++) {
			if (j != payment_index)
				totalpaid += PaymentActivity.paidAmts.get(j);
		}
		totalpaid = StartActivity.total - totalpaid;
		totalpaid = Math.max(totalpaid, 0);
		return totalpaid;
	}

	/**
	 * Works whether or not a watcher was stored, and always clears the tag afterwards.
	 */
	private void removeTenderWatcher(EditText editText) {
		Object watcher = editText.getTag(R.id.tenderAmt);
		if (watcher instanceof TextWatcher) {
			editText.removeTextChangedListener((TextWatcher) watcher);
		}
		editText.setTag(R.id.tenderAmt, null);
	}

	/**
	 * Walks the view tree recursively. The listener returns false, so each touch still reaches the
	 * view's own handling after the keyboard is hidden.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupUI(View view, final InputMethodManager inputManager) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					inputManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),  0);
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView, inputManager);
			}
		}
	}

	/**
	 * The constructor also writes the adapter's inputMethodManager and relativeLayout, so those
	 * fields reflect the last row created.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		// init the item view's of the recycler view with all the arraylist
		// objects
		public TextView tenderName;
		public EditText tenderAmtTV;
		public TextView ruppeesPayment;
		public Button bonusButton;

		public MyViewHolder(View itemView) {
			super(itemView);
			this.tenderName = (TextView) itemView.findViewById(R.id.tenderName);
			this.bonusButton = (Button) itemView.findViewById(R.id.bonusButton);
			this.ruppeesPayment = (TextView) itemView.findViewById(R.id.ruppeesPayment);
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			this.tenderAmtTV = (EditText) itemView.findViewById(R.id.tenderAmt);
			relativeLayout = (LinearLayout) itemView.findViewById(R.id.paymentLayout);
		}

	}

}
