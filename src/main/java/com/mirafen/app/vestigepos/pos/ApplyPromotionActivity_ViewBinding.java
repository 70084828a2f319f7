/*
 * Finds the promotion screen's error text and two relative layouts by id and stores them in
 * ApplyPromotionActivity's fields, together with two strings taken from resources. unbind drops
 * the target and nulls the three view fields.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ApplyPromotionActivity_ViewBinding implements Unbinder {
  private ApplyPromotionActivity target;

  public ApplyPromotionActivity_ViewBinding(ApplyPromotionActivity target) {
    // The decor view is the search root, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyPromotionActivity_ViewBinding(ApplyPromotionActivity target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing or has the wrong class, quoting the field
    // name in the error.
    target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.text_error_message, "field 'textErrorMessage'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layOut_promotion, "field 'relativeLayout'", RelativeLayout.class);
    target.relativeLayoutPromotions = Utils.findRequiredViewAsType(source, R.id.relative_apply_promotion_elements, "field 'relativeLayoutPromotions'", RelativeLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringNoInternet = res.getString(R.string.no_internet_message);
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
  }

  @Override
  public void unbind() {
    ApplyPromotionActivity target = this.target;
    // target is set to null on the first unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textErrorMessage = null;
    target.relativeLayout = null;
    target.relativeLayoutPromotions = null;
  }
}
