package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * A view binding class for the layout file <code>image_slider_item.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class ImageSliderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds the same object as the root, not a separate child.
   */
  @NonNull
  public final FrameLayout flViewPagerContent;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView ivPlayVideo;

  /**
   * flViewPagerContent and rootView receive the same view. Callers may use either.
   */
  private ImageSliderItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flViewPagerContent, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView ivPlayVideo) {
    this.rootView = rootView;
    this.flViewPagerContent = flViewPagerContent;
    this.image = image;
    this.ivPlayVideo = ivPlayVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the flag below.
    View root = inflater.inflate(R.layout.image_slider_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSliderItemBinding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    missingId: {
      // The root itself is the content frame, so it is taken by cast instead of a child lookup.
      // This cast runs before any lookup, so a non-FrameLayout root fails here with
      // ClassCastException.
      FrameLayout flViewPagerContent = (FrameLayout) rootView;

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Both images are required. If both are absent, only image is reported, because it is
      // checked first.
      id = R.id.iv_play_video;
      AppCompatImageView ivPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayVideo == null) {
        break missingId;
      }

      return new ImageSliderItemBinding((FrameLayout) rootView, flViewPagerContent, image,
          ivPlayVideo);
    }
    // Example: "Missing required view with ID: com.talrovik.app:id/iv_play_video".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
