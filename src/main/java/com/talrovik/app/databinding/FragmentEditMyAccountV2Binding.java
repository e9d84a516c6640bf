/*
 * Gives typed access to the views of the fragment_edit_my_account_v2 layout, so callers can reach
 * them without searching by ID each time. Each instance comes from bind: the inflate methods
 * inflate the layout and hand its root to bind, or a caller can pass a view tree it already has.
 * bind looks up nineteen child views by resource ID in a fixed order and builds the object only
 * when every one is found; otherwise it throws. The final fields and getRoot all point into that
 * one view tree, and nothing here rebinds them later.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public final class FragmentEditMyAccountV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which is what the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final AppCompatButton btnDeleteAddress;

  @NonNull
  public final CountryCodePicker countryPhoneCodePicker;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editFirstname;

  @NonNull
  public final TextInputEditText editLastname;

  @NonNull
  public final TextInputEditText editPassword;

  @NonNull
  public final AppCompatEditText editTextPhoneNumber;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutFirstname;

  @NonNull
  public final TextInputLayout layoutLastname;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final LinearLayout notLoggedContainer;

  @NonNull
  public final ConstraintLayout phoneContainer;

  @NonNull
  public final AppCompatTextView phoneNumberTitle;

  @NonNull
  public final AppCompatImageView pickerIcon;

  /**
   * A ConstraintLayout Guideline is an invisible positioning helper; binding it like the others
   * lets its position be read or changed through this field.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  private FragmentEditMyAccountV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnContinue,
      @NonNull AppCompatButton btnDeleteAddress,
      @NonNull CountryCodePicker countryPhoneCodePicker, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editFirstname, @NonNull TextInputEditText editLastname,
      @NonNull TextInputEditText editPassword, @NonNull AppCompatEditText editTextPhoneNumber,
      @NonNull TextInputLayout layoutEmail, @NonNull TextInputLayout layoutFirstname,
      @NonNull TextInputLayout layoutLastname, @NonNull TextInputLayout layoutPassword,
      @NonNull LinearLayout notLoggedContainer, @NonNull ConstraintLayout phoneContainer,
      @NonNull AppCompatTextView phoneNumberTitle, @NonNull AppCompatImageView pickerIcon,
      @NonNull Guideline startGuidelineStart, @NonNull ConstraintLayout titleLayout) {
    // Each field just stores the reference it is given; none is looked up again later, so the
    // fields stay tied to this one view tree.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.btnDeleteAddress = btnDeleteAddress;
    this.countryPhoneCodePicker = countryPhoneCodePicker;
    this.editEmail = editEmail;
    this.editFirstname = editFirstname;
    this.editLastname = editLastname;
    this.editPassword = editPassword;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.layoutEmail = layoutEmail;
    this.layoutFirstname = layoutFirstname;
    this.layoutLastname = layoutLastname;
    this.layoutPassword = layoutPassword;
    this.notLoggedContainer = notLoggedContainer;
    this.phoneContainer = phoneContainer;
    this.phoneNumberTitle = phoneNumberTitle;
    this.pickerIcon = pickerIcon;
    this.startGuidelineStart = startGuidelineStart;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the same ConstraintLayout on every call; the type is narrower than View because bind
   * cast the root before building the object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no root to build LayoutParams from, so layout_* attributes
   * on the layout's top element are not applied until some caller adds the view to a parent.
   */
  @NonNull
  public static FragmentEditMyAccountV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMyAccountV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams that suit
    // parent without adding the view; any add happens just below instead.
    View root = inflater.inflate(R.layout.fragment_edit_my_account_v2, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout and that holds all nineteen IDs among
   * its descendants.
   */
  @NonNull
  public static FragmentEditMyAccountV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, while full success returns
    // from inside, so the throw is reached only when a view is missing.
    missingId: {
      // The order of lookups decides which ID the message reports when several are absent: the
      // earliest in this sequence is the one named.
      id = R.id.btn_cancel;
      // findChildViewById searches below rootView and returns null when the ID is absent; its
      // generic result is cast to the declared type, so a view with this ID but another class
      // fails here with ClassCastException.
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_delete_address;
      AppCompatButton btnDeleteAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAddress == null) {
        break missingId;
      }

      id = R.id.country_phone_code_picker;
      CountryCodePicker countryPhoneCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPhoneCodePicker == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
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

      id = R.id.edit_password;
      TextInputEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_phone_number;
      AppCompatEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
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

      id = R.id.layout_password;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.not_logged_container;
      LinearLayout notLoggedContainer = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast runs only after all nineteen lookups have succeeded, so a root of another
      // type fails with ClassCastException, not with the missing-view message.
      return new FragmentEditMyAccountV2Binding((ConstraintLayout) rootView, btnCancel, btnContinue,
          btnDeleteAddress, countryPhoneCodePicker, editEmail, editFirstname, editLastname,
          editPassword, editTextPhoneNumber, layoutEmail, layoutFirstname, layoutLastname,
          layoutPassword, notLoggedContainer, phoneContainer, phoneNumberTitle, pickerIcon,
          startGuidelineStart, titleLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
