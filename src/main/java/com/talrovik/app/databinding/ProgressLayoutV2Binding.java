/*
 * Inflates or wraps the progress_layout_v2 layout and keeps typed references to its FrameLayout
 * root and its single ProgressBar. Both inflate overloads inflate the layout without attaching it
 * and then pass the new root to bind. bind finds the ProgressBar by id and builds the holder, or
 * throws if the ProgressBar is absent.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ProgressLayoutV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final FrameLayout progressLayout;

  private ProgressLayoutV2Binding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar1, @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.progressBar1 = progressBar1;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterwards means bind gets the layout's own root
    // rather than the parent. If attachToParent is true, parent must be non-null, or addView below
    // throws.
    View root = inflater.inflate(R.layout.progress_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // progressLayout is the root itself, so it and getRoot() are the same object; a root that is
      // not a FrameLayout fails here with ClassCastException.
      FrameLayout progressLayout = (FrameLayout) rootView;

      return new ProgressLayoutV2Binding((FrameLayout) rootView, progressBar1, progressLayout);
    }
    // Only reached when a lookup breaks out of the labelled block; id still holds the id that
    // failed, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
