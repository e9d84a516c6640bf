/*
 * Gives typed access to the product-configuration dialog layout, rooted in a RoundedCornerLayout.
 * Its fields cover a close control, a product image and name, a title area, a separator, a
 * scrollable container and a list of configurable options. inflate delegates to bind. bind takes
 * the root by cast, then looks up the remaining eight children by ID in a fixed order, throwing on
 * the first one absent.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;

public final class FragmentProductConfigurableDialogBinding implements ViewBinding {
  @NonNull
  private final RoundedCornerLayout rootView;

  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final RecyclerView configurableProductRecycler;

  /**
   * Typed as NestedScrollView and found under R.id.frameLayout; the ID, not the field type,
   * decides which view is picked.
   */
  @NonNull
  public final NestedScrollView frameLayout;

  @NonNull
  public final AppCompatImageView imgProduct;

  @NonNull
  public final View offersSeparator;

  @NonNull
  public final LinearLayoutCompat productInfoLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvProductName;

  private FragmentProductConfigurableDialogBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer, @NonNull AppCompatImageView btnClose,
      @NonNull RecyclerView configurableProductRecycler, @NonNull NestedScrollView frameLayout,
      @NonNull AppCompatImageView imgProduct, @NonNull View offersSeparator,
      @NonNull LinearLayoutCompat productInfoLayout, @NonNull ConstraintLayout titleLayout,
      @NonNull AppCompatTextView tvProductName) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.btnClose = btnClose;
    this.configurableProductRecycler = configurableProductRecycler;
    this.frameLayout = frameLayout;
    this.imgProduct = imgProduct;
    this.offersSeparator = offersSeparator;
    this.productInfoLayout = productInfoLayout;
    this.titleLayout = titleLayout;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductConfigurableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductConfigurableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below. Passing
    // attachToParent as true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_product_configurable_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductConfigurableDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the ID that was not found.
    int id;
    // Every break below is preceded by an assignment to id, which is what lets the code after the
    // block read it.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RoundedCornerLayout throws
      // ClassCastException before any ID is checked.
      RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;
      // The lookups run in this order, so with btn_close and img_product both absent, the
      // exception reports btn_close.
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.configurable_product_recycler;
      RecyclerView configurableProductRecycler = ViewBindings.findChildViewById(rootView, id);
      if (configurableProductRecycler == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      NestedScrollView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.img_product;
      AppCompatImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.offers_separator;
      // Typed as plain View, so only View members are reachable on it without a cast.
      View offersSeparator = ViewBindings.findChildViewById(rootView, id);
      if (offersSeparator == null) {
        break missingId;
      }

      id = R.id.product_info_layout;
      LinearLayoutCompat productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      AppCompatTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and accountRoundedContainer end up as the
      // same object.
      return new FragmentProductConfigurableDialogBinding((RoundedCornerLayout) rootView,
          accountRoundedContainer, btnClose, configurableProductRecycler, frameLayout, imgProduct,
          offersSeparator, productInfoLayout, titleLayout, tvProductName);
    }
    // Reached only through a break, with id holding the view that was not found; getResourceName
    // turns it into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
