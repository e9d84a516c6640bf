/*
 * Gives typed access to the views of the cartitem_item_v2 layout under a ConstraintLayout root.
 * These are text views, image views, the minus and plus ImageButtons, two FrameLayouts, a
 * LinearLayout and a separator. Callers get an instance from inflate or bind; inflate creates the
 * tree and then hands its root to bind, which finds each view by ID in declaration order. Only if
 * every ID resolves does bind construct the final-field holder; the first missing one ends binding
 * with a NullPointerException carrying its resource name. The object keeps no state beyond these
 * references.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class CartitemItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView availabilityTv;

  /**
   * Typed as ImageButton, so the view under btn_quantity_minus must be an ImageButton or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton btnQuantityMinus;

  @NonNull
  public final ImageButton btnQuantityPlus;

  @NonNull
  public final AppCompatImageView btnRemoveCart;

  @NonNull
  public final AppCompatImageView imgCartitem;

  @NonNull
  public final FrameLayout imgCartitemLayout;

  @NonNull
  public final FrameLayout notAvailableLayout;

  @NonNull
  public final LinearLayout quantitySelectorContainer;

  @NonNull
  public final View separatorView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOriginalPrice;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvQuantity;

  @NonNull
  public final AppCompatTextView tvStockQuantity;

  private CartitemItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView availabilityTv, @NonNull ImageButton btnQuantityMinus,
      @NonNull ImageButton btnQuantityPlus, @NonNull AppCompatImageView btnRemoveCart,
      @NonNull AppCompatImageView imgCartitem, @NonNull FrameLayout imgCartitemLayout,
      @NonNull FrameLayout notAvailableLayout, @NonNull LinearLayout quantitySelectorContainer,
      @NonNull View separatorView, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvOriginalPrice, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvQuantity, @NonNull AppCompatTextView tvStockQuantity) {
    this.rootView = rootView;
    this.availabilityTv = availabilityTv;
    this.btnQuantityMinus = btnQuantityMinus;
    this.btnQuantityPlus = btnQuantityPlus;
    this.btnRemoveCart = btnRemoveCart;
    this.imgCartitem = imgCartitem;
    this.imgCartitemLayout = imgCartitemLayout;
    this.notAvailableLayout = notAvailableLayout;
    this.quantitySelectorContainer = quantitySelectorContainer;
    this.separatorView = separatorView;
    this.tvName = tvName;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvQuantity = tvQuantity;
    this.tvStockQuantity = tvStockQuantity;
  }

  /**
   * Returns the root with its ConstraintLayout type; this is the same view bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching; the caller adds getRoot()
   * to a parent afterwards.
   */
  @NonNull
  public static CartitemItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartitemItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not parent; parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.cartitem_item_v2, parent, false);
    // When true, parent must be non-null; attaching happens before binding, so bind sees a view
    // that is already in the hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything; it only resolves the views under a rootView that was inflated from
   * this layout elsewhere.
   */
  @NonNull
  public static CartitemItemV2Binding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed check breaks straight to the error path after it, skipping the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.availability_tv;
      AppCompatTextView availabilityTv = ViewBindings.findChildViewById(rootView, id);
      if (availabilityTv == null) {
        break missingId;
      }

      id = R.id.btn_quantity_minus;
      ImageButton btnQuantityMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnQuantityMinus == null) {
        break missingId;
      }

      id = R.id.btn_quantity_plus;
      ImageButton btnQuantityPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnQuantityPlus == null) {
        break missingId;
      }

      id = R.id.btn_remove_cart;
      AppCompatImageView btnRemoveCart = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCart == null) {
        break missingId;
      }

      id = R.id.img_cartitem;
      AppCompatImageView imgCartitem = ViewBindings.findChildViewById(rootView, id);
      if (imgCartitem == null) {
        break missingId;
      }

      id = R.id.img_cartitem_layout;
      FrameLayout imgCartitemLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgCartitemLayout == null) {
        break missingId;
      }

      id = R.id.not_available_layout;
      FrameLayout notAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (notAvailableLayout == null) {
        break missingId;
      }

      id = R.id.quantity_selector_container;
      LinearLayout quantitySelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelectorContainer == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      AppCompatTextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      AppCompatTextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_stock_quantity;
      AppCompatTextView tvStockQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvStockQuantity == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null views; the root cast requires a
      // ConstraintLayout root.
      return new CartitemItemV2Binding((ConstraintLayout) rootView, availabilityTv, btnQuantityMinus,
          btnQuantityPlus, btnRemoveCart, imgCartitem, imgCartitemLayout, notAvailableLayout,
          quantitySelectorContainer, separatorView, tvName, tvOriginalPrice, tvPrice, tvQuantity,
          tvStockQuantity);
    }
    // id still holds the failing lookup's ID; for example, if not_available_layout is absent, the
    // message names it even though the later IDs were never tried.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for a layout that lacks a required view, instead of returning a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
