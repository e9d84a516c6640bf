/*
 * Binds the views of the checkout shipping layout to typed fields so callers can reach them
 * directly. Either inflate overload builds the layout under a ConstraintLayout root and passes it
 * to bind. bind looks up seven children in field order, wraps the included address layout in its
 * own binding, and builds the instance through the private constructor. If a required child is
 * missing, no binding is created and a NullPointerException names the first id that was not found.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentCheckoutShippingV2Binding implements ViewBinding {
  /**
   * The only reference to the root; unlike the children, it is not exposed as a public field and
   * is reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final AppCompatTextView changeAddressBtn;

  /**
   * A binding for an included address layout; the views inside it are reached through this object.
   */
  @NonNull
  public final ShippingAddressLayoutV2Binding selectedAddressLayout;

  @NonNull
  public final AppCompatTextView shippingAddressesTitle;

  @NonNull
  public final AppCompatButton shippingContinueBtn;

  @NonNull
  public final RecyclerView shippingMethodRecycler;

  @NonNull
  public final AppCompatTextView shippingTitle;

  private FragmentCheckoutShippingV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull AppCompatTextView changeAddressBtn,
      @NonNull ShippingAddressLayoutV2Binding selectedAddressLayout,
      @NonNull AppCompatTextView shippingAddressesTitle,
      @NonNull AppCompatButton shippingContinueBtn, @NonNull RecyclerView shippingMethodRecycler,
      @NonNull AppCompatTextView shippingTitle) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.changeAddressBtn = changeAddressBtn;
    this.selectedAddressLayout = selectedAddressLayout;
    this.shippingAddressesTitle = shippingAddressesTitle;
    this.shippingContinueBtn = shippingContinueBtn;
    this.shippingMethodRecycler = shippingMethodRecycler;
    this.shippingTitle = shippingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutShippingV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutShippingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root itself is returned; parent, if given, only supplies
    // layout params. If attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_checkout_shipping_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutShippingV2Binding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // Each lookup assigns id first and breaks at the first null, so id ends up naming the earliest
    // missing view. For example, if shipping_continue_btn is missing, the four views before it are
    // found, the last two are never checked, and the message names shipping_continue_btn.
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.change_address_btn;
      AppCompatTextView changeAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeAddressBtn == null) {
        break missingId;
      }

      id = R.id.selected_address_layout;
      View selectedAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedAddressLayout == null) {
        break missingId;
      }
      // Binding the included layout checks the views inside it and can throw before
      // shipping_addresses_title is looked up.
      ShippingAddressLayoutV2Binding binding_selectedAddressLayout = ShippingAddressLayoutV2Binding.bind(selectedAddressLayout);

      id = R.id.shipping_addresses_title;
      AppCompatTextView shippingAddressesTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressesTitle == null) {
        break missingId;
      }

      id = R.id.shipping_continue_btn;
      AppCompatButton shippingContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (shippingContinueBtn == null) {
        break missingId;
      }

      id = R.id.shipping_method_recycler;
      RecyclerView shippingMethodRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodRecycler == null) {
        break missingId;
      }

      id = R.id.shipping_title;
      AppCompatTextView shippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all the children are found, because findChildViewById
      // searches below the root and not the root itself.
      return new FragmentCheckoutShippingV2Binding((ConstraintLayout) rootView, centerGuideline,
          changeAddressBtn, binding_selectedAddressLayout, shippingAddressesTitle,
          shippingContinueBtn, shippingMethodRecycler, shippingTitle);
    }
    // Reached only through a break; getResourceName turns the integer id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
