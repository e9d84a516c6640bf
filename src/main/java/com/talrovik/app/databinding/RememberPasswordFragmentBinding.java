/*
 * Binds remember_password_fragment, a ConstraintLayout screen with a title area, a description, a
 * phone-entry row (a CountryCodePicker, a picker icon and a phone EditText) and cancel and
 * continue controls. bind finds eleven children in a fixed order and builds the holder only when
 * every one exists; the first missing id ends the lookups with a NullPointerException that names
 * it. inflate always inflates without attaching, adds the root to the given parent only when
 * asked, and then calls bind.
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

public final class RememberPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatTextView, not a button, so only TextView methods are available without a
   * cast; click handling is set on it like on any view.
   */
  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnContinue;

  /**
   * The layout must use the hbb20 CountryCodePicker class for this id, because the lookup result
   * is cast to that type.
   */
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

  /**
   * A Guideline only positions other views in the ConstraintLayout, but bind still requires it to
   * be present.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvForgetPasswordDesc;

  @NonNull
  public final AppCompatTextView tvForgetPasswordTitle;

  /**
   * Several parameters share the type AppCompatTextView or ConstraintLayout, so passing them in
   * the wrong order would still compile and would silently swap fields. The call in bind must keep
   * this order.
   */
  private RememberPasswordFragmentBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static RememberPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a holder whose root has no parent; the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RememberPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which is what bind
    // expects. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.remember_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RememberPasswordFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order, so the first absent id decides the message. For example,
      // if both btn_cancel and picker_icon are missing, only btn_cancel is reported.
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
      // findChildViewById is generic, so the cast to CountryCodePicker happens at this assignment.
      // A view of another class with this id throws ClassCastException here instead of reaching
      // the missing-id path.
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
      // The same rule holds for every typed lookup: the right id on a view of the wrong class
      // fails with a cast error, not with the NullPointerException below.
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

      // The arguments follow the constructor's parameter order exactly, and the root cast requires
      // a ConstraintLayout.
      return new RememberPasswordFragmentBinding((ConstraintLayout) rootView, btnCancel, btnContinue,
          countryPhoneCodePicker, editTextPhoneNumber, phoneContainer, phoneNumberTitle, pickerIcon,
          startGuidelineStart, titleLayout, tvForgetPasswordDesc, tvForgetPasswordTitle);
    }
    // id holds whichever lookup broke out last, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
