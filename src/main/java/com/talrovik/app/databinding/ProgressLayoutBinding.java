/*
 * Holds a typed reference to the single image view of progress_layout under a FrameLayout root,
 * built by inflate or by bind on an existing tree.
 */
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

public final class ProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView progressImageview;

  private ProgressLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView progressImageview) {
    this.rootView = rootView;
    this.progressImageview = progressImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the FrameLayout root as the returned view for bind; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // With one required child, a plain null check stands in for the labeled block used in the
    // longer lookups, and the error message is built the same way from the id's resource name.
    int id = R.id.progress_imageview;
    AppCompatImageView progressImageview = ViewBindings.findChildViewById(rootView, id);
    if (progressImageview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new ProgressLayoutBinding((FrameLayout) rootView, progressImageview);
  }
}
