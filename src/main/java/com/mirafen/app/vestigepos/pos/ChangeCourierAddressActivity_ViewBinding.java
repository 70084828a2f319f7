/*
 * Wires ChangeCourierAddressActivity to its layout: the two-argument constructor looks up each
 * view by id under a root view, casts it and assigns it to a field of the activity, then loads two
 * error strings from resources. A missing or wrongly typed view stops the binding with an
 * exception whose message names the field. unbind() nulls every view field and can run once per
 * binding. The one-argument constructor uses the activity window's decor view as the root.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangeCourierAddressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as cleared.
   */
  private ChangeCourierAddressActivity target;

  @UiThread
  public ChangeCourierAddressActivity_ViewBinding(ChangeCourierAddressActivity target) {
    // The decor view contains the activity's content, so setContentView must already have run, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeCourierAddressActivity_ViewBinding(ChangeCourierAddressActivity target,
      View source) {
    this.target = target;

    // The string argument only describes the field in the error message. A view missing under
    // source or of another type makes findRequiredViewAsType throw.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'", RelativeLayout.class);
    target.add1Label = Utils.findRequiredViewAsType(source, R.id.add1Label, "field 'add1Label'", TextView.class);
    target.add1ErrLabel = Utils.findRequiredViewAsType(source, R.id.add1ErrLabel, "field 'add1ErrLabel'", TextView.class);
    target.add2Label = Utils.findRequiredViewAsType(source, R.id.add2Label, "field 'add2Label'", TextView.class);
    target.mobileNoLabel = Utils.findRequiredViewAsType(source, R.id.mobileNoLabel, "field 'mobileNoLabel'", TextView.class);
    target.mobileNoErrLabel = Utils.findRequiredViewAsType(source, R.id.mobileNoErrLabel, "field 'mobileNoErrLabel'", TextView.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.emailLabel, "field 'emailLabel'", TextView.class);
    target.emailErrLabel = Utils.findRequiredViewAsType(source, R.id.emailErrLabel, "field 'emailErrLabel'", TextView.class);
    target.pinLabel = Utils.findRequiredViewAsType(source, R.id.pinLabel, "field 'pinLabel'", TextView.class);
    target.pinErrLabel = Utils.findRequiredViewAsType(source, R.id.pinErrLabel, "field 'pinErrLabel'", TextView.class);
    target.countryLabel = Utils.findRequiredViewAsType(source, R.id.countryLabel, "field 'countryLabel'", TextView.class);
    target.countryErrLabel = Utils.findRequiredViewAsType(source, R.id.countryErrLabel, "field 'countryErrLabel'", TextView.class);
    target.stateLabel = Utils.findRequiredViewAsType(source, R.id.stateLabel, "field 'stateLabel'", TextView.class);
    target.stateErrLabel = Utils.findRequiredViewAsType(source, R.id.stateErrLabel, "field 'stateErrLabel'", TextView.class);
    target.cityLabel = Utils.findRequiredViewAsType(source, R.id.cityLabel, "field 'cityLabel'", TextView.class);
    target.cityErrLabel = Utils.findRequiredViewAsType(source, R.id.cityErrLabel, "field 'cityErrLabel'", TextView.class);
    target.zoneLabel = Utils.findRequiredViewAsType(source, R.id.zoneLabel, "field 'zoneLabel'", TextView.class);
    target.zoneErrLabel = Utils.findRequiredViewAsType(source, R.id.zoneErrLabel, "field 'zoneErrLabel'", TextView.class);
    target.textCountryLabel = Utils.findRequiredViewAsType(source, R.id.text_country_label, "field 'textCountryLabel'", TextView.class);
    target.textCountryErr = Utils.findRequiredViewAsType(source, R.id.text_err_country, "field 'textCountryErr'", TextView.class);
    // The two spinners are bound the same way as the labels; any adapters or listeners for them
    // must be attached by the activity after binding.
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerPinCode = Utils.findRequiredViewAsType(source, R.id.spinner_pin_code, "field 'spinnerPinCode'", Spinner.class);
    // The strings are read once, from the source view's context, at binding time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    target.stringNoInternet = res.getString(R.string.no_internet_message);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCourierAddressActivity target = this.target;
    // A second call to unbind() throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so this binding no longer refers to the activity
    // after unbind.
    this.target = null;

    // Only view fields are nulled, which drops the activity's references to them; the two string
    // fields keep their values.
    target.relativeLayout = null;
    target.add1Label = null;
    target.add1ErrLabel = null;
    target.add2Label = null;
    target.mobileNoLabel = null;
    target.mobileNoErrLabel = null;
    target.emailLabel = null;
    target.emailErrLabel = null;
    target.pinLabel = null;
    target.pinErrLabel = null;
    target.countryLabel = null;
    target.countryErrLabel = null;
    target.stateLabel = null;
    target.stateErrLabel = null;
    target.cityLabel = null;
    target.cityErrLabel = null;
    target.zoneLabel = null;
    target.zoneErrLabel = null;
    target.textCountryLabel = null;
    target.textCountryErr = null;
    target.spinnerCountry = null;
    target.spinnerPinCode = null;
  }
}
