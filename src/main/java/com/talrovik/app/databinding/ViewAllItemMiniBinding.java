/*
 * Wraps the view_all_item_mini layout, whose ConstraintLayout root has no child fields, so the
 * binding only carries the root. inflate creates the view and bind wraps it after a null check.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrovik.app.R;

public final class ViewAllItemMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewAllItemMiniBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAllItemMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAllItemMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_all_item_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAllItemMiniBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null is rejected here with the parameter name as
    // the message; without it the cast below would let null through and the binding would hold a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewAllItemMiniBinding((ConstraintLayout) rootView);
  }
}
