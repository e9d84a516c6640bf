/*
 * Holds typed references to the views of the product_item_skeleton layout, whose six ids all also
 * appear among ProductItemBinding's lookups, though btn_add_to_cart is a text view here. inflate
 * builds the tree and passes its root to bind. bind resolves the six children in order and throws
 * on the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.StarRatingLayout;

public final class ProductItemSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatTextView, unlike the CircularProgressButton bound under the same id name in
   * ProductItemBinding, so code moved between the two bindings cannot rely on that button's
   * methods.
   */
  @NonNull
  public final AppCompatTextView btnAddToCart;

  @NonNull
  public final AppCompatImageView imgProduct;

  @NonNull
  public final StarRatingLayout ratingView;

  @NonNull
  public final AppCompatTextView tvProductName;

  @NonNull
  public final AppCompatTextView tvProductOldprice;

  @NonNull
  public final AppCompatTextView tvProductPrice;

  private ProductItemSkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnAddToCart, @NonNull AppCompatImageView imgProduct,
      @NonNull StarRatingLayout ratingView, @NonNull AppCompatTextView tvProductName,
      @NonNull AppCompatTextView tvProductOldprice, @NonNull AppCompatTextView tvProductPrice) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.imgProduct = imgProduct;
    this.ratingView = ratingView;
    this.tvProductName = tvProductName;
    this.tvProductOldprice = tvProductOldprice;
    this.tvProductPrice = tvProductPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the skeleton root rather than parent, which bind needs, while
    // parent still supplies layout params; attaching by hand requires parent to be non-null.
    View root = inflater.inflate(R.layout.product_item_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemSkeletonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before every lookup means a break leaves it naming the missing view, and the
    // views after it are not searched.
    missingId: {
      id = R.id.btn_add_to_cart;
      AppCompatTextView btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.img_product;
      AppCompatImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.rating_view;
      StarRatingLayout ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      AppCompatTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_oldprice;
      AppCompatTextView tvProductOldprice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductOldprice == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      AppCompatTextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      // Built only after all six lookups returned non-null views; a root that is not a
      // LinearLayout throws ClassCastException.
      return new ProductItemSkeletonBinding((LinearLayout) rootView, btnAddToCart, imgProduct,
          ratingView, tvProductName, tvProductOldprice, tvProductPrice);
    }
    // Example: btn_add_to_cart, img_product and rating_view present but tv_product_name absent
    // leaves id at R.id.tv_product_name, skips the two price views, and yields a message ending in
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
