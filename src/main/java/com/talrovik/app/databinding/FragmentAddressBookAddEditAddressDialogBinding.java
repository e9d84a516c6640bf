/*
 * Binds the widgets of one inflated dialog layout to typed final fields so callers can reach each
 * widget without searching the view tree. The widgets include text inputs with their wrapping
 * layouts, a phone code picker, a checkbox and several buttons. Control enters through either
 * inflate overload, which inflates the layout and hands the root to bind, or through bind directly
 * for a view that is already inflated. bind looks up every required child by id in a fixed order
 * and builds the binding only when all of them are found. Otherwise it throws with the resource
 * name of the first id it could not find.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Instances come only from bind, because the constructor is private, so every final field was
 * checked non-null before construction and callers need no null checks on any view reference.
 */
public final class FragmentAddressBookAddEditAddressDialogBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, yet it is the same object as the public
   * accountRoundedContainer, because bind passes the cast root for both arguments.
   */
  @NonNull
  private final RoundedCornerLayout rootView;

  /**
   * Not a looked-up child: bind casts the root view itself to this type, so this field and getRoot
   * return one and the same view.
   */
  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final AppCompatButton btnAddNewAddress;

  /**
   * Declared as a text view rather than a button, and bind casts its lookup result to this type,
   * so changing the widget class in the layout without changing this type throws
   * ClassCastException in bind.
   */
  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnDeleteAddress;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final LinearLayoutCompat buttonsLayout;

  @NonNull
  public final CountryCodePicker countryPhoneCodePicker;

  @NonNull
  public final TextInputEditText editCompany;

  @NonNull
  public final TextInputEditText editDeliveryNote;

  @NonNull
  public final TextInputEditText editFirstname;

  @NonNull
  public final TextInputEditText editLastname;

  /**
   * Declared as AppCompatEditText while the other text inputs are TextInputEditText;
   * TextInputEditText extends AppCompatEditText, so that is the common type for code that handles
   * all the inputs together.
   */
  @NonNull
  public final AppCompatEditText editTextPhoneNumber;

  @NonNull
  public final TextInputEditText editYourAddress;

  @NonNull
  public final TextInputLayout layoutCompany;

  @NonNull
  public final TextInputLayout layoutDeliveryNote;

  @NonNull
  public final TextInputLayout layoutFirstname;

  @NonNull
  public final TextInputLayout layoutLastname;

  @NonNull
  public final TextInputLayout layoutYourAddress;

  @NonNull
  public final AppCompatImageView mapImage;

  @NonNull
  public final FrameLayout mapImageLayout;

  @NonNull
  public final ConstraintLayout phoneContainer;

  @NonNull
  public final AppCompatTextView phoneNumberTitle;

  @NonNull
  public final AppCompatImageView pickerIcon;

  @NonNull
  public final AppCompatCheckBox setAsDefault;

  /**
   * A Guideline draws nothing, yet it is still a required lookup, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView titleTv;

  /**
   * Only bind calls this, and it stores each argument unchanged. Many parameters share a type, so
   * a reordered argument list would still compile and would silently put views into the wrong
   * fields.
   */
  private FragmentAddressBookAddEditAddressDialogBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer,
      @NonNull AppCompatButton btnAddNewAddress, @NonNull AppCompatTextView btnCancel,
      @NonNull AppCompatButton btnDeleteAddress, @NonNull AppCompatButton btnSave,
      @NonNull LinearLayoutCompat buttonsLayout,
      @NonNull CountryCodePicker countryPhoneCodePicker, @NonNull TextInputEditText editCompany,
      @NonNull TextInputEditText editDeliveryNote, @NonNull TextInputEditText editFirstname,
      @NonNull TextInputEditText editLastname, @NonNull AppCompatEditText editTextPhoneNumber,
      @NonNull TextInputEditText editYourAddress, @NonNull TextInputLayout layoutCompany,
      @NonNull TextInputLayout layoutDeliveryNote, @NonNull TextInputLayout layoutFirstname,
      @NonNull TextInputLayout layoutLastname, @NonNull TextInputLayout layoutYourAddress,
      @NonNull AppCompatImageView mapImage, @NonNull FrameLayout mapImageLayout,
      @NonNull ConstraintLayout phoneContainer, @NonNull AppCompatTextView phoneNumberTitle,
      @NonNull AppCompatImageView pickerIcon, @NonNull AppCompatCheckBox setAsDefault,
      @NonNull Guideline startGuidelineStart, @NonNull ConstraintLayout titleLayout,
      @NonNull AppCompatTextView titleTv) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnCancel = btnCancel;
    this.btnDeleteAddress = btnDeleteAddress;
    this.btnSave = btnSave;
    this.buttonsLayout = buttonsLayout;
    this.countryPhoneCodePicker = countryPhoneCodePicker;
    this.editCompany = editCompany;
    this.editDeliveryNote = editDeliveryNote;
    this.editFirstname = editFirstname;
    this.editLastname = editLastname;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.editYourAddress = editYourAddress;
    this.layoutCompany = layoutCompany;
    this.layoutDeliveryNote = layoutDeliveryNote;
    this.layoutFirstname = layoutFirstname;
    this.layoutLastname = layoutLastname;
    this.layoutYourAddress = layoutYourAddress;
    this.mapImage = mapImage;
    this.mapImageLayout = mapImageLayout;
    this.phoneContainer = phoneContainer;
    this.phoneNumberTitle = phoneNumberTitle;
    this.pickerIcon = pickerIcon;
    this.setAsDefault = setAsDefault;
    this.startGuidelineStart = startGuidelineStart;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
  }

  /**
   * Returns the root as RoundedCornerLayout, narrowing the View return type declared by the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root gets no parent-derived layout params and
   * stays unattached until the caller adds it.
   */
  @NonNull
  public static FragmentAddressBookAddEditAddressDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. When attachToParent is true, parent must be non-null
   * because it is dereferenced to add the view.
   */
  @NonNull
  public static FragmentAddressBookAddEditAddressDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the parent's type
    // while leaving attachment to the flag below. With true, the inflater would return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_address_book_add_edit_address_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated instance of this layout. It throws ClassCastException if the
   * root or a found view has a class other than its declared type, and NullPointerException naming
   * the first id that is absent.
   */
  @NonNull
  public static FragmentAddressBookAddEditAddressDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below, with id
    // still holding the failing value. A complete set of views returns from inside the block and
    // never reaches that path.
    missingId: {
      // The root is the container itself, not a descendant, so it is cast rather than searched;
      // findChildViewById searches only below the view it is given and would not match the root's
      // own id.
      RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;

      // Lookups run in this fixed order, so when several ids are missing only the first one in the
      // sequence is reported. For example, if both btn_save and title_tv are absent, the message
      // names btn_save.
      id = R.id.btn_add_new_address;
      AppCompatButton btnAddNewAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewAddress == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_address;
      AppCompatButton btnDeleteAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAddress == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayoutCompat buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.country_phone_code_picker;
      CountryCodePicker countryPhoneCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPhoneCodePicker == null) {
        break missingId;
      }

      id = R.id.edit_company;
      TextInputEditText editCompany = ViewBindings.findChildViewById(rootView, id);
      if (editCompany == null) {
        break missingId;
      }

      id = R.id.edit_delivery_note;
      TextInputEditText editDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (editDeliveryNote == null) {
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
      AppCompatEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edit_your_address;
      TextInputEditText editYourAddress = ViewBindings.findChildViewById(rootView, id);
      if (editYourAddress == null) {
        break missingId;
      }

      id = R.id.layout_company;
      TextInputLayout layoutCompany = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompany == null) {
        break missingId;
      }

      id = R.id.layout_delivery_note;
      TextInputLayout layoutDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryNote == null) {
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

      id = R.id.layout_your_address;
      TextInputLayout layoutYourAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutYourAddress == null) {
        break missingId;
      }

      id = R.id.map_image;
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.map_image_layout;
      FrameLayout mapImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapImageLayout == null) {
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

      id = R.id.set_as_default;
      AppCompatCheckBox setAsDefault = ViewBindings.findChildViewById(rootView, id);
      if (setAsDefault == null) {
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

      id = R.id.title_tv;
      AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so each constructor argument is non-null, as
      // its annotation requires.
      return new FragmentAddressBookAddEditAddressDialogBinding((RoundedCornerLayout) rootView,
          accountRoundedContainer, btnAddNewAddress, btnCancel, btnDeleteAddress, btnSave,
          buttonsLayout, countryPhoneCodePicker, editCompany, editDeliveryNote, editFirstname,
          editLastname, editTextPhoneNumber, editYourAddress, layoutCompany, layoutDeliveryNote,
          layoutFirstname, layoutLastname, layoutYourAddress, mapImage, mapImageLayout,
          phoneContainer, phoneNumberTitle, pickerIcon, setAsDefault, startGuidelineStart,
          titleLayout, titleTv);
    }
    // Turns the integer id into its full resource name (package, type and entry), so the message
    // identifies the view readably instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception rather than a null binding; the message is the fixed prefix
    // followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
