/*
 * Binds the list_item_address_book_item layout: a ConstraintLayout root with two required
 * AppCompatTextView children. inflate builds the tree and calls bind. bind returns a binding only
 * when both children exist, and otherwise throws a NullPointerException naming the missing one.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ListItemAddressBookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView defaultShippingAddressesTv;

  @NonNull
  public final AppCompatTextView defaultShippingEditTv;

  private ListItemAddressBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView defaultShippingAddressesTv,
      @NonNull AppCompatTextView defaultShippingEditTv) {
    this.rootView = rootView;
    this.defaultShippingAddressesTv = defaultShippingAddressesTv;
    this.defaultShippingEditTv = defaultShippingEditTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddressBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated with attachToRoot false, so the layout's own root comes back; it is added to parent
   * only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ListItemAddressBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_address_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddressBookItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup. Example: if default_shipping_addresses_tv is missing, the
    // break leaves id at that ID, and default_shipping_edit_tv is not searched.
    missingId: {
      id = R.id.default_shipping_addresses_tv;
      AppCompatTextView defaultShippingAddressesTv = ViewBindings.findChildViewById(rootView, id);
      if (defaultShippingAddressesTv == null) {
        break missingId;
      }

      id = R.id.default_shipping_edit_tv;
      AppCompatTextView defaultShippingEditTv = ViewBindings.findChildViewById(rootView, id);
      if (defaultShippingEditTv == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed; a root other than ConstraintLayout throws
      // ClassCastException here.
      return new ListItemAddressBookItemBinding((ConstraintLayout) rootView,
          defaultShippingAddressesTv, defaultShippingEditTv);
    }
    // Only a break reaches this line, so the message always names the one view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
