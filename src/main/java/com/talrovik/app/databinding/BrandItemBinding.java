/*
 * Binds the brand_item layout, exposing its ConstraintLayout root plus a card, a title text view,
 * an image view and a SkeletonLayout. inflate builds the tree from the layout, adds it to a parent
 * if asked, then calls bind. bind resolves the four children one by one. It either returns the
 * filled holder or throws a NullPointerException naming the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class BrandItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView brandCardView;

  @NonNull
  public final AppCompatTextView brandTitleTv;

  @NonNull
  public final AppCompatImageView imgBrand;

  @NonNull
  public final SkeletonLayout skeletonImage;

  private BrandItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView brandCardView,
      @NonNull AppCompatTextView brandTitleTv, @NonNull AppCompatImageView imgBrand,
      @NonNull SkeletonLayout skeletonImage) {
    this.rootView = rootView;
    this.brandCardView = brandCardView;
    this.brandTitleTv = brandTitleTv;
    this.imgBrand = imgBrand;
    this.skeletonImage = skeletonImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that adding to parent stays under this method's control, while
    // parent is still used for layout params.
    View root = inflater.inflate(R.layout.brand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.brand_card_view;
      // findChildViewById searches the views below rootView, so an id set on the root itself is
      // not matched here.
      CardView brandCardView = ViewBindings.findChildViewById(rootView, id);
      if (brandCardView == null) {
        break missingId;
      }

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

      // For example, a layout without skeleton_image passes the first three checks, then breaks
      // with id set to R.id.skeleton_image. The message then ends with that resource's full name.
      id = R.id.skeleton_image;
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout throws ClassCastException if the layout root is
      // of another type.
      return new BrandItemBinding((ConstraintLayout) rootView, brandCardView, brandTitleTv,
          imgBrand, skeletonImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
