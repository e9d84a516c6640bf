/*
 * Binds the checkout activity layout, whose root is a CoordinatorLayout, to typed fields for its
 * toolbar and content sections. The inflate overloads build the view tree and pass it to bind.
 * bind looks up each included child by ID, wraps it in its own nested binding, and creates the
 * object only when both children are found.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ActivityCheckoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckoutToolbarBinding checkoutToolbarView;

  @NonNull
  public final ContentCheckoutBinding contentCheckoutView;

  private ActivityCheckoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckoutToolbarBinding checkoutToolbarView,
      @NonNull ContentCheckoutBinding contentCheckoutView) {
    this.rootView = rootView;
    this.checkoutToolbarView = checkoutToolbarView;
    this.contentCheckoutView = contentCheckoutView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent.
    // Attaching is then done by hand below, so bind always receives the CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Any missing required child view ends in an exception naming its ID.
    int id;
    // A labeled block: each failed lookup breaks out with id still holding the ID of the view that
    // was missing.
    missingId: {
      id = R.id.checkout_toolbar_view;
      View checkoutToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutToolbarView == null) {
        break missingId;
      }
      // The toolbar include gets its own binding, so its inner views are reached through
      // checkoutToolbarView's fields.
      CheckoutToolbarBinding binding_checkoutToolbarView = CheckoutToolbarBinding.bind(checkoutToolbarView);

      id = R.id.content_checkout_view;
      View contentCheckoutView = ViewBindings.findChildViewById(rootView, id);
      if (contentCheckoutView == null) {
        break missingId;
      }
      ContentCheckoutBinding binding_contentCheckoutView = ContentCheckoutBinding.bind(contentCheckoutView);

      // The cast requires the bound root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new ActivityCheckoutBinding((CoordinatorLayout) rootView, binding_checkoutToolbarView,
          binding_contentCheckoutView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
