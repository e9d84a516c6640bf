package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * A view binding class for the layout file <code>home_product_grid_9_item.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class HomeProductGrid9ItemBinding implements ViewBinding {
  /**
   * bind() casts the root to LinearLayout. Any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is typed as plain ImageView, while the grid-4 item binds the same product_image id as
   * AppCompatImageView.
   */
  @NonNull
  public final ImageView productImage;

  private HomeProductGrid9ItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView productImage) {
    this.rootView = rootView;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeProductGrid9ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeProductGrid9ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the flag below.
    View root = inflater.inflate(R.layout.home_product_grid_9_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeProductGrid9ItemBinding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.product_image;
      // The generic result is cast at this assignment. A view with this id that is not an
      // ImageView throws ClassCastException here, not the missing-view exception.
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      return new HomeProductGrid9ItemBinding((LinearLayout) rootView, productImage);
    }
    // Example: "Missing required view with ID: com.talrovik.app:id/product_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
