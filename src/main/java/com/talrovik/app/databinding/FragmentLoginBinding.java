/*
 * Inflates the fragment_login layout and resolves sixteen descendant views by id, from buttons and
 * text fields to containers and a guideline, under a ConstraintLayout root. The inflate overloads
 * delegate to each other and then to bind, which may also be called on an already inflated tree.
 * bind looks the ids up in a fixed order and builds the binding only when all sixteen are found,
 * so every public field is non-null for the life of the instance. The first absent id ends the
 * lookups with an exception naming it. Fields are final, so an instance is tied to one view tree.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The top ConstraintLayout of the inflated tree, private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatTextView, so it must stay compatible with the class fragment_login uses
   * for btn_cancel, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnCreateAccountV2;

  @NonNull
  public final AppCompatTextView btnForgotPassword;

  @NonNull
  public final AppCompatButton btnLoginV2;

  /**
   * A view from the com.hbb20 picker library, bound like the platform views; removing it from the
   * layout makes bind fail on country_phone_code_picker.
   */
  @NonNull
  public final CountryCodePicker countryPhoneCodePicker;

  @NonNull
  public final TextInputEditText editCurrentPassword;

  @NonNull
  public final AppCompatEditText editTextPhoneNumber;

  @NonNull
  public final TextInputLayout layoutCreatePassword;

  @NonNull
  public final ConstraintLayout mobilePhoneContainer;

  @NonNull
  public final LinearLayoutCompat notLoggedContainer;

  @NonNull
  public final ConstraintLayout phoneContainer;

  @NonNull
  public final AppCompatTextView phoneNumberTitle;

  @NonNull
  public final AppCompatImageView pickerIcon;

  @NonNull
  public final AppCompatTextView registerHint;

  /**
   * A ConstraintLayout Guideline draws nothing but is still required here, so deleting it from the
   * layout breaks bind even though the screen would look the same.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private constructor; bind is the only caller and passes only views it has already checked for
   * null.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatButton btnCreateAccountV2,
      @NonNull AppCompatTextView btnForgotPassword, @NonNull AppCompatButton btnLoginV2,
      @NonNull CountryCodePicker countryPhoneCodePicker,
      @NonNull TextInputEditText editCurrentPassword, @NonNull AppCompatEditText editTextPhoneNumber,
      @NonNull TextInputLayout layoutCreatePassword, @NonNull ConstraintLayout mobilePhoneContainer,
      @NonNull LinearLayoutCompat notLoggedContainer, @NonNull ConstraintLayout phoneContainer,
      @NonNull AppCompatTextView phoneNumberTitle, @NonNull AppCompatImageView pickerIcon,
      @NonNull AppCompatTextView registerHint, @NonNull Guideline startGuidelineStart,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCreateAccountV2 = btnCreateAccountV2;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLoginV2 = btnLoginV2;
    this.countryPhoneCodePicker = countryPhoneCodePicker;
    this.editCurrentPassword = editCurrentPassword;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.layoutCreatePassword = layoutCreatePassword;
    this.mobilePhoneContainer = mobilePhoneContainer;
    this.notLoggedContainer = notLoggedContainer;
    this.phoneContainer = phoneContainer;
    this.phoneNumberTitle = phoneNumberTitle;
    this.pickerIcon = pickerIcon;
    this.registerHint = registerHint;
    this.startGuidelineStart = startGuidelineStart;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the stored root with its concrete ConstraintLayout type, narrowing the View type
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with no attaching; the returned root has no parent and
    // the caller places it in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so LayoutInflater returns the layout's own root instead of the
    // parent; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Adding the view here, after inflation, keeps root pointing at the layout root that bind
    // needs. parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // The order of the lookups decides which id the exception names when several are absent; for
    // example, with both btn_login_v2 and title_layout missing, btn_login_v2 is reported.
    missingId: {
      id = R.id.btn_cancel;
      // The generic lookup result is cast at this assignment, so a view with this id but an
      // incompatible class raises ClassCastException rather than returning null.
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_create_account_v2;
      AppCompatButton btnCreateAccountV2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountV2 == null) {
        break missingId;
      }

      id = R.id.btn_forgot_password;
      AppCompatTextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_login_v2;
      AppCompatButton btnLoginV2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginV2 == null) {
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

      id = R.id.mobile_phone_container;
      ConstraintLayout mobilePhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneContainer == null) {
        break missingId;
      }

      id = R.id.not_logged_container;
      LinearLayoutCompat notLoggedContainer = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedContainer == null) {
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

      id = R.id.register_hint;
      AppCompatTextView registerHint = ViewBindings.findChildViewById(rootView, id);
      if (registerHint == null) {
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

      // Runs only once all sixteen lookups have succeeded. The cast requires the root passed to
      // bind to be a ConstraintLayout; any other root type throws ClassCastException here.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnCancel, btnCreateAccountV2,
          btnForgotPassword, btnLoginV2, countryPhoneCodePicker, editCurrentPassword,
          editTextPhoneNumber, layoutCreatePassword, mobilePhoneContainer, notLoggedContainer,
          phoneContainer, phoneNumberTitle, pickerIcon, registerHint, startGuidelineStart,
          titleLayout);
    }
    // getResourceName yields "package:type/entry", e.g. "com.talrovik.app:id/picker_icon", so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a binding with null fields, so callers never need null checks
    // on the public views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
