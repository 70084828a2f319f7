/*
 * Connects ProductDetailActivity's annotated view fields to views in its layout and clears them
 * again. The constructor looks up each id under a root view and stores the typed view in the
 * matching field. unbind nulls those fields and the stored target, so a second unbind fails.
 */
package com.mirafen.app.vestigepos.pos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the root, so this form only finds views once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent under source or
    // the view is not of the requested type.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.categoryMenuTitle, "field 'mTextTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.text_product_price, "field 'mPrice'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_product_desc, "field 'mDescription'", TextView.class);
    target.imageProduct = Utils.findRequiredViewAsType(source, R.id.image_product, "field 'imageProduct'", ImageView.class);
    target.textProductName = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'textProductName'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.vestigeTitleLogo, "field 'imageLogo'", ImageView.class);
    target.textNetContent = Utils.findRequiredViewAsType(source, R.id.text_net_content, "field 'textNetContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A null target marks a finished unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mPrice = null;
    target.mDescription = null;
    target.imageProduct = null;
    target.textProductName = null;
    target.imageLogo = null;
    target.textNetContent = null;
  }
}
