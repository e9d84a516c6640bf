package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

/**
 * A view binding class for the layout file <code>home_banner_slider_item.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class HomeBannerSliderItemBinding implements ViewBinding {
  /**
   * bind() casts the root to ConstraintLayout, so a layout whose top-level view has another type
   * fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bannerSliderCardView;

  @NonNull
  public final AppCompatImageView imgBannerSliderItem;

  @NonNull
  public final SkeletonLayout skeletonImage;

  /**
   * Only bind() calls this, and only after every lookup succeeded, so no public field of a
   * constructed binding is ever null.
   */
  private HomeBannerSliderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bannerSliderCardView, @NonNull AppCompatImageView imgBannerSliderItem,
      @NonNull SkeletonLayout skeletonImage) {
    this.rootView = rootView;
    this.bannerSliderCardView = bannerSliderCardView;
    this.imgBannerSliderItem = imgBannerSliderItem;
    this.skeletonImage = skeletonImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it. False keeps inflate()
    // from attaching, so attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.home_banner_slider_item, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerSliderItemBinding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    // Lookups run in alphabetical id order. When several views are absent, the first one in that
    // order is the one named. Each break leaves that view's id in id.
    missingId: {
      id = R.id.banner_slider_card_view;
      CardView bannerSliderCardView = ViewBindings.findChildViewById(rootView, id);
      if (bannerSliderCardView == null) {
        break missingId;
      }

      id = R.id.img_banner_slider_item;
      AppCompatImageView imgBannerSliderItem = ViewBindings.findChildViewById(rootView, id);
      if (imgBannerSliderItem == null) {
        break missingId;
      }

      id = R.id.skeleton_image;
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      return new HomeBannerSliderItemBinding((ConstraintLayout) rootView, bannerSliderCardView,
          imgBannerSliderItem, skeletonImage);
    }
    // The name has the form package:type/entry, e.g. "Missing required view with ID:
    // com.talrovik.app:id/skeleton_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
