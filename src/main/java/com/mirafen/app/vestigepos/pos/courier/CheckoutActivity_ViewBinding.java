/*
 * Binds CheckoutActivity's views for ButterKnife. The constructor finds each required view in the
 * source view, assigns it to the activity's field, and attaches click listeners that call
 * nextDateTapped, signatureTapped and submitTapped. The views that hold listeners are kept in
 * fields. unbind then clears the activity fields and detaches those listeners, and it may run only
 * once.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private CheckoutActivity target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View view7f090099;

  private View view7f090390;

  private View view7f0901b8;

  /**
   * Searches the window's decor view, so setContentView must run before binding.
   */
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so the layout and the fields must match.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.categoryMenuTitle, "field 'textTitle'", TextView.class);
    target.spinnerStatus = Utils.findRequiredViewAsType(source, R.id.spinner_status, "field 'spinnerStatus'", Spinner.class);
    target.spinnerRemark = Utils.findRequiredViewAsType(source, R.id.spinner_remark, "field 'spinnerRemark'", Spinner.class);
    // The view is looked up once, then both cast to the field type and given the click listener;
    // the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.image_end_date, "field 'imageNextDate' and method 'nextDateTapped'");
    target.imageNextDate = Utils.castView(view, R.id.image_end_date, "field 'imageNextDate'", ImageView.class);
    view7f0901b8 = view;
    // The debouncing listener ignores rapid repeat clicks, such as a double tap that would
    // otherwise open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDateTapped();
      }
    });
    target.imageSign = Utils.findRequiredViewAsType(source, R.id.image_sign, "field 'imageSign'", ImageView.class);
    target.textNextDate = Utils.findRequiredViewAsType(source, R.id.text_next_date, "field 'textNextDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_add_signature, "field 'textSign' and method 'signatureTapped'");
    target.textSign = Utils.castView(view, R.id.text_add_signature, "field 'textSign'", TextView.class);
    view7f090390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signatureTapped();
      }
    });
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comments, "field 'editComment'", EditText.class);
    target.relativeDate = Utils.findRequiredViewAsType(source, R.id.relative_next_date, "field 'relativeDate'", RelativeLayout.class);
    target.relativeComment = Utils.findRequiredViewAsType(source, R.id.relative_comment, "field 'relativeComment'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'submitTapped'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitTapped();
      }
    });
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.spinnerStatus = null;
    target.spinnerRemark = null;
    target.imageNextDate = null;
    target.imageSign = null;
    target.textNextDate = null;
    target.textSign = null;
    target.editComment = null;
    target.relativeDate = null;
    target.relativeComment = null;
    target.buttonSubmit = null;

    // Removing the listeners means these views no longer hold references back to the activity.
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
    view7f090390.setOnClickListener(null);
    view7f090390 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
  }
}
