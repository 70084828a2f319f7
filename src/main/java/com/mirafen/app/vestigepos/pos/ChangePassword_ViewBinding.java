/*
 * ButterKnife binder for ChangePassword. The constructor finds each bound view by ID in the source
 * view, requiring it to exist with the expected type, and loads the two bound strings from that
 * view's resources. unbind() nulls the view fields and forgets the target, so a second call fails.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  public ChangePassword_ViewBinding(ChangePassword target) {
    // With no source view given, the window's decor view is searched, which holds the whole
    // content layout, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassword_ViewBinding(ChangePassword target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the ID is missing or the view
    // has another type, so a layout change surfaces at bind time.
    target.distid = Utils.findRequiredViewAsType(source, R.id.distid, "field 'distid'", EditText.class);
    target.oldpwd = Utils.findRequiredViewAsType(source, R.id.oldpassword, "field 'oldpwd'", EditText.class);
    target.newpwd = Utils.findRequiredViewAsType(source, R.id.newpassword, "field 'newpwd'", EditText.class);
    target.renewpassword = Utils.findRequiredViewAsType(source, R.id.renewpassword, "field 'renewpassword'", EditText.class);
    target.changepwdBtn = Utils.findRequiredViewAsType(source, R.id.changepwdbtn, "field 'changepwdBtn'", Button.class);
    target.textInputLayoutdistId = Utils.findRequiredViewAsType(source, R.id.input_layout_distid, "field 'textInputLayoutdistId'", TextInputLayout.class);
    target.textInputLayoutOldpassword = Utils.findRequiredViewAsType(source, R.id.input_layout_oldpassword, "field 'textInputLayoutOldpassword'", TextInputLayout.class);
    target.textInputLayoutNewpassword = Utils.findRequiredViewAsType(source, R.id.input_layout_newpassword, "field 'textInputLayoutNewpassword'", TextInputLayout.class);
    target.textInputLayoutRenewpassword = Utils.findRequiredViewAsType(source, R.id.input_layout_renewpassword, "field 'textInputLayoutRenewpassword'", TextInputLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_root, "field 'linearLayout'", LinearLayout.class);
    // Strings come from the source view's context, so they follow its current configuration such
    // as locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringNoInternet = res.getString(R.string.no_internet_message);
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
  }

  @Override
  public void unbind() {
    ChangePassword target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; stringNoInternet and stringSomethingWentWrong keep their
    // values.
    target.distid = null;
    target.oldpwd = null;
    target.newpwd = null;
    target.renewpassword = null;
    target.changepwdBtn = null;
    target.textInputLayoutdistId = null;
    target.textInputLayoutOldpassword = null;
    target.textInputLayoutNewpassword = null;
    target.textInputLayoutRenewpassword = null;
    target.linearLayout = null;
  }
}
