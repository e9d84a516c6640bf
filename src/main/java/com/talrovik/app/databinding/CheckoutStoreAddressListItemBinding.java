/*
 * Wraps one inflated store address list item, whose root is a FrameLayout, and exposes its two
 * AppCompatButton and four AppCompatTextView children as public final fields. Both inflate
 * overloads end in bind, which can also be called on a view tree that already exists. bind
 * resolves all six children before it calls the private constructor, so a binding exists only when
 * every reference is non-null. The first child that cannot be found stops binding with a
 * NullPointerException naming that view's resource.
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

/**
 * A ViewBinding for the checkout_store_address_list_item.xml layout file.
 * Provide direct references to each of the views within that layout.
 */
public final class CheckoutStoreAddressListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton callStoreTv;

  @NonNull
  public final AppCompatTextView checkoutAddressTv;

  @NonNull
  public final AppCompatTextView checkoutCityAndCountryTv;

  @NonNull
  public final AppCompatButton chooseStoreBtn;

  @NonNull
  public final AppCompatTextView distanceTv;

  @NonNull
  public final AppCompatTextView openTimeTv;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private CheckoutStoreAddressListItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton callStoreTv, @NonNull AppCompatTextView checkoutAddressTv,
      @NonNull AppCompatTextView checkoutCityAndCountryTv, @NonNull AppCompatButton chooseStoreBtn,
      @NonNull AppCompatTextView distanceTv, @NonNull AppCompatTextView openTimeTv) {
    this.rootView = rootView;
    this.callStoreTv = callStoreTv;
    this.checkoutAddressTv = checkoutAddressTv;
    this.checkoutCityAndCountryTv = checkoutCityAndCountryTv;
    this.chooseStoreBtn = chooseStoreBtn;
    this.distanceTv = distanceTv;
    this.openTimeTv = openTimeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutStoreAddressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the layout's own layout_ attributes get no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutStoreAddressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater returns the parent rather than the
    // inflated root when told to attach, and bind needs the root. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.checkout_store_address_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutStoreAddressListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.call_store_tv;
      // findChildViewById takes its return type from this variable, so a view of another class
      // under this ID fails with ClassCastException here.
      AppCompatButton callStoreTv = ViewBindings.findChildViewById(rootView, id);
      if (callStoreTv == null) {
        break missingId;
      }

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

      id = R.id.choose_store_btn;
      AppCompatButton chooseStoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseStoreBtn == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      AppCompatTextView distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.open_time_tv;
      AppCompatTextView openTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (openTimeTv == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root throws ClassCastException
      // even after all six children were found.
      return new CheckoutStoreAddressListItemBinding((FrameLayout) rootView, callStoreTv,
          checkoutAddressTv, checkoutCityAndCountryTv, chooseStoreBtn, distanceTv, openTimeTv);
    }
    // Reached only through a break, when id still holds the ID that failed. For example, if
    // distance_tv is absent after four successful lookups, the message ends in id/distance_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
