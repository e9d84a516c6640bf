/*
 * Binds the shipping_method_list_skeleton layout, a CardView with a selection image, an icon and a
 * label but no hint text. inflate and bind follow the same path as the other bindings here:
 * inflate without attaching, optionally addView, then bind resolves the three children in order
 * and throws on the first missing one.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ShippingMethodListSkeletonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Resolved from img_selected, the same id name the list item binding uses; the lookup searches
   * only under this root, so the two layouts do not clash.
   */
  @NonNull
  public final AppCompatImageView imgSelected;

  @NonNull
  public final AppCompatImageView shippingMethodIcon;

  @NonNull
  public final AppCompatTextView shippingMethodTv;

  private ShippingMethodListSkeletonBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgSelected, @NonNull AppCompatImageView shippingMethodIcon,
      @NonNull AppCompatTextView shippingMethodTv) {
    this.rootView = rootView;
    this.imgSelected = imgSelected;
    this.shippingMethodIcon = shippingMethodIcon;
    this.shippingMethodTv = shippingMethodTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingMethodListSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingMethodListSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; with attachToParent true it must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.shipping_method_list_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingMethodListSkeletonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being searched when a break happens, which is what the error message
    // reports.
    missingId: {
      id = R.id.img_selected;
      AppCompatImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.shipping_method_icon;
      AppCompatImageView shippingMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodIcon == null) {
        break missingId;
      }

      id = R.id.shipping_method_tv;
      AppCompatTextView shippingMethodTv = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodTv == null) {
        break missingId;
      }

      // Casting to CardView fails with ClassCastException if bind receives a view with a different
      // root type.
      return new ShippingMethodListSkeletonBinding((CardView) rootView, imgSelected,
          shippingMethodIcon, shippingMethodTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
