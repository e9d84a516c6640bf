/*
 * Binds the checkout_address_list_item layout, a CardView root with three text views for the
 * address, the city and country, and the edit address action, plus the checkout_img_selected image
 * view. Either inflate overload inflates the layout and hands the root to bind. bind checks the
 * children in field order and keeps the id it is resolving in id, so a null lookup can name
 * exactly that child in its exception. The constructor receives only views that are non-null.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class CheckoutAddressListItemBinding implements ViewBinding {
  /**
   * Declared as CardView so getRoot hands back the card without a cast at call sites.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView checkoutAddressTv;

  @NonNull
  public final AppCompatTextView checkoutCityAndCountryTv;

  @NonNull
  public final AppCompatTextView checkoutEditAddressTv;

  @NonNull
  public final AppCompatImageView checkoutImgSelected;

  /**
   * Private, so instances are produced only through bind.
   */
  private CheckoutAddressListItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView checkoutAddressTv,
      @NonNull AppCompatTextView checkoutCityAndCountryTv,
      @NonNull AppCompatTextView checkoutEditAddressTv,
      @NonNull AppCompatImageView checkoutImgSelected) {
    this.rootView = rootView;
    this.checkoutAddressTv = checkoutAddressTv;
    this.checkoutCityAndCountryTv = checkoutCityAndCountryTv;
    this.checkoutEditAddressTv = checkoutEditAddressTv;
    this.checkoutImgSelected = checkoutImgSelected;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutAddressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent; the returned root must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutAddressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root here only because attachToRoot is false, and attaching is done
    // in the separate addView step below.
    View root = inflater.inflate(R.layout.checkout_address_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutAddressListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each id is assigned before its lookup, so at any break id holds the view that was not found.
    missingId: {
      id = R.id.checkout_address_tv;
      AppCompatTextView checkoutAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAddressTv == null) {
        break missingId;
      }

      id = R.id.checkout_city_and_country_tv;
      AppCompatTextView checkoutCityAndCountryTv = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCityAndCountryTv == null) {
        break missingId;
      }

      id = R.id.checkout_edit_address_tv;
      AppCompatTextView checkoutEditAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (checkoutEditAddressTv == null) {
        break missingId;
      }

      id = R.id.checkout_img_selected;
      AppCompatImageView checkoutImgSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkoutImgSelected == null) {
        break missingId;
      }

      // Argument order matches the private constructor, and the cast requires the root to be a
      // CardView.
      return new CheckoutAddressListItemBinding((CardView) rootView, checkoutAddressTv,
          checkoutCityAndCountryTv, checkoutEditAddressTv, checkoutImgSelected);
    }
    // For example, "com.talrovik.app:id/checkout_img_selected" when that image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
