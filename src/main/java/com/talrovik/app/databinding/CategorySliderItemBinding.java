/*
 * Binds the category_slider_item layout: a ConstraintLayout root with a category image, a
 * SkeletonLayout and a category name text view. The inflate overloads build the view tree and pass
 * its root to bind, which resolves the image, skeleton and name in that order and stops at the
 * first one missing. Only a tree containing all three yields a binding; otherwise a
 * NullPointerException carries the missing view's resource name.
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
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class CategorySliderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgCategory;

  /**
   * View class from the skeletonlayout library, looked up by id like the other views and required
   * just as strictly.
   */
  @NonNull
  public final SkeletonLayout skeletonImage;

  @NonNull
  public final AppCompatTextView tvCategoryName;

  private CategorySliderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCategory, @NonNull SkeletonLayout skeletonImage,
      @NonNull AppCompatTextView tvCategoryName) {
    this.rootView = rootView;
    this.imgCategory = imgCategory;
    this.skeletonImage = skeletonImage;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is left unattached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySliderItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.img_category;
      AppCompatImageView imgCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgCategory == null) {
        break missingId;
      }

      id = R.id.skeleton_image;
      // The lookup matches by id only and its generic result is cast to the type expected here, so
      // a view with this id but another class fails with a ClassCastException.
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      AppCompatTextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new CategorySliderItemBinding((ConstraintLayout) rootView, imgCategory,
          skeletonImage, tvCategoryName);
    }
    // getResourceName turns the integer id of the child that was not found back into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
