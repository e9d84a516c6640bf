/*
 * Holds typed references to the views of the product_item layout, including widgets from outside
 * the platform: a CircularProgressButton, a SkeletonLayout and the app's own StarRatingLayout.
 * Views come either from inflate, which builds the tree and passes its root to bind, or from bind
 * alone on an existing tree. bind resolves all nine children in a fixed order before it constructs
 * the binding, so a finished instance never holds a missing view.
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

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.talrovik.app.R;
import com.talrovik.app.ui.custom.StarRatingLayout;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id name, btn_add_to_cart, as ProductItemSkeletonBinding, but here the view is
   * typed as a CircularProgressButton.
   */
  @NonNull
  public final CircularProgressButton btnAddToCart;

  @NonNull
  public final AppCompatTextView discountTv;

  @NonNull
  public final AppCompatImageView imgProduct;

  @NonNull
  public final AppCompatTextView quantityInCartTv;

  @NonNull
  public final StarRatingLayout ratingView;

  /**
   * A SkeletonLayout found by its own id inside the root; it is a child view, not the root.
   */
  @NonNull
  public final SkeletonLayout skeletonImage;

  @NonNull
  public final AppCompatTextView tvProductName;

  @NonNull
  public final AppCompatTextView tvProductOldprice;

  @NonNull
  public final AppCompatTextView tvProductPrice;

  private ProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressButton btnAddToCart, @NonNull AppCompatTextView discountTv,
      @NonNull AppCompatImageView imgProduct, @NonNull AppCompatTextView quantityInCartTv,
      @NonNull StarRatingLayout ratingView, @NonNull SkeletonLayout skeletonImage,
      @NonNull AppCompatTextView tvProductName, @NonNull AppCompatTextView tvProductOldprice,
      @NonNull AppCompatTextView tvProductPrice) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.discountTv = discountTv;
    this.imgProduct = imgProduct;
    this.quantityInCartTv = quantityInCartTv;
    this.ratingView = ratingView;
    this.skeletonImage = skeletonImage;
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
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no parent-based layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root that bind expects, while parent still provides
    // layout params; attachment happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out here with id still holding the searched id, which the code after
    // the block turns into a readable name.
    missingId: {
      id = R.id.btn_add_to_cart;
      // findChildViewById returns a generic type inferred from this variable, so a view of another
      // class under this id fails with ClassCastException at this assignment.
      CircularProgressButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      AppCompatTextView discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.img_product;
      AppCompatImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.quantity_in_cart_tv;
      AppCompatTextView quantityInCartTv = ViewBindings.findChildViewById(rootView, id);
      if (quantityInCartTv == null) {
        break missingId;
      }

      id = R.id.rating_view;
      StarRatingLayout ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.skeleton_image;
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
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

      // Reached only when all nine lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ProductItemBinding((LinearLayout) rootView, btnAddToCart, discountTv, imgProduct,
          quantityInCartTv, ratingView, skeletonImage, tvProductName, tvProductOldprice,
          tvProductPrice);
    }
    // Example: with rating_view absent, the first four views were found, id equals
    // R.id.rating_view, the last four are never searched, and the exception message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
