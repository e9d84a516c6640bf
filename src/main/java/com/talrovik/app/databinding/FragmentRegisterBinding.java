/*
 * Gives typed access to the views of the fragment_register layout that callers need: text inputs
 * with their wrapping layouts, a country code picker, buttons, containers, text labels, an image
 * and a guideline. Either inflate overload builds the layout and passes its root to bind. bind
 * searches the tree for nineteen ids in a fixed order, then either constructs the binding or
 * throws naming the first id it could not find. Instances hold no state besides final view
 * references set once in the private constructor, so an existing binding always has all of its
 * views.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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
 * Implementing ViewBinding lets generic code reach the layout root through getRoot without knowing
 * this class's fields.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Private and exposed only via getRoot; bind fills it by casting the inflated root, so the
   * layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnCreateAccountV2;

  @NonNull
  public final AppCompatButton btnLoginV2;

  @NonNull
  public final CountryCodePicker countryPhoneCodePicker;

  @NonNull
  public final TextInputEditText editCurrentPassword;

  @NonNull
  public final TextInputEditText editFirstname;

  @NonNull
  public final TextInputEditText editLastname;

  @NonNull
  public final TextInputEditText editTextPhoneNumber;

  @NonNull
  public final TextInputLayout layoutCreatePassword;

  @NonNull
  public final TextInputLayout layoutFirstname;

  @NonNull
  public final TextInputLayout layoutLastname;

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
   * A Guideline only positions other views, yet it is looked up and null-checked like the rest, so
   * deleting it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private so that bind, which has already null-checked every view, is the only way in; the
   * constructor itself stores its arguments unchecked.
   */
  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatButton btnCreateAccountV2,
      @NonNull AppCompatButton btnLoginV2, @NonNull CountryCodePicker countryPhoneCodePicker,
      @NonNull TextInputEditText editCurrentPassword, @NonNull TextInputEditText editFirstname,
      @NonNull TextInputEditText editLastname, @NonNull TextInputEditText editTextPhoneNumber,
      @NonNull TextInputLayout layoutCreatePassword, @NonNull TextInputLayout layoutFirstname,
      @NonNull TextInputLayout layoutLastname, @NonNull ConstraintLayout mobilePhoneContainer,
      @NonNull LinearLayoutCompat notLoggedContainer, @NonNull ConstraintLayout phoneContainer,
      @NonNull AppCompatTextView phoneNumberTitle, @NonNull AppCompatImageView pickerIcon,
      @NonNull AppCompatTextView registerHint, @NonNull Guideline startGuidelineStart,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCreateAccountV2 = btnCreateAccountV2;
    this.btnLoginV2 = btnLoginV2;
    this.countryPhoneCodePicker = countryPhoneCodePicker;
    this.editCurrentPassword = editCurrentPassword;
    this.editFirstname = editFirstname;
    this.editLastname = editLastname;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.layoutCreatePassword = layoutCreatePassword;
    this.layoutFirstname = layoutFirstname;
    this.layoutLastname = layoutLastname;
    this.mobilePhoneContainer = mobilePhoneContainer;
    this.notLoggedContainer = notLoggedContainer;
    this.phoneContainer = phoneContainer;
    this.phoneNumberTitle = phoneNumberTitle;
    this.pickerIcon = pickerIcon;
    this.registerHint = registerHint;
    this.startGuidelineStart = startGuidelineStart;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here. The parent still lets the inflater build the root's
    // layout params, and attaching separately keeps root pointing at the inflated layout instead
    // of the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block is the single failure exit: each empty lookup breaks out with id still
    // holding the id just tried, and only a pass where all nineteen lookups succeed reaches the
    // return inside.
    missingId: {
      // Lookup order decides which id is reported. If btn_cancel exists but btn_create_account_v2
      // does not, the second check breaks with id set to R.id.btn_create_account_v2 and no later
      // view is searched.
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_create_account_v2;
      AppCompatButton btnCreateAccountV2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountV2 == null) {
        break missingId;
      }

      id = R.id.btn_login_v2;
      AppCompatButton btnLoginV2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginV2 == null) {
        break missingId;
      }

      id = R.id.country_phone_code_picker;
      // The assignment casts the generic result to CountryCodePicker, so a view with this id but
      // of another class throws ClassCastException here instead of reaching the missing-view
      // report.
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

      id = R.id.edit_text_phone_number;
      TextInputEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast only after every check, so a root that is not a ConstraintLayout fails
      // with ClassCastException rather than with the missing-id message.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, btnCancel, btnCreateAccountV2,
          btnLoginV2, countryPhoneCodePicker, editCurrentPassword, editFirstname, editLastname,
          editTextPhoneNumber, layoutCreatePassword, layoutFirstname, layoutLastname,
          mobilePhoneContainer, notLoggedContainer, phoneContainer, phoneNumberTitle, pickerIcon,
          registerHint, startGuidelineStart, titleLayout);
    }
    // Reached only by a break, so id is the first absent view. getResourceName turns the number
    // into a package:type/entry string, so the message shows an entry such as id/btn_login_v2
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no catch; any layout edit that removes or
    // renames one of these ids makes every bind of this layout fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
