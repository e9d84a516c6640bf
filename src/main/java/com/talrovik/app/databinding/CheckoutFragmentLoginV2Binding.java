/*
 * Holds typed references to the views of the checkout_fragment_login_v2 layout, so callers use
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds all thirty required children by id, throws at the first one absent,
 * and otherwise passes them to the private constructor. Because bind is the only path to an
 * instance, every public field is set once and refers to a view inside the tree returned by
 * getRoot. Callers that already hold a view inflated from this layout may call bind directly.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Implements ViewBinding so generic code can reach the layout's top view through getRoot without
 * knowing the concrete field set.
 */
public final class CheckoutFragmentLoginV2Binding implements ViewBinding {
  /**
   * Top of the bound tree, kept private because getRoot exposes it, and typed ConstraintLayout
   * because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null for the life of the binding, since bind refuses
   * to construct one while any lookup has failed.
   */
  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final AppCompatTextView btnForgotPassword;

  @NonNull
  public final AppCompatTextView callUsTv;

  @NonNull
  public final AppCompatTextView changePhoneNumberTv;

  @NonNull
  public final AppCompatTextView confirmOrderDesc;

  @NonNull
  public final AppCompatTextView confirmPhoneNumber;

  @NonNull
  public final CountryCodePicker countryPhoneCodePicker;

  @NonNull
  public final TextInputEditText editCurrentPassword;

  @NonNull
  public final TextInputEditText editFirstname;

  @NonNull
  public final TextInputEditText editLastname;

  @NonNull
  public final AppCompatEditText editOtp;

  @NonNull
  public final AppCompatEditText editTextPhoneNumber;

  @NonNull
  public final TextInputLayout layoutCreatePassword;

  @NonNull
  public final TextInputLayout layoutFirstname;

  @NonNull
  public final TextInputLayout layoutLastname;

  @NonNull
  public final ConstraintLayout mobilePhoneContainer;

  @NonNull
  public final LinearLayout notLoggedContainer;

  @NonNull
  public final LinearLayoutCompat notRegisteredContainer;

  @NonNull
  public final ConstraintLayout phoneContainer;

  @NonNull
  public final AppCompatTextView phoneNumberTitle;

  @NonNull
  public final AppCompatImageView pickerIcon;

  @NonNull
  public final AppCompatTextView resendAttemptTv;

  @NonNull
  public final AppCompatTextView resendTimerTv;

  @NonNull
  public final AppCompatTextView resendTv;

