/*
 * Looks up the gift-voucher screen's error text and two relative layouts in the given view tree
 * and stores them in the activity's fields, along with two message strings read from resources.
 * unbind clears the three view fields and can be called only once.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ApplyGiftVoucherActivity_ViewBinding implements Unbinder {
  private ApplyGiftVoucherActivity target;

  public ApplyGiftVoucherActivity_ViewBinding(ApplyGiftVoucherActivity target) {
    // Searches the window's decor view, so the activity's content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyGiftVoucherActivity_ViewBinding(ApplyGiftVoucherActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the quoted field in that error.
    target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.text_error_message, "field 'textErrorMessage'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layout_giftvoucher, "field 'relativeLayout'", RelativeLayout.class);
    target.relativeGiftVoucherForm = Utils.findRequiredViewAsType(source, R.id.relativeLayout_apply_voucher, "field 'relativeGiftVoucherForm'", RelativeLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringNoInternet = res.getString(R.string.no_internet_message);
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
  }

  @Override
  public void unbind() {
    ApplyGiftVoucherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the two strings stay on the activity.
    target.textErrorMessage = null;
    target.relativeLayout = null;
    target.relativeGiftVoucherForm = null;
  }
}
