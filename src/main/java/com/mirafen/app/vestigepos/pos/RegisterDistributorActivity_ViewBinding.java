/*
 * Binds the distributor-registration screen's widgets, click handlers and text resources to a
 * RegisterDistributorActivity in the Butter Knife style. The constructor looks up each view by id
 * under a root view, casts it and stores it in the activity's fields; it also attaches debounced
 * click listeners that call back into the activity, and copies string resources into String
 * fields. unbind reverses this: it nulls the activity's view fields and detaches every listener it
 * attached. Binding must run after the layout is inflated, and unbind may run only once per
 * binding; a second call throws.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and every view that got a click listener, so unbind can later clear both. The
 * activity's view fields are read and written directly, so they must not be private in
 * RegisterDistributorActivity.
 */
public class RegisterDistributorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private RegisterDistributorActivity target;

  /**
   * Each of these seven views has a listener attached in the constructor and kept here only so
   * unbind can detach it. relativeDobView and relativeCoDobView have no matching activity field;
   * they exist only for their click handlers.
   */
  private View imageDobView;
  private View dobTxtView;
  private View imageCoDobView;
  private View coDobTxtView;
  private View verifyMobView;
  private View relativeDobView;
  private View relativeCoDobView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups below throw.
   */
  public RegisterDistributorActivity_ViewBinding(RegisterDistributorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id or a view of the wrong class throws at once, and
   * the message includes the quoted description, so a layout change fails on the first bind rather
   * than later with a null field.
   */
  public RegisterDistributorActivity_ViewBinding(RegisterDistributorActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener, so the same instance is
    // cast, stored and wired without a second lookup.
    View view;
    // findRequiredViewAsType finds the view under source and casts it to the given class in one
    // step; the description string only feeds the error message.
    target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.text_error_message, "field 'textErrorMessage'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'", RelativeLayout.class);
    target.relativeLayoutAddDistributor = Utils.findRequiredViewAsType(source, R.id.relative_add_distributor_form, "field 'relativeLayoutAddDistributor'", RelativeLayout.class);
    target.nominee_details = Utils.findRequiredViewAsType(source, R.id.nominee_details, "field 'nominee_details'", RelativeLayout.class);
    target.radio_Group = Utils.findRequiredViewAsType(source, R.id.radio_Group, "field 'radio_Group'", RadioGroup.class);
    target.uplineIDLabel = Utils.findRequiredViewAsType(source, R.id.uplineIDLabel, "field 'uplineIDLabel'", TextView.class);
    target.uplineIdErrLabel = Utils.findRequiredViewAsType(source, R.id.uplineIdErrLabel, "field 'uplineIdErrLabel'", TextView.class);
    target.distIdsLabel = Utils.findRequiredViewAsType(source, R.id.distIdsLabel, "field 'distIdsLabel'", TextView.class);
    target.distIdsErrLabel = Utils.findRequiredViewAsType(source, R.id.distIdsErrLabel, "field 'distIdsErrLabel'", TextView.class);
    target.distIdOneLabel = Utils.findRequiredViewAsType(source, R.id.distIdOneLabel, "field 'distIdOneLabel'", TextView.class);
    target.distIdOneErrLabel = Utils.findRequiredViewAsType(source, R.id.distIdOneErrLabel, "field 'distIdOneErrLabel'", TextView.class);
    target.distNameLbl = Utils.findRequiredViewAsType(source, R.id.distNameLbl, "field 'distNameLbl'", TextView.class);
    target.firstNameErrLabel = Utils.findRequiredViewAsType(source, R.id.firstNameErrLabel, "field 'firstNameErrLabel'", TextView.class);
    target.lastNameOneLabel = Utils.findRequiredViewAsType(source, R.id.lastNameOneLabel, "field 'lastNameOneLabel'", TextView.class);
    target.lastNameErrLabel = Utils.findRequiredViewAsType(source, R.id.lastNameErrLabel, "field 'lastNameErrLabel'", TextView.class);
    target.dobDistLabel = Utils.findRequiredViewAsType(source, R.id.dobDistLabel, "field 'dobDistLabel'", TextView.class);
    target.dobDistErrLabel = Utils.findRequiredViewAsType(source, R.id.dobDistErrLabel, "field 'dobDistErrLabel'", TextView.class);
    target.mobileNoLabel = Utils.findRequiredViewAsType(source, R.id.mobileNoLabel, "field 'mobileNoLabel'", TextView.class);
    // The id text_title_isd fills mobilePrefix, while text_prefix_mobile fills textMobilePrefix
    // below; the two fields are separate views despite their similar names.
    target.mobilePrefix = Utils.findRequiredViewAsType(source, R.id.text_title_isd, "field 'mobilePrefix'", TextView.class);
    target.mobileNoErrLabel = Utils.findRequiredViewAsType(source, R.id.mobileNoErrLabel, "field 'mobileNoErrLabel'", TextView.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.emailLabel, "field 'emailLabel'", TextView.class);
    target.emailErrLabel = Utils.findRequiredViewAsType(source, R.id.emailErrLabel, "field 'emailErrLabel'", TextView.class);
    target.add1Label = Utils.findRequiredViewAsType(source, R.id.add1Label, "field 'add1Label'", TextView.class);
    target.add1ErrLabel = Utils.findRequiredViewAsType(source, R.id.add1ErrLabel, "field 'add1ErrLabel'", TextView.class);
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
    target.coDistNameLbl = Utils.findRequiredViewAsType(source, R.id.coDistNameLbl, "field 'coDistNameLbl'", TextView.class);
    target.coLastNameLabel = Utils.findRequiredViewAsType(source, R.id.coLastNameLabel, "field 'coLastNameLabel'", TextView.class);
    target.codobDistLabel = Utils.findRequiredViewAsType(source, R.id.codobDistLabel, "field 'codobDistLabel'", TextView.class);
    target.codobDistErrLabel = Utils.findRequiredViewAsType(source, R.id.codobDistErrLabel, "field 'codobDistErrLabel'", TextView.class);
    target.coRelationLabel = Utils.findRequiredViewAsType(source, R.id.coRelationLabel, "field 'coRelationLabel'", TextView.class);
    target.coRelationErrLabel = Utils.findRequiredViewAsType(source, R.id.coRelationErrLabel, "field 'coRelationErrLabel'", TextView.class);
    target.coAddressLabel = Utils.findRequiredViewAsType(source, R.id.coAddressLabel, "field 'coAddressLabel'", TextView.class);
    // coAddress2Label is read from text_nominee_add_2, not from an id matching the field name,
    // unlike most lines here.
    target.coAddress2Label = Utils.findRequiredViewAsType(source, R.id.text_nominee_add_2, "field 'coAddress2Label'", TextView.class);
    target.coAddressErrLabel = Utils.findRequiredViewAsType(source, R.id.coAddressErrLabel, "field 'coAddressErrLabel'", TextView.class);
    target.add2Label = Utils.findRequiredViewAsType(source, R.id.add2Label, "field 'add2Label'", TextView.class);
    target.cofirstNameErrLabel = Utils.findRequiredViewAsType(source, R.id.cofirstNameErrLabel, "field 'cofirstNameErrLabel'", TextView.class);
    target.coLastNameErrLabel = Utils.findRequiredViewAsType(source, R.id.coLastNameErrLabel, "field 'coLastNameErrLabel'", TextView.class);
    target.imageOneErrorLbl = Utils.findRequiredViewAsType(source, R.id.imageOneErrorLbl, "field 'imageOneErrorLbl'", TextView.class);
    target.distReg_label_distributor = Utils.findRequiredViewAsType(source, R.id.distReg_label_distributor, "field 'distReg_label_distributor'", TextView.class);
    target.titleErrLabel = Utils.findRequiredViewAsType(source, R.id.titleErrLabel, "field 'titleErrLabel'", TextView.class);
    target.coTitleErrLabel = Utils.findRequiredViewAsType(source, R.id.coTitleErrLabel, "field 'coTitleErrLabel'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.titleCoTxt = Utils.findRequiredViewAsType(source, R.id.titleCoTxt, "field 'titleCoTxt'", TextView.class);
    // distIDsDwnLine is a Spinner, not a TextView like the labels around it; code that sets text
    // on it would fail.
    target.distIDsDwnLine = Utils.findRequiredViewAsType(source, R.id.distIDsDwnLine, "field 'distIDsDwnLine'", Spinner.class);
    target.uplineNoTxt = Utils.findRequiredViewAsType(source, R.id.dist_reg_uplineNo, "field 'uplineNoTxt'", EditText.class);
    target.textCountryLabel = Utils.findRequiredViewAsType(source, R.id.text_country_label, "field 'textCountryLabel'", TextView.class);
    target.textCountryErr = Utils.findRequiredViewAsType(source, R.id.text_err_country, "field 'textCountryErr'", TextView.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.editSpouseName = Utils.findRequiredViewAsType(source, R.id.edit_spouse_name, "field 'editSpouseName'", EditText.class);
    target.textSpouseLabel = Utils.findRequiredViewAsType(source, R.id.text_spouse_label, "field 'textSpouseLabel'", TextView.class);
    target.textSpouseErr = Utils.findRequiredViewAsType(source, R.id.text_err_spouse, "field 'textSpouseErr'", TextView.class);
    target.textGenderLabel = Utils.findRequiredViewAsType(source, R.id.text_gender_label, "field 'textGenderLabel'", TextView.class);
    target.textGenderErr = Utils.findRequiredViewAsType(source, R.id.text_err_gender, "field 'textGenderErr'", TextView.class);
    target.textMobilePrefix = Utils.findRequiredViewAsType(source, R.id.text_prefix_mobile, "field 'textMobilePrefix'", TextView.class);
    target.relativeSpouse = Utils.findRequiredViewAsType(source, R.id.relative_spouse, "field 'relativeSpouse'", RelativeLayout.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", Spinner.class);
    target.spinnerPinCode = Utils.findRequiredViewAsType(source, R.id.spinner_pin_code, "field 'spinnerPinCode'", Spinner.class);
    // Bound as a plain View with no cast, so any widget class with this id is accepted.
    target.viewPinCode = Utils.findRequiredView(source, R.id.view_pin_code, "field 'viewPinCode'");
    target.textVerified = Utils.findRequiredViewAsType(source, R.id.text_verify, "field 'textVerified'", TextView.class);
    target.checkboxTerms = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkboxTerms'", CheckBox.class);
    target.relativeLayoutTerms = Utils.findRequiredViewAsType(source, R.id.relative_checkbox, "field 'relativeLayoutTerms'", RelativeLayout.class);
    target.relative_RadioButton = Utils.findRequiredViewAsType(source, R.id.radio_buttonrelative, "field 'relative_RadioButton'", RelativeLayout.class);
    // relativeTerms is bound as a TextView from text_terms, not as a RelativeLayout; the
    // RelativeLayout for the terms row is relativeLayoutTerms above.
    target.relativeTerms = Utils.findRequiredViewAsType(source, R.id.text_terms, "field 'relativeTerms'", TextView.class);
    // The description names both the field and the method so a lookup failure reports both uses of
    // this id. The view is found once, then cast for the field and wired for the click.
    view = Utils.findRequiredView(source, R.id.image_dob, "field 'imageDob' and method 'imageDobTapped'");
    // castView checks the class separately from the lookup, so a view of the wrong class still
    // throws here with the field named.
    target.imageDob = Utils.castView(view, R.id.image_dob, "field 'imageDob'", ImageView.class);
    // Kept so unbind can remove the listener; the activity's imageDob field is cleared separately.
    imageDobView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor's parameter, captured by the listener; the listener
        // therefore keeps the activity reachable until unbind removes it.
        target.imageDobTapped();
      }
    });
    // The date-of-birth text field also opens the picker: image_dob, dist_reg_dob and relativeDob
    // all route to imageDobTapped, so a click on any of the three has the same effect.
    view = Utils.findRequiredView(source, R.id.dist_reg_dob, "field 'dobTxt' and method 'imageDobTapped'");
    target.dobTxt = Utils.castView(view, R.id.dist_reg_dob, "field 'dobTxt'", EditText.class);
    dobTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageDobTapped();
      }
    });
    // The nominee date of birth mirrors the distributor one: image_co_dob, dist_reg_codob and
    // relativeCoDob all call imageNomineeDobTapped.
    view = Utils.findRequiredView(source, R.id.image_co_dob, "field 'imageCoDob' and method 'imageNomineeDobTapped'");
    target.imageCoDob = Utils.castView(view, R.id.image_co_dob, "field 'imageCoDob'", ImageView.class);
    imageCoDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageNomineeDobTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.dist_reg_codob, "field 'coDobTxt' and method 'imageNomineeDobTapped'");
    target.coDobTxt = Utils.castView(view, R.id.dist_reg_codob, "field 'coDobTxt'", EditText.class);
    coDobTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageNomineeDobTapped();
      }
    });
    // The verify button is both stored on the activity and wired to verifyMobNumber; the debounce
    // limits repeated taps while a verification is in progress.
    view = Utils.findRequiredView(source, R.id.btn_verify_mob, "field 'buttonVerifyMob' and method 'verifyMobNumber'");
    target.buttonVerifyMob = Utils.castView(view, R.id.btn_verify_mob, "field 'buttonVerifyMob'", Button.class);
    verifyMobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyMobNumber();
      }
    });
    // progressBar gets no listener, so it needs no saved view reference for unbind.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // relativeDob is bound for its click only; the activity has no field for it, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.relativeDob, "method 'imageDobTapped'");
    relativeDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageDobTapped();
      }
    });
    // Same as relativeDob, for the nominee's date-of-birth row.
    view = Utils.findRequiredView(source, R.id.relativeCoDob, "method 'imageNomineeDobTapped'");
    relativeCoDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageNomineeDobTapped();
      }
    });

    // Strings are read from the source view's context. Each value is copied once here, so the
    // activity's String fields keep the text resolved at bind time even if resources change later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringNoInternet = res.getString(R.string.no_internet_message);
    target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    target.stringSelectCountry = res.getString(R.string.select_country);
    target.stringMobileNoErr = res.getString(R.string.mobile_number_err);
    target.stringTermAndCondition = res.getString(R.string.terms_and_condition);
    target.stringSelectCountryErr = res.getString(R.string.selectCountryErr);
    target.stringInvalidPinErr = res.getString(R.string.invalid_pin_code);
    // Loaded like the others; if a string id is missing from the resources, getString throws and
    // the bind fails.
    target.stringAmirate = res.getString(R.string.select_amirat);
    target.stringGuideline = res.getString(R.string.guideline);
    target.stringChooseYourOwn = res.getString(R.string.choose_your_own);
    target.stringMinAge = res.getString(R.string.dist_age_err);
    target.stringGenderErr = res.getString(R.string.gender_err);
    target.stringGenderTitleErr = res.getString(R.string.gender_title_err);
    target.stringPinCodeErr = res.getString(R.string.pin_code_err);
    target.stringMobVerifyErr = res.getString(R.string.mob_verify_err);
    target.stringTermsConditionErr = res.getString(R.string.terms_condition_err);
    target.stringDistAlearyErr = res.getString(R.string.dist_already_avail);
    target.stringDistGenderErr = res.getString(R.string.select_dist_gender);
    // The gender labels are loaded as resources rather than written into code, so they follow the
    // locale active at bind time.
    target.stringMale = res.getString(R.string.male);
    target.stringFemale = res.getString(R.string.female);
    target.stringOthers = res.getString(R.string.otherss);
  }

  /**
   * Clears the bindings on the activity and removes every listener attached above. After this the
   * activity's view fields are null, so code that runs later must not read them.
   */
  @Override
  public void unbind() {
    // Read into a local first because the field is nulled before the views are cleared.
    RegisterDistributorActivity target = this.target;
    // A second unbind on the same binding object fails here instead of proceeding with a null
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the field to null first makes unbind one-shot even if a line below throws partway
    // through.
    this.target = null;

    // Only the view fields are nulled; the String resource fields set in the constructor keep
    // their values after unbind.
    target.textErrorMessage = null;
    target.relativeLayout = null;
    target.relativeLayoutAddDistributor = null;
    target.nominee_details = null;
    target.radio_Group = null;
    target.uplineIDLabel = null;
    target.uplineIdErrLabel = null;
    target.distIdsLabel = null;
    target.distIdsErrLabel = null;
    target.distIdOneLabel = null;
    target.distIdOneErrLabel = null;
    target.distNameLbl = null;
    target.firstNameErrLabel = null;
    target.lastNameOneLabel = null;
    target.lastNameErrLabel = null;
    target.dobDistLabel = null;
    target.dobDistErrLabel = null;
    target.mobileNoLabel = null;
    target.mobilePrefix = null;
    target.mobileNoErrLabel = null;
    target.emailLabel = null;
    target.emailErrLabel = null;
    target.add1Label = null;
    target.add1ErrLabel = null;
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
    target.coDistNameLbl = null;
    target.coLastNameLabel = null;
    target.codobDistLabel = null;
    target.codobDistErrLabel = null;
    target.coRelationLabel = null;
    target.coRelationErrLabel = null;
    target.coAddressLabel = null;
    target.coAddress2Label = null;
    target.coAddressErrLabel = null;
    target.add2Label = null;
    target.cofirstNameErrLabel = null;
    target.coLastNameErrLabel = null;
    target.imageOneErrorLbl = null;
    target.distReg_label_distributor = null;
    target.titleErrLabel = null;
    target.coTitleErrLabel = null;
    target.titleTxt = null;
    target.titleCoTxt = null;
    target.distIDsDwnLine = null;
    target.uplineNoTxt = null;
    target.textCountryLabel = null;
    target.textCountryErr = null;
    target.spinnerCountry = null;
    target.editSpouseName = null;
    target.textSpouseLabel = null;
    target.textSpouseErr = null;
    target.textGenderLabel = null;
    target.textGenderErr = null;
    target.textMobilePrefix = null;
    target.relativeSpouse = null;
    target.spinnerGender = null;
    target.spinnerPinCode = null;
    target.viewPinCode = null;
    target.textVerified = null;
    target.checkboxTerms = null;
    target.relativeLayoutTerms = null;
    target.relative_RadioButton = null;
    target.relativeTerms = null;
    target.imageDob = null;
    target.dobTxt = null;
    target.imageCoDob = null;
    target.coDobTxt = null;
    target.buttonVerifyMob = null;
    target.progressBar = null;

    // Listeners are detached from the saved views rather than through the activity's fields, which
    // are already null by this point. Each listener captures the activity, so removing it stops
    // the views from keeping the activity reachable.
    imageDobView.setOnClickListener(null);
    imageDobView = null;
    dobTxtView.setOnClickListener(null);
    dobTxtView = null;
    imageCoDobView.setOnClickListener(null);
    imageCoDobView = null;
    coDobTxtView.setOnClickListener(null);
    coDobTxtView = null;
    verifyMobView.setOnClickListener(null);
    verifyMobView = null;
    // The two container rows had only listeners, so clearing the listener and the saved reference
    // is all unbind needs to do for them.
    relativeDobView.setOnClickListener(null);
    relativeDobView = null;
    relativeCoDobView.setOnClickListener(null);
    relativeCoDobView = null;
  }
}
