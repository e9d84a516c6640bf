/*
 * Binds the cartitem_item_for_order layout, a ConstraintLayout root with image, text, container
 * and separator views, into one object of final typed references. Callers either inflate through
 * one of the inflate overloads or pass an existing view to bind. Both paths end in bind, which
 * resolves the views by ID in a fixed order and throws a NullPointerException naming the first ID
 * it cannot find.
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

public final class CartitemItemForOrderBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnRemoveCart;

  @NonNull
  public final AppCompatImageView imgCartitem;

  @NonNull
  public final LinearLayout quantitySelectorContainerReview;

  @NonNull
  public final AppCompatTextView quantityTv;

  /**
   * Declared as a plain View, so bind accepts any view class under separator_view without a
   * narrower cast.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOriginalPrice;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvQuantityReview;

  @NonNull
  public final AppCompatTextView tvStockQuantity;

  /**
   * Only bind calls this, after all ten lookups succeed, so none of the public fields ends up
   * null.
   */
  private CartitemItemForOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnRemoveCart, @NonNull AppCompatImageView imgCartitem,
      @NonNull LinearLayout quantitySelectorContainerReview, @NonNull AppCompatTextView quantityTv,
      @NonNull View separatorView, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvOriginalPrice, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvQuantityReview, @NonNull AppCompatTextView tvStockQuantity) {
    this.rootView = rootView;
    this.btnRemoveCart = btnRemoveCart;
    this.imgCartitem = imgCartitem;
    this.quantitySelectorContainerReview = quantitySelectorContainerReview;
    this.quantityTv = quantityTv;
    this.separatorView = separatorView;
    this.tvName = tvName;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvQuantityReview = tvQuantityReview;
    this.tvStockQuantity = tvStockQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers without a parent: no layout params come from a parent and nothing
   * is attached.
   */
  @NonNull
  public static CartitemItemForOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartitemItemForOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false returns the layout's own root and gives it
    // layout params for parent; attaching is left to the flag check below.
    View root = inflater.inflate(R.layout.cartitem_item_for_order, parent, false);
    // When the flag is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartitemItemForOrderBinding bind(@NonNull View rootView) {
    // Each step writes the ID into id before looking it up, so after a break id names the missing
    // view; for example, if tv_price is absent, the lookups before it succeed and the message
    // names tv_price.
    int id;
    missingId: {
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

      id = R.id.quantity_selector_container_review;
      LinearLayout quantitySelectorContainerReview = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelectorContainerReview == null) {
        break missingId;
      }

      id = R.id.quantity_tv;
      AppCompatTextView quantityTv = ViewBindings.findChildViewById(rootView, id);
      if (quantityTv == null) {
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

      id = R.id.tv_quantity_review;
      AppCompatTextView tvQuantityReview = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityReview == null) {
        break missingId;
      }

      id = R.id.tv_stock_quantity;
      AppCompatTextView tvStockQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvStockQuantity == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all lookups have passed.
      return new CartitemItemForOrderBinding((ConstraintLayout) rootView, btnRemoveCart, imgCartitem,
          quantitySelectorContainerReview, quantityTv, separatorView, tvName, tvOriginalPrice,
          tvPrice, tvQuantityReview, tvStockQuantity);
    }
    // Reached only through a break; converts id to its resource name so the message shows a
    // readable ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
