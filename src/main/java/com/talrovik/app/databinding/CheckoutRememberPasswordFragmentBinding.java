/*
 * Binds the checkout_remember_password_fragment layout to eleven typed, final view fields plus its
 * root. inflate builds the tree and passes its root to bind, which finds each view by id in order,
 * throws on the first one absent, and otherwise calls the private constructor. The pattern matches
 * CheckoutFragmentLoginV2Binding, so changes here come down to the id set, the field list and the
 * constructor's argument order kept in step.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.hbb20.CountryCodePicker;

public final class CheckoutRememberPasswordFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot and typed ConstraintLayout because bind casts the
   * received view to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null once bind returns, because no instance is built while a
   * lookup has failed.
   */
  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final CountryCodePicker countryPhoneCodePicker;

  @NonNull
  public final AppCompatEditText editTextPhoneNumber;

  @NonNull
  public final ConstraintLayout phoneContainer;

  @NonNull
  public final AppCompatTextView phoneNumberTitle;

  @NonNull
  public final AppCompatImageView pickerIcon;

  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvForgetPasswordDesc;

  @NonNull
  public final AppCompatTextView tvForgetPasswordTitle;

  /**
   * Private, so bind is the only caller and every argument has already been checked for null.
   */
  private CheckoutRememberPasswordFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatButton btnContinue,
      @NonNull CountryCodePicker countryPhoneCodePicker,
      @NonNull AppCompatEditText editTextPhoneNumber, @NonNull ConstraintLayout phoneContainer,
      @NonNull AppCompatTextView phoneNumberTitle, @NonNull AppCompatImageView pickerIcon,
      @NonNull Guideline startGuidelineStart, @NonNull ConstraintLayout titleLayout,
      @NonNull AppCompatTextView tvForgetPasswordDesc,
      @NonNull AppCompatTextView tvForgetPasswordTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.countryPhoneCodePicker = countryPhoneCodePicker;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.phoneContainer = phoneContainer;
    this.phoneNumberTitle = phoneNumberTitle;
    this.pickerIcon = pickerIcon;
    this.startGuidelineStart = startGuidelineStart;
    this.titleLayout = titleLayout;
    this.tvForgetPasswordDesc = tvForgetPasswordDesc;
    this.tvForgetPasswordTitle = tvForgetPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and without container-specific layout
   * params.
   */
  @NonNull
  public static CheckoutRememberPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutRememberPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but not attaching lets it create matching layout params while
    // still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.checkout_remember_password_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches beneath rootView for each id in alphabetical field order; the final cast requires
   * rootView to be a ConstraintLayout and throws ClassCastException after all lookups pass if it
   * is not.
   */
  @NonNull
  public static CheckoutRememberPasswordFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out and is reported by that id.
    int id;
    // If title_layout is absent, the eight lookups before it succeed, id is left as
    // R.id.title_layout, and the last two lookups never run.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.country_phone_code_picker;
      CountryCodePicker countryPhoneCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPhoneCodePicker == null) {
        break missingId;
      }

      id = R.id.edit_text_phone_number;
      AppCompatEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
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

      id = R.id.start_guideline_start;
      Guideline startGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (startGuidelineStart == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_forget_password_desc;
      AppCompatTextView tvForgetPasswordDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPasswordDesc == null) {
        break missingId;
      }

      id = R.id.tv_forget_password_title;
      AppCompatTextView tvForgetPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPasswordTitle == null) {
        break missingId;
      }

      // Arguments bind to constructor parameters by position, so their order here must match the
      // constructor exactly.
      return new CheckoutRememberPasswordFragmentBinding((ConstraintLayout) rootView, btnCancel,
          btnContinue, countryPhoneCodePicker, editTextPhoneNumber, phoneContainer, phoneNumberTitle,
          pickerIcon, startGuidelineStart, titleLayout, tvForgetPasswordDesc, tvForgetPasswordTitle);
    }
    // The full resource name makes a message like "Missing required view with ID:
    // com.talrovik.app:id/title_layout". This shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, and the failure surfaces as NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
