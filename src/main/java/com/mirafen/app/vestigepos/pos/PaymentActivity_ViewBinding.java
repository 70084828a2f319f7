/*
 * Binds PaymentActivity's ButterKnife fields. The constructor finds the root layout and PV text
 * view under the source view, failing if either is missing or has the wrong type, and loads two
 * strings from resources; unbind nulls the two views and may run only once.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before
    // binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'", RelativeLayout.class);
    target.textTotalPv = Utils.findRequiredViewAsType(source, R.id.text_total_pv, "field 'textTotalPv'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    target.stringNoInternet = res.getString(R.string.no_internet_message);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second call throws; only the view fields are cleared, and the string fields keep their
    // values.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.textTotalPv = null;
  }
}
