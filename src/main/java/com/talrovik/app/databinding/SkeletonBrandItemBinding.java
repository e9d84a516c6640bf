/*
 * Binds the skeleton_brand_item layout, whose ConstraintLayout root holds a brand title text and a
 * brand image. bind checks both children by id, title first, and throws NullPointerException
 * naming whichever is missing first; inflate only builds the tree and delegates to bind.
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

public final class SkeletonBrandItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView brandTitleTv;

  @NonNull
  public final AppCompatImageView imgBrand;

  private SkeletonBrandItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView brandTitleTv, @NonNull AppCompatImageView imgBrand) {
    this.rootView = rootView;
    this.brandTitleTv = brandTitleTv;
    this.imgBrand = imgBrand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonBrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonBrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.skeleton_brand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonBrandItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If brand_title_tv is missing the block breaks before img_brand is searched, so the message
    // names brand_title_tv only.
    missingId: {
      id = R.id.brand_title_tv;
      AppCompatTextView brandTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (brandTitleTv == null) {
        break missingId;
      }

      id = R.id.img_brand;
      AppCompatImageView imgBrand = ViewBindings.findChildViewById(rootView, id);
      if (imgBrand == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SkeletonBrandItemBinding((ConstraintLayout) rootView, brandTitleTv, imgBrand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
