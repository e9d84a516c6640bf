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
import com.faltenreich.skeletonlayout.SkeletonLayout;

/**
 * A view binding class for the layout file <code>home_product_grid_4_item.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class HomeProductGrid4ItemBinding implements ViewBinding {
  /**
   * bind() casts the root to LinearLayout. Any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatImageView productImage;

  /**
   * skeleton_image is the same id as in HomeBannerSliderItemBinding. Each binding searches only
   * its own root, so both can exist on one screen.
   */
  @NonNull
  public final SkeletonLayout skeletonImage;

  private HomeProductGrid4ItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView price,
      @NonNull AppCompatImageView productImage, @NonNull SkeletonLayout skeletonImage) {
    this.rootView = rootView;
    this.name = name;
    this.price = price;
    this.productImage = productImage;
    this.skeletonImage = skeletonImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeProductGrid4ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeProductGrid4ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.home_product_grid_4_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeProductGrid4ItemBinding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    // The four views are looked up in alphabetical id order: name, price, product_image,
    // skeleton_image. When several are absent, the earliest one in that order is reported.
    missingId: {
      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.product_image;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.skeleton_image;
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups succeeded. A missing view is therefore
      // reported before a wrong root type.
      return new HomeProductGrid4ItemBinding((LinearLayout) rootView, name, price, productImage,
          skeletonImage);
    }
    // Example: "Missing required view with ID: com.talrovik.app:id/price".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
