/*
 * Binds DafUploadActivity's fields, click handlers and string resources to its layout, using
 * ButterKnife. The constructor looks up each view by id and stores it on the activity. It wires
 * four views to activity methods through debouncing listeners and loads seven strings from
 * resources. unbind reverses this: it nulls the activity's view fields and detaches every
 * listener. It must run at most once, because a second call throws.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DafUploadActivity_ViewBinding implements Unbinder {
  private DafUploadActivity target;

  private View viewButtonValidate;

  private View viewUploadImage;

  private View viewSignatureUpload;

  /**
   * When no source view is given, the window's decor view is used, so lookups search the
   * activity's whole view tree.
   */
  public DafUploadActivity_ViewBinding(DafUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DafUploadActivity_ViewBinding(final DafUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text only names the field in that error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.categoryMenuTitle, "field 'textTitle'", TextView.class);
    target.imageBanner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'imageBanner'", ImageView.class);
    target.imageSignBanner = Utils.findRequiredViewAsType(source, R.id.image_sign_banner, "field 'imageSignBanner'", ImageView.class);
    target.linearLayoutUploadImage = Utils.findRequiredViewAsType(source, R.id.view_upload_image_title, "field 'linearLayoutUploadImage'", LinearLayout.class);
    target.linearLayoutUploadSign = Utils.findRequiredViewAsType(source, R.id.view_upload_sign_image_title, "field 'linearLayoutUploadSign'", LinearLayout.class);
    target.editDistributorId = Utils.findRequiredViewAsType(source, R.id.edit_file_name, "field 'editDistributorId'", EditText.class);
    target.editDistributorName = Utils.findRequiredViewAsType(source, R.id.edit_distributor_name, "field 'editDistributorName'", EditText.class);
    target.linearValidatePin = Utils.findRequiredViewAsType(source, R.id.linear_validate_pin, "field 'linearValidatePin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_validate, "field 'buttonValidate' and method 'buttonValidateDownline'");
    target.buttonValidate = Utils.castView(view, R.id.button_validate, "field 'buttonValidate'", Button.class);
    viewButtonValidate = view;
    // A DebouncingOnClickListener ignores further debounced clicks until a runnable posted to the
    // main thread has run, so a fast double tap calls buttonValidateDownline once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonValidateDownline();
      }
    });
    target.relativeDownline = Utils.findRequiredViewAsType(source, R.id.relative_dist_name, "field 'relativeDownline'", RelativeLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_container, "field 'relativeLayout'", RelativeLayout.class);
    target.editDownlineDistName = Utils.findRequiredViewAsType(source, R.id.edit_down_line_dist_name, "field 'editDownlineDistName'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // Views bound only to a method are not stored on the activity; the binding keeps them so
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.relative_upload_image, "method 'changeFileTapped'");
    viewUploadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFileTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_signature_upload, "method 'uploadSignTapped'");
    viewSignatureUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadSignTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_upload, "method 'buttonUpload'");
    viewButtonUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonUpload();
      }
    });

    // The strings are read once, at bind time, so they reflect the configuration that was active
    // then.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mDAFTitle = res.getString(R.string.daf);
    target.stringDafUpload = res.getString(R.string.upload_daf_msg);
    target.stringDafUploadErr = res.getString(R.string.upload_daf_err);
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    target.stringDownlineId = res.getString(R.string.enter_downline_id);
    target.stringUploadDafFileErr = res.getString(R.string.upload_daf_err_msg);
    target.stringSignedErr = res.getString(R.string.upload_signed_err_msg);
  }

  /**
   * Declared after the constructor, but still assigned there before unbind can read it.
   */
  private View viewButtonUpload;

  @Override
  public void unbind() {
    DafUploadActivity target = this.target;
    // This guard makes a second unbind fail loudly instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call hits the guard above.
    this.target = null;

    target.textTitle = null;
    target.imageBanner = null;
    target.imageSignBanner = null;
    target.linearLayoutUploadImage = null;
    target.linearLayoutUploadSign = null;
    target.editDistributorId = null;
    target.editDistributorName = null;
    target.linearValidatePin = null;
    target.buttonValidate = null;
    target.relativeDownline = null;
    target.relativeLayout = null;
    target.editDownlineDistName = null;
    target.radioGroup = null;

    // The anonymous listeners capture the activity; removing them stops the views from holding it
    // after unbind.
    viewButtonValidate.setOnClickListener(null);
    viewButtonValidate = null;
    viewUploadImage.setOnClickListener(null);
    viewUploadImage = null;
    viewSignatureUpload.setOnClickListener(null);
    viewSignatureUpload = null;
    viewButtonUpload.setOnClickListener(null);
    viewButtonUpload = null;
  }
}
