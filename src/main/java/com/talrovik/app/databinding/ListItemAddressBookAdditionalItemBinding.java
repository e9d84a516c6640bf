/*
 * Binds the list_item_address_book_additional_item layout, whose root is a FrameLayout rather than
 * a ConstraintLayout. inflate creates the tree and passes it to bind. bind requires five children:
 * four AppCompatTextViews and one AppCompatButton. It returns the binding only when all are found;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ListItemAddressBookAdditionalItemBinding implements ViewBinding {
  /**
   * Declared as FrameLayout, so getRoot returns that type, and bind's cast requires the layout
   * root to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView addressTv;

  @NonNull
  public final AppCompatTextView cityAndCountryTv;

  @NonNull
  public final AppCompatTextView customerNameTv;

  @NonNull
  public final AppCompatTextView isDefaultAddressTv;

  @NonNull
  public final AppCompatButton setDefaultBtn;

  private ListItemAddressBookAdditionalItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView addressTv, @NonNull AppCompatTextView cityAndCountryTv,
      @NonNull AppCompatTextView customerNameTv, @NonNull AppCompatTextView isDefaultAddressTv,
      @NonNull AppCompatButton setDefaultBtn) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.cityAndCountryTv = cityAndCountryTv;
    this.customerNameTv = customerNameTv;
    this.isDefaultAddressTv = isDefaultAddressTv;
    this.setDefaultBtn = setDefaultBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddressBookAdditionalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws; passing parent with
   * false still gives the row the container's layout params.
   */
  @NonNull
  public static ListItemAddressBookAdditionalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_address_book_additional_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddressBookAdditionalItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break carries the first missing view
    // out of the block. Example: with is_default_address_tv absent, set_default_btn is never
    // checked.
    missingId: {
      id = R.id.address_tv;
      AppCompatTextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.city_and_country_tv;
      AppCompatTextView cityAndCountryTv = ViewBindings.findChildViewById(rootView, id);
      if (cityAndCountryTv == null) {
        break missingId;
      }

      id = R.id.customer_name_tv;
      AppCompatTextView customerNameTv = ViewBindings.findChildViewById(rootView, id);
      if (customerNameTv == null) {
        break missingId;
      }

      id = R.id.is_default_address_tv;
      AppCompatTextView isDefaultAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (isDefaultAddressTv == null) {
        break missingId;
      }

      id = R.id.set_default_btn;
      // The view with this ID must be an AppCompatButton; a view of another type makes this
      // assignment throw ClassCastException.
      AppCompatButton setDefaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (setDefaultBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The FrameLayout cast happens here,
      // after them.
      return new ListItemAddressBookAdditionalItemBinding((FrameLayout) rootView, addressTv,
          cityAndCountryTv, customerNameTv, isDefaultAddressTv, setDefaultBtn);
    }
    // Converts the numeric ID to its resource name, so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
