/*
 * Binds the slider_item layout, a LinearLayoutCompat root holding a SkeletonLayout and a slider
 * image. inflate builds the tree from the resource and delegates to bind, which requires both
 * children and reports the first missing id in a NullPointerException.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class SliderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SkeletonLayout skeletonImage;

  @NonNull
  public final AppCompatImageView sliderImg;

  private SliderItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SkeletonLayout skeletonImage, @NonNull AppCompatImageView sliderImg) {
    this.rootView = rootView;
    this.skeletonImage = skeletonImage;
    this.sliderImg = sliderImg;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so the caller must attach it and the root carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only shapes layout params; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // skeleton_image is checked before slider_img, so when both are missing only skeleton_image is
    // named.
    missingId: {
      id = R.id.skeleton_image;
      SkeletonLayout skeletonImage = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImage == null) {
        break missingId;
      }

      id = R.id.slider_img;
      AppCompatImageView sliderImg = ViewBindings.findChildViewById(rootView, id);
      if (sliderImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new SliderItemBinding((LinearLayoutCompat) rootView, skeletonImage, sliderImg);
    }
    // getResourceName gives the full resource name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
