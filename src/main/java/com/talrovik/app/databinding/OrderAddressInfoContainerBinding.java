/*
 * Holds typed references to the views of the order_address_info_container layout so callers reach
 * them without repeated lookups. inflate builds the view tree and hands its root to bind, and bind
 * can also be called on a tree inflated elsewhere. bind resolves each required child once and
 * throws if one is absent. The address block is exposed as a nested
 * ShippingAddressLayoutV2Binding, not as a plain view.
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

public final class OrderAddressInfoContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addressTypeHint;

  @NonNull
  public final AppCompatTextView changeAddressHint;

  @NonNull
  public final ConstraintLayout orderAddressInfoLayout;

  @NonNull
  public final ShippingAddressLayoutV2Binding selectedAddressLayout;

  private OrderAddressInfoContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addressTypeHint, @NonNull AppCompatTextView changeAddressHint,
      @NonNull ConstraintLayout orderAddressInfoLayout,
      @NonNull ShippingAddressLayoutV2Binding selectedAddressLayout) {
    this.rootView = rootView;
    this.addressTypeHint = addressTypeHint;
    this.changeAddressHint = changeAddressHint;
    this.orderAddressInfoLayout = orderAddressInfoLayout;
    this.selectedAddressLayout = selectedAddressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderAddressInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderAddressInfoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout root, which bind needs, while parent
    // still supplies layout params; attachment happens by hand below. Passing attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.order_address_info_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderAddressInfoContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view and
    // skips every later lookup.
    missingId: {
      id = R.id.address_type_hint;
      AppCompatTextView addressTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeHint == null) {
        break missingId;
      }

      id = R.id.change_address_hint;
      AppCompatTextView changeAddressHint = ViewBindings.findChildViewById(rootView, id);
      if (changeAddressHint == null) {
        break missingId;
      }

      // The root doubles as orderAddressInfoLayout, so this field and getRoot return one object; a
      // root of another type throws ClassCastException.
      ConstraintLayout orderAddressInfoLayout = (ConstraintLayout) rootView;

      id = R.id.selected_address_layout;
      View selectedAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedAddressLayout == null) {
        break missingId;
      }
      ShippingAddressLayoutV2Binding binding_selectedAddressLayout = ShippingAddressLayoutV2Binding.bind(selectedAddressLayout);

      return new OrderAddressInfoContainerBinding((ConstraintLayout) rootView, addressTypeHint,
          changeAddressHint, orderAddressInfoLayout, binding_selectedAddressLayout);
    }
    // Example: with change_address_hint absent, id still holds R.id.change_address_hint and the
    // message ends with its resource name, in the form package:id/change_address_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
