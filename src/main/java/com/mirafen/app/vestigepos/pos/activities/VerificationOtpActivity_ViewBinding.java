/*
 * Binds VerificationOtpActivity's views and strings from a root view, and later undoes that
 * binding. The constructor looks up each required view under source and assigns it to the
 * activity's fields. It attaches debounced click listeners that call buttonVerify and
 * buttonResend, and reads five strings from the resources of the source view's context. The binder
 * keeps the target and the two clicked views so that unbind can null the view fields and detach
 * both listeners. unbind must follow construction and can run only once.
 */
package com.mirafen.app.vestigepos.pos.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

/**
 * The binder ButterKnife.bind uses to fill VerificationOtpActivity's annotated view and string
 * fields and to route its two clicks (submit and resend).
 */
public class VerificationOtpActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  private VerificationOtpActivity target;

  /**
   * Kept only so unbind can remove the submit listener after the activity's own field for this
   * view has been nulled.
   */
  private View buttonSubmitView;
  private View textResendView;

  public VerificationOtpActivity_ViewBinding(final VerificationOtpActivity target, View source) {
    this.target = target;

    View view;
    // The submit button and the resend text are both fields and click targets.
    view = Utils.findRequiredView(source, R.id.button_otp_submit, "field 'buttonotpSubmit' and method 'buttonVerify'");
    // findRequiredView throws if the id is absent under source, and castView throws if the view is
    // not a Button. The description strings name the field and method in those errors, so a layout
    // change fails at bind time rather than later.
    target.buttonotpSubmit = Utils.castView(view, R.id.button_otp_submit, "field 'buttonotpSubmit'", Button.class);
    buttonSubmitView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // call buttonVerify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonVerify();
      }
    });
    // The six code boxes are bound in order, editText1 to editText6, each to its own id. A missing
    // id or a view of the wrong type stops the whole bind with an exception.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.edittext_otp_1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.edittext_otp_2, "field 'editText2'", EditText.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.edittext_otp_3, "field 'editText3'", EditText.class);
    target.editText4 = Utils.findRequiredViewAsType(source, R.id.edittext_otp_4, "field 'editText4'", EditText.class);
    target.editText5 = Utils.findRequiredViewAsType(source, R.id.edittext_otp_5, "field 'editText5'", EditText.class);
    target.editText6 = Utils.findRequiredViewAsType(source, R.id.edittext_otp_6, "field 'editText6'", EditText.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout_root, "field 'relativeLayout'", RelativeLayout.class);
    target.textOtp = Utils.findRequiredViewAsType(source, R.id.text_otp, "field 'textOtp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_resend_otp, "field 'textResendOtp' and method 'buttonResend'");
    target.textResendOtp = Utils.castView(view, R.id.text_resend_otp, "field 'textResendOtp'", TextView.class);
    textResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonResend();
      }
    });
    target.textOtpTimer = Utils.findRequiredViewAsType(source, R.id.text_otp_timer, "field 'textOtpTimer'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are resolved once, at bind time.
    target.stringMobileNoErr = res.getString(R.string.enter_mobile_no_err);
    target.stringEnterAllField = res.getString(R.string.enter_all_field);
    target.stringTimer = res.getString(R.string.resend_otp_timer);
    target.stringNoInternet = res.getString(R.string.no_internet_message);
    target.stringValidOTP = res.getString(R.string.enter_valid_otp);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the fields below be cleared after this.target is already null.
    VerificationOtpActivity target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared, and the string fields keep their values.
    target.buttonotpSubmit = null;
    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;
    target.editText4 = null;
    target.editText5 = null;
    target.editText6 = null;
    target.relativeLayout = null;
    target.textOtp = null;
    target.textResendOtp = null;
    target.textOtpTimer = null;
    target.progressBar = null;

    // Listeners are detached through the stored views, because the activity's fields were nulled
    // above. This also releases the anonymous listeners, which capture the target.
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
    textResendView.setOnClickListener(null);
    textResendView = null;
  }
}
