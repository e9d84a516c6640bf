/*
 * Binds the suggestion_product_item layout: a ConstraintLayout root holding a divider, a product
 * image and four text views for product data, name, price and special price. inflate produces the
 * root and passes it to bind, which resolves the six children in alphabetical ID order, stopping
 * at the first missing one with a NullPointerException. suggestedProductLayout is the root itself,
 * so it and getRoot return the same view.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class SuggestionProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View; the binding gives it no more specific type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView imgProduct;

  /**
   * Assigned the root in bind rather than found by lookup, so it can never differ from getRoot.
   */
  @NonNull
  public final ConstraintLayout suggestedProductLayout;

  @NonNull
  public final AppCompatTextView tvProductData;

  @NonNull
  public final AppCompatTextView tvProductName;

  @NonNull
  public final AppCompatTextView tvProductPrice;

  @NonNull
  public final AppCompatTextView tvProductSpecialPrice;

  private SuggestionProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView imgProduct, @NonNull ConstraintLayout suggestedProductLayout,
      @NonNull AppCompatTextView tvProductData, @NonNull AppCompatTextView tvProductName,
      @NonNull AppCompatTextView tvProductPrice,
      @NonNull AppCompatTextView tvProductSpecialPrice) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgProduct = imgProduct;
    this.suggestedProductLayout = suggestedProductLayout;
    this.tvProductData = tvProductData;
    this.tvProductName = tvProductName;
    this.tvProductPrice = tvProductPrice;
    this.tvProductSpecialPrice = tvProductSpecialPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params; the explicit addView below attaches the root when
    // attachToParent is true, and inflate returns the root either way.
    View root = inflater.inflate(R.layout.suggestion_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionProductItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_product;
      AppCompatImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      // Taken by casting the root, after divider and img_product are checked; if the root is not a
      // ConstraintLayout this cast throws before the text views are looked up.
      ConstraintLayout suggestedProductLayout = (ConstraintLayout) rootView;

      id = R.id.tv_product_data;
      AppCompatTextView tvProductData = ViewBindings.findChildViewById(rootView, id);
      if (tvProductData == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      AppCompatTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      AppCompatTextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_special_price;
      AppCompatTextView tvProductSpecialPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSpecialPrice == null) {
        break missingId;
      }

      // All six looked-up children were non-null to get here, matching the @NonNull fields.
      return new SuggestionProductItemBinding((ConstraintLayout) rootView, divider, imgProduct,
          suggestedProductLayout, tvProductData, tvProductName, tvProductPrice,
          tvProductSpecialPrice);
    }
    // The break leaves id on the failing child, so for a view lacking only tv_product_price the
    // message names tv_product_price even though the earlier children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
