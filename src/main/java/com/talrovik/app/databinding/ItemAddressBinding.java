/*
 * Binds one address row from the item_address layout to six required child views under a
 * ConstraintLayout root. inflate creates the row and delegates to bind. bind looks up the children
 * in order and returns the binding only when all six are present; otherwise it throws with the
 * first missing ID. With the parent overload, a list adapter can take layout params from its
 * container without attaching the row.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ItemAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type with this ID satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final AppCompatImageView ivRow;

  @NonNull
  public final LinearLayout lyAddress;

  @NonNull
  public final AppCompatTextView tvSearchCityCountry;

  @NonNull
  public final AppCompatTextView tvSearchStreet;

  private ItemAddressBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView ivLocation, @NonNull AppCompatImageView ivRow,
      @NonNull LinearLayout lyAddress, @NonNull AppCompatTextView tvSearchCityCountry,
      @NonNull AppCompatTextView tvSearchStreet) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.ivLocation = ivLocation;
    this.ivRow = ivRow;
    this.lyAddress = lyAddress;
    this.tvSearchCityCountry = tvSearchCityCountry;
    this.tvSearchStreet = tvSearchStreet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws a NullPointerException at addView; false leaves
   * attaching to the caller.
   */
  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first absent view. Example: with
    // iv_row missing, id holds R.id.iv_row, and ly_address is never checked.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.iv_location;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_row;
      AppCompatImageView ivRow = ViewBindings.findChildViewById(rootView, id);
      if (ivRow == null) {
        break missingId;
      }

      id = R.id.ly_address;
      LinearLayout lyAddress = ViewBindings.findChildViewById(rootView, id);
      if (lyAddress == null) {
        break missingId;
      }

      id = R.id.tv_search_city_country;
      AppCompatTextView tvSearchCityCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCityCountry == null) {
        break missingId;
      }

      id = R.id.tv_search_street;
      AppCompatTextView tvSearchStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchStreet == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds, so a missing child is reported
      // before any ClassCastException from a root that is not a ConstraintLayout.
      return new ItemAddressBinding((ConstraintLayout) rootView, bottomDivider, ivLocation, ivRow,
          lyAddress, tvSearchCityCountry, tvSearchStreet);
    }
    // Only a break reaches this line, so id is always the missing view's ID, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
