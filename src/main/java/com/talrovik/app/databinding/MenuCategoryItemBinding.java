/*
 * Binds the views of menu_category_item: a LinearLayout holding an arrow icon, a category image, a
 * SkeletonLayout from the skeletonlayout library, and the category text view. inflate produces the
 * row and passes it to bind. bind resolves arrow_icon, category_image, skeleton_image and
 * tv_category in that order, then builds the holder, or throws naming the first id it could not
 * resolve.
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
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class MenuCategoryItemBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind casts the given view to LinearLayout, so any other
   * root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatImageView categoryImage;

  /**
   * findChildViewById is generic, so if the view carrying skeleton_image is not a SkeletonLayout,
   * the assignment in bind throws ClassCastException instead of returning null.
   */
  @NonNull
  public final SkeletonLayout skeletonImage;

  @NonNull
  public final AppCompatTextView tvCategory;

  private MenuCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowIcon, @NonNull AppCompatImageView categoryImage,
      @NonNull SkeletonLayout skeletonImage, @NonNull AppCompatTextView tvCategory) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.categoryImage = categoryImage;
    this.skeletonImage = skeletonImage;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is not attached and receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the LinearLayout itself is returned. A true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.menu_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCategoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.category_image;
      AppCompatImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.skeleton_image;
      // The type check happens at this assignment. A view with the right id but the wrong class
      // fails here, not in the null check below.
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      id = R.id.tv_category;
      AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // All four views were found, so the holder never carries a null field.
      return new MenuCategoryItemBinding((LinearLayout) rootView, arrowIcon, categoryImage,
          skeletonImage, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
