/*
 * Connects a VoucherAdapter.VoucherHolder to its row view. The constructor looks up three required
 * views by id, assigns them to the holder's fields, loads the voucher_applied string and routes
 * taps on the close image to imageCloseTapped. unbind reverses this by clearing the view fields
 * and the click listener, and it may be called only once.
 */
package com.mirafen.app.vestigepos.pos.voucher;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class VoucherAdapter$VoucherHolder_ViewBinding implements Unbinder {
  private VoucherAdapter.VoucherHolder target;

  private View imageCloseView;

  @UiThread
  public VoucherAdapter$VoucherHolder_ViewBinding(final VoucherAdapter.VoucherHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the row layout or the view has another type. The quoted
    // text names the field in the error message.
    target.voucherCode = Utils.findRequiredViewAsType(source, R.id.text_voucher_code, "field 'voucherCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'imageCloseTapped'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    // The view is kept so that unbind can detach its click listener.
    imageCloseView = view;
    // Repeat taps that arrive before the previous click has been handled are dropped, so a double
    // tap calls imageCloseTapped once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageCloseTapped();
      }
    });
    target.relativeVoucher = Utils.findRequiredViewAsType(source, R.id.relative_voucher, "field 'relativeVoucher'", RelativeLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Only views are cleared in unbind, so this string stays on the holder.
    target.voucherApplied = res.getString(R.string.voucher_applied);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherAdapter.VoucherHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucherCode = null;
    target.imageClose = null;
    target.relativeVoucher = null;

    imageCloseView.setOnClickListener(null);
    imageCloseView = null;
  }
}
