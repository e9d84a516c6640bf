/*
 * Gives typed access to the views of the list_item_load_state layout: a FrameLayout root that
 * contains a retry image and a progress bar. Both inflate overloads end in bind, which looks each
 * child up by id. bind either builds the holder or throws, so a returned instance never has a null
 * field.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ListItemLoadStateBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind fills it by casting the given view, so binding a
   * root that is not a FrameLayout throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewRetry;

  @NonNull
  public final ProgressBar progressBar;

  private ListItemLoadStateBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageViewRetry, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imageViewRetry = imageViewRetry;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root takes no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned view as the layout's own root rather than the
    // parent, while the parent still supplies layout params. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_load_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLoadStateBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.image_view_retry;
      AppCompatImageView imageViewRetry = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRetry == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ListItemLoadStateBinding((FrameLayout) rootView, imageViewRetry, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
