/*
 * Binds the brand_item_for_all layout to a holder with the same four child fields as the brand
 * item binding: a card, a title text view, an image view and a SkeletonLayout under a
 * ConstraintLayout root. Callers use either inflate overload, or call bind on an existing view.
 * All of these paths end in bind, which checks the children in declaration order. It throws a
 * NullPointerException carrying the resource name of the first one missing.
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

public final class BrandItemForAllBinding implements ViewBinding {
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

  /**
   * Each argument is stored as given, and bind makes sure none is null before calling this.
   */
  private BrandItemForAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView brandCardView, @NonNull AppCompatTextView brandTitleTv,
      @NonNull AppCompatImageView imgBrand, @NonNull SkeletonLayout skeletonImage) {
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
  public static BrandItemForAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root stands on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandItemForAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. Attaching, when requested, happens through addView, so bind
    // gets the same root either way.
    View root = inflater.inflate(R.layout.brand_item_for_all, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, so a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandItemForAllBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.brand_card_view;
      // Each lookup runs only after the previous one succeeded, so the checks stop at the first
      // missing view.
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

      id = R.id.skeleton_image;
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new BrandItemForAllBinding((ConstraintLayout) rootView, brandCardView, brandTitleTv,
          imgBrand, skeletonImage);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
