/*
 * Binds the slider_skeleton_item layout, a CardView root with a SkeletonLayout background and a
 * slider image. Both inflate overloads finish in bind, which looks up the two children by id and
 * either builds the holder or throws NullPointerException with the name of the first unresolved
 * id.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class SliderSkeletonItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SkeletonLayout skeletonImageBg;

  @NonNull
  public final AppCompatImageView sliderImg2;

  private SliderSkeletonItemBinding(@NonNull CardView rootView,
      @NonNull SkeletonLayout skeletonImageBg, @NonNull AppCompatImageView sliderImg2) {
    this.rootView = rootView;
    this.skeletonImageBg = skeletonImageBg;
    this.sliderImg2 = sliderImg2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderSkeletonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderSkeletonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the addView below does, and a null
    // parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.slider_skeleton_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderSkeletonItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If skeleton_image_bg is absent the block exits at once, so slider_img_2 is never searched
    // and the message names skeleton_image_bg.
    missingId: {
      id = R.id.skeleton_image_bg;
      SkeletonLayout skeletonImageBg = ViewBindings.findChildViewById(rootView, id);
      if (skeletonImageBg == null) {
        break missingId;
      }

      id = R.id.slider_img_2;
      AppCompatImageView sliderImg2 = ViewBindings.findChildViewById(rootView, id);
      if (sliderImg2 == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CardView.
      return new SliderSkeletonItemBinding((CardView) rootView, skeletonImageBg, sliderImg2);
    }
    // Resolves id to its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
