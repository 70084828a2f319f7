/*
 * Attaches an order row's ViewHolder to its layout. The constructor finds six text views plus a
 * call image, an SMS button, a checkout button and the container by ID, and stores each one in the
 * holder. It routes the four clicks to callUser, callSms, callCheckout and logDetailTapped. Each
 * clickable view is also kept in a field of this class so unbind can remove its listener after the
 * holder's fields are cleared. unbind may run only once.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderAdapter.ViewHolder target;

  private View imageCallView;

  private View buttonSmsView;

  private View buttonCheckoutView;

  private View containerView;

  /**
   * All lookups are required, so inflating a layout that lacks any of these IDs fails here.
   * castView then checks each clickable view's type against ImageView, Button or RelativeLayout.
   */
  public OrderAdapter$ViewHolder_ViewBinding(final OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.textLogNumber = Utils.findRequiredViewAsType(source, R.id.text_log_number, "field 'textLogNumber'", TextView.class);
    target.textNextDateLabel = Utils.findRequiredViewAsType(source, R.id.text_next_date_label, "field 'textNextDateLabel'", TextView.class);
    target.textNextDate = Utils.findRequiredViewAsType(source, R.id.text_next_date, "field 'textNextDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textInvoiceDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_date, "field 'textInvoiceDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_call, "field 'imageCall' and method 'callUser'");
    target.imageCall = Utils.castView(view, R.id.image_call, "field 'imageCall'", ImageView.class);
    imageCallView = view;
    // Each listener is debounced, so a tap that comes while another debounced click is still
    // pending is ignored instead of starting a second call, SMS or checkout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sms, "field 'buttonSms' and method 'callSms'");
    target.buttonSms = Utils.castView(view, R.id.button_sms, "field 'buttonSms'", Button.class);
    buttonSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_checkout, "field 'buttonCheckout' and method 'callCheckout'");
    target.buttonCheckout = Utils.castView(view, R.id.button_checkout, "field 'buttonCheckout'", Button.class);
    buttonCheckoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callCheckout();
      }
    });
    // The whole row container is also clickable. Taps on the call image or the buttons are handled
    // by those child views' own listeners.
    view = Utils.findRequiredView(source, R.id.container, "field 'relativeLayout' and method 'logDetailTapped'");
    target.relativeLayout = Utils.castView(view, R.id.container, "field 'relativeLayout'", RelativeLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logDetailTapped();
      }
    });
  }

  @Override
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLogNumber = null;
    target.textNextDateLabel = null;
    target.textNextDate = null;
    target.textStatus = null;
    target.textAddress = null;
    target.textInvoiceDate = null;
    target.imageCall = null;
    target.buttonSms = null;
    target.buttonCheckout = null;
    target.relativeLayout = null;

    // Listeners are removed through the saved views, not through the holder fields nulled just
    // above.
    imageCallView.setOnClickListener(null);
    imageCallView = null;
    buttonSmsView.setOnClickListener(null);
    buttonSmsView = null;
    buttonCheckoutView.setOnClickListener(null);
    buttonCheckoutView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
