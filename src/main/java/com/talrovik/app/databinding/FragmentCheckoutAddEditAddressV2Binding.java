/*
 * Binds the views of the fragment_checkout_add_edit_address_v2 layout to typed fields, so callers
 * can reach them without doing their own lookups. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each required child by id in a fixed order and throws a
 * NullPointerException that names the first id it cannot find. When every lookup succeeds, bind
 * passes the root and the found views to the private constructor, which stores them for the life
 * of the binding, and getRoot returns that root. The root must be a RoundedCornerLayout, and it
 * also fills accountRoundedContainer.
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
 * Holds one final reference for each required view. Each field is set once in the constructor and
 * never reassigned, so the references stay tied to the view tree that was bound at creation.
 * Binding a different tree needs a fresh call to bind or inflate.
 */
public final class FragmentCheckoutAddEditAddressV2Binding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot with its concrete
   * RoundedCornerLayout type.
   */
  @NonNull
  private final RoundedCornerLayout rootView;

  /**
   * Same object as rootView. bind casts the root itself into this field instead of searching for
   * it among the children, so both references point at one view.
   */
  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final AppCompatButton btnAddNewAddress;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnDeleteAddress;

  @NonNull
  public final AppCompatTextView btnSave;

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
   * The phone field is an AppCompatEditText, not a TextInputEditText like the other text fields,
   * and no TextInputLayout field pairs with it here. It sits next to countryPhoneCodePicker,
   * pickerIcon and phoneContainer instead.
   */
  @NonNull
  public final AppCompatEditText editTextPhoneNumber;

  @NonNull
  public final TextInputEditText editYourAddress;

  /**
   * Each TextInputLayout field pairs by name with one TextInputEditText field above it. The
   * binding only stores both references and does not check that one contains the other.
   */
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
   * bind requires this Guideline just as it requires the visible views, so removing it from the
   * layout makes every bind call throw.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView titleTv;

  private FragmentCheckoutAddEditAddressV2Binding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer,
      @NonNull AppCompatButton btnAddNewAddress, @NonNull AppCompatTextView btnCancel,
      @NonNull AppCompatButton btnDeleteAddress, @NonNull AppCompatTextView btnSave,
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
   * Returns the stored root typed as RoundedCornerLayout, which narrows the View type that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and attachToParent false. The
   * root gets no layout parameters from a parent and stays detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static FragmentCheckoutAddEditAddressV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false, so the parent is used only to build the root's layout
   * parameters. Attaching happens afterwards through addView, and only when attachToParent is
   * true. A true attachToParent needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentCheckoutAddEditAddressV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkout_add_edit_address_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children of rootView one id at a time and returns a binding only when every one is
   * found. id always holds the id currently being looked up, so a break leaves the first missing
   * id in it. Example: if btn_add_new_address and btn_cancel are found but btn_delete_address is
   * not, the break happens at that check and id is R.id.btn_delete_address. The message then ends
   * with a name of the form package:id/btn_delete_address. Later ids are never looked up, so each
   * call reports only one missing view.
   */
  @NonNull
  public static FragmentCheckoutAddEditAddressV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this labeled block skips the return. The error code after the block therefore
    // runs only when some lookup came back null.
    missingId: {
      // This cast runs before any lookup. A root that is not a RoundedCornerLayout throws
      // ClassCastException here, even when every child exists.
      RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;

      id = R.id.btn_add_new_address;
      // findChildViewById returns a generic type that the assignment casts to the declared field
      // type. A view whose id matches but whose class differs therefore throws ClassCastException
      // here and never reaches the null check.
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
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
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

      // The root is cast again for the constructor. This cast cannot fail, because the same cast
      // at the top of the block has already succeeded.
      return new FragmentCheckoutAddEditAddressV2Binding((RoundedCornerLayout) rootView,
          accountRoundedContainer, btnAddNewAddress, btnCancel, btnDeleteAddress, btnSave,
          countryPhoneCodePicker, editCompany, editDeliveryNote, editFirstname, editLastname,
          editTextPhoneNumber, editYourAddress, layoutCompany, layoutDeliveryNote, layoutFirstname,
          layoutLastname, layoutYourAddress, mapImage, mapImageLayout, phoneContainer,
          phoneNumberTitle, pickerIcon, setAsDefault, startGuidelineStart, titleLayout, titleTv);
    }
    // Reached only after a break. getResourceName turns the numeric id into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind and
    // inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
