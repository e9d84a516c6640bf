/*
 * Binds the skeleton_category_slider_item layout: a ConstraintLayout root with a category image, a
 * category name text and two SkeletonLayout containers from the skeletonlayout library. inflate
 * produces the tree and passes it to bind, which resolves all four children in a fixed order and
 * throws on the first absent id. Callers reach the skeleton containers and content views through
 * the public final fields.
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

public final class SkeletonCategorySliderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgCategory2;

  /**
   * Typed as the library's SkeletonLayout, so the generic result of findChildViewById is cast to
   * that type; a view with this id of another type throws ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final SkeletonLayout skeletonImageBg;

  @NonNull
  public final SkeletonLayout skeletonText;

  @NonNull
  public final AppCompatTextView tvCategoryName2;

  private SkeletonCategorySliderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCategory2, @NonNull SkeletonLayout skeletonImageBg,
      @NonNull SkeletonLayout skeletonText, @NonNull AppCompatTextView tvCategoryName2) {
    this.rootView = rootView;
    this.imgCategory2 = imgCategory2;
    this.skeletonImageBg = skeletonImageBg;
    this.skeletonText = skeletonText;
    this.tvCategoryName2 = tvCategoryName2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonCategorySliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonCategorySliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the following addView is the only attach step, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.skeleton_category_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonCategorySliderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error: with both skeleton containers absent, the message names
    // skeleton_image_bg because it is searched first.
    missingId: {
      id = R.id.img_category_2;
      AppCompatImageView imgCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCategory2 == null) {
        break missingId;
      }

      id = R.id.skeleton_image_bg;
      SkeletonLayout skeletonImageBg = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImageBg == null) {
        break missingId;
      }

      id = R.id.skeleton_text;
      SkeletonLayout skeletonText = ViewBindings.findChildViewById(rootView, id);
      if (skeletonText == null) {
        break missingId;
      }

      id = R.id.tv_category_name_2;
      AppCompatTextView tvCategoryName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName2 == null) {
        break missingId;
      }

      // Root cast expects a ConstraintLayout and throws ClassCastException for any other root
      // type.
      return new SkeletonCategorySliderItemBinding((ConstraintLayout) rootView, imgCategory2,
          skeletonImageBg, skeletonText, tvCategoryName2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