  /**
   * Guideline is a ConstraintLayout helper view that other views are positioned against; bind
   * requires it to be present like any other view.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final AppCompatTextView tvLoginHint;

  @NonNull
  public final AppCompatTextView tvLoginTitle;

  @NonNull
  public final AppCompatTextView tvVerifyTitle;

  @NonNull
  public final ConstraintLayout verificationCodeContainer;

  @NonNull
  public final Guideline verifyPhoneBottom;

  /**
   * Stores each argument unchanged; being private, it is reached only from bind after every lookup
   * has returned non-null.
   */
  private CheckoutFragmentLoginV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnContinue, @NonNull AppCompatTextView btnForgotPassword,
      @NonNull AppCompatTextView callUsTv, @NonNull AppCompatTextView changePhoneNumberTv,
      @NonNull AppCompatTextView confirmOrderDesc, @NonNull AppCompatTextView confirmPhoneNumber,
      @NonNull CountryCodePicker countryPhoneCodePicker,
      @NonNull TextInputEditText editCurrentPassword, @NonNull TextInputEditText editFirstname,
      @NonNull TextInputEditText editLastname, @NonNull AppCompatEditText editOtp,
      @NonNull AppCompatEditText editTextPhoneNumber,
      @NonNull TextInputLayout layoutCreatePassword, @NonNull TextInputLayout layoutFirstname,
      @NonNull TextInputLayout layoutLastname, @NonNull ConstraintLayout mobilePhoneContainer,
      @NonNull LinearLayout notLoggedContainer,
      @NonNull LinearLayoutCompat notRegisteredContainer,
      @NonNull ConstraintLayout phoneContainer, @NonNull AppCompatTextView phoneNumberTitle,
      @NonNull AppCompatImageView pickerIcon, @NonNull AppCompatTextView resendAttemptTv,
      @NonNull AppCompatTextView resendTimerTv, @NonNull AppCompatTextView resendTv,
      @NonNull Guideline startGuidelineStart, @NonNull AppCompatTextView tvLoginHint,
      @NonNull AppCompatTextView tvLoginTitle, @NonNull AppCompatTextView tvVerifyTitle,
      @NonNull ConstraintLayout verificationCodeContainer, @NonNull Guideline verifyPhoneBottom) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnForgotPassword = btnForgotPassword;
    this.callUsTv = callUsTv;
    this.changePhoneNumberTv = changePhoneNumberTv;
    this.confirmOrderDesc = confirmOrderDesc;
    this.confirmPhoneNumber = confirmPhoneNumber;
    this.countryPhoneCodePicker = countryPhoneCodePicker;
    this.editCurrentPassword = editCurrentPassword;
    this.editFirstname = editFirstname;
    this.editLastname = editLastname;
    this.editOtp = editOtp;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.layoutCreatePassword = layoutCreatePassword;
    this.layoutFirstname = layoutFirstname;
    this.layoutLastname = layoutLastname;
    this.mobilePhoneContainer = mobilePhoneContainer;
    this.notLoggedContainer = notLoggedContainer;
    this.notRegisteredContainer = notRegisteredContainer;
    this.phoneContainer = phoneContainer;
    this.phoneNumberTitle = phoneNumberTitle;
    this.pickerIcon = pickerIcon;
    this.resendAttemptTv = resendAttemptTv;
    this.resendTimerTv = resendTimerTv;
    this.resendTv = resendTv;
    this.startGuidelineStart = startGuidelineStart;
    this.tvLoginHint = tvLoginHint;
    this.tvLoginTitle = tvLoginTitle;
    this.tvVerifyTitle = tvVerifyTitle;
    this.verificationCodeContainer = verificationCodeContainer;
    this.verifyPhoneBottom = verifyPhoneBottom;
  }

  /**
   * Returns the exact view that bind received, which is the whole inflated layout when the binding
   * came from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere until the caller adds it.
   */
  @NonNull
  public static CheckoutFragmentLoginV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutFragmentLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build layout params suited
    // to parent, yet still returns the layout's own root rather than parent; attaching is done by
    // hand below so bind always receives that root.
    View root = inflater.inflate(R.layout.checkout_fragment_login_v2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view checks happen in bind, so a layout lacking any required id fails here with the
    // exception thrown at the end of bind.
    return bind(root);
  }

  /**
   * Looks up the views in alphabetical field order, each with ViewBindings.findChildViewById,
   * which searches beneath rootView. rootView itself must be a ConstraintLayout; the cast in the
   * return throws ClassCastException otherwise, but only after every lookup has succeeded.
   */
  @NonNull
  public static CheckoutFragmentLoginV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out and is reported by that id.
    int id;
    // The labeled block lets any failed lookup skip the return with a single break, so falling out
    // of it is the only way to reach the throw. For example, if btn_continue exists but
    // btn_forgot_password does not, id is left as R.id.btn_forgot_password and none of the later
    // lookups run.
    missingId: {
      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_forgot_password;
      AppCompatTextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.call_us_tv;
      AppCompatTextView callUsTv = ViewBindings.findChildViewById(rootView, id);
      if (callUsTv == null) {
        break missingId;
      }

      id = R.id.change_phone_number_tv;
      AppCompatTextView changePhoneNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneNumberTv == null) {
        break missingId;
      }

      id = R.id.confirm_order_desc;
      AppCompatTextView confirmOrderDesc = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderDesc == null) {
        break missingId;
      }

      id = R.id.confirm_phone_number;
      AppCompatTextView confirmPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (confirmPhoneNumber == null) {
        break missingId;
      }

      id = R.id.country_phone_code_picker;
      CountryCodePicker countryPhoneCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPhoneCodePicker == null) {
        break missingId;
      }

      id = R.id.edit_current_password;
      TextInputEditText editCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editCurrentPassword == null) {
        break missingId;
      }

      id = R.id.edit_firstname;
      TextInputEditText editFirstname = ViewBindings.findChildViewById(rootView, id);
      if (editFirstname == null) {
        break missingId;
      }

      id = R.id.edit_lastname;
      TextInputEditText editLastname = ViewBindings.findChildViewById(rootView, id);
      if (editLastname == null) {
        break missingId;
      }

      id = R.id.edit_otp;
      AppCompatEditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.edit_text_phone_number;
      AppCompatEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_create_password;
      TextInputLayout layoutCreatePassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreatePassword == null) {
        break missingId;
      }

      id = R.id.layout_firstname;
      TextInputLayout layoutFirstname = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstname == null) {
        break missingId;
      }

      id = R.id.layout_lastname;
      TextInputLayout layoutLastname = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastname == null) {
        break missingId;
      }

      id = R.id.mobile_phone_container;
      ConstraintLayout mobilePhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneContainer == null) {
        break missingId;
      }

      id = R.id.not_logged_container;
      LinearLayout notLoggedContainer = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedContainer == null) {
        break missingId;
      }

      id = R.id.not_registered_container;
      LinearLayoutCompat notRegisteredContainer = ViewBindings.findChildViewById(rootView, id);
      if (notRegisteredContainer == null) {
        break missingId;
      }

      id = R.id.phone_container;
      ConstraintLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_title;
      AppCompatTextView phoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.picker_icon;
      AppCompatImageView pickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (pickerIcon == null) {
        break missingId;
      }

      id = R.id.resend_attempt_tv;
      AppCompatTextView resendAttemptTv = ViewBindings.findChildViewById(rootView, id);
      if (resendAttemptTv == null) {
        break missingId;
      }

      id = R.id.resend_timer_tv;
      AppCompatTextView resendTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (resendTimerTv == null) {
        break missingId;
      }

      id = R.id.resend_tv;
      AppCompatTextView resendTv = ViewBindings.findChildViewById(rootView, id);
      if (resendTv == null) {
        break missingId;
      }

      id = R.id.start_guideline_start;
      Guideline startGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (startGuidelineStart == null) {
        break missingId;
      }

      id = R.id.tv_login_hint;
      AppCompatTextView tvLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHint == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      AppCompatTextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_verify_title;
      AppCompatTextView tvVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyTitle == null) {
        break missingId;
      }

      id = R.id.verification_code_container;
      ConstraintLayout verificationCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeContainer == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local is non-null and the constructor can be
      // called.
      id = R.id.verify_phone_bottom;
      Guideline verifyPhoneBottom = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneBottom == null) {
        break missingId;
      }

      // Arguments are matched to the constructor by position, not name, so adding or removing a
      // view means editing the field, the lookup, this call and the constructor together.
      return new CheckoutFragmentLoginV2Binding((ConstraintLayout) rootView, btnContinue,
          btnForgotPassword, callUsTv, changePhoneNumberTv, confirmOrderDesc, confirmPhoneNumber,
          countryPhoneCodePicker, editCurrentPassword, editFirstname, editLastname, editOtp,
          editTextPhoneNumber, layoutCreatePassword, layoutFirstname, layoutLastname,
          mobilePhoneContainer, notLoggedContainer, notRegisteredContainer, phoneContainer,
          phoneNumberTitle, pickerIcon, resendAttemptTv, resendTimerTv, resendTv,
          startGuidelineStart, tvLoginHint, tvLoginTitle, tvVerifyTitle, verificationCodeContainer,
          verifyPhoneBottom);
    }
    // getResourceName gives the full package:type/entry form, for example
    // "com.talrovik.app:id/btn_continue". The message then reads "Missing required view with ID:
    // com.talrovik.app:id/btn_continue".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported even when several views are absent, and callers that
    // want to catch the failure must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
