/*
 * Connects StartActivity to its layout. The constructor looks up the four annotated view fields
 * and the two string fields, and it attaches click listeners to six views that forward either to
 * kycDownlineTapped or to dafTapped. The one-argument constructor searches the activity window's
 * decor view. unbind reverses this by clearing the target's view fields and each listener, and it
 * may run only once per binding.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, and that is how a second unbind is detected.
   */
  private StartActivity target;

  /**
   * These six views are held only so that unbind can detach their listeners.
   */
  private View linearKycDownlineView;
  private View imgKycDownlineView;
  private View textKycDownlineView;
  private View linearDafView;
  private View imgDafView;
  private View textDafView;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in the message.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'", LinearLayout.class);
    target.textDistributorName = Utils.findRequiredViewAsType(source, R.id.text_distributor_names, "field 'textDistributorName'", TextView.class);
    target.textDistributorId = Utils.findRequiredViewAsType(source, R.id.text_distributor_id, "field 'textDistributorId'", TextView.class);
    target.textAttention = Utils.findRequiredViewAsType(source, R.id.textAttention, "field 'textAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_kyc_downline, "method 'kycDownlineTapped'");
    linearKycDownlineView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's frame has
    // passed, so a fast double tap opens only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kycDownlineTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_kyc_downline, "method 'kycDownlineTapped'");
    imgKycDownlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kycDownlineTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_kyc_downline, "method 'kycDownlineTapped'");
    textKycDownlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kycDownlineTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_daf, "method 'dafTapped'");
    linearDafView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dafTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_daf, "method 'dafTapped'");
    imgDafView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dafTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_daf, "method 'dafTapped'");
    textDafView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dafTapped();
      }
    });
    // Both strings are read from the source view's resources once, at bind time.
    Resources res = source.getContext().getResources();
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    target.stringNoInternet = res.getString(R.string.no_internet_message);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.textDistributorName = null;
    target.textDistributorId = null;
    target.textAttention = null;

    linearKycDownlineView.setOnClickListener(null);
    linearKycDownlineView = null;
    imgKycDownlineView.setOnClickListener(null);
    imgKycDownlineView = null;
    textKycDownlineView.setOnClickListener(null);
    textKycDownlineView = null;
    linearDafView.setOnClickListener(null);
    linearDafView = null;
    imgDafView.setOnClickListener(null);
    imgDafView = null;
    textDafView.setOnClickListener(null);
    textDafView = null;
  }
}
