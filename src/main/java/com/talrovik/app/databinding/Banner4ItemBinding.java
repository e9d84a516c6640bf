/*
 * Binds the banner_4_item layout to a typed holder that exposes its root LinearLayout and one
 * image view. Both inflate overloads end in bind. bind checks that the image view exists under the
 * root, then either builds the holder or throws naming the missing id.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class Banner4ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bannerImgView;

  /**
   * Private, so instances come only from bind, after the required view has been found non-null.
   */
  private Banner4ItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bannerImgView) {
    this.rootView = rootView;
    this.bannerImgView = bannerImgView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Banner4ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Banner4ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view, which is done below if asked. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.banner_4_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Banner4ItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.banner_img_view;
      AppCompatImageView bannerImgView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImgView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new Banner4ItemBinding((LinearLayout) rootView, bannerImgView);
    }
    // Reached only through break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
