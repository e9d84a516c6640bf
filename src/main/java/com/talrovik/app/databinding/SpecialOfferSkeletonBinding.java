/*
 * Binds the special_offer_skeleton layout, whose FrameLayout root exposes no child views, so the
 * binding holds only the root.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovik.app.R;

public final class SpecialOfferSkeletonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SpecialOfferSkeletonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialOfferSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialOfferSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.special_offer_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialOfferSkeletonBinding bind(@NonNull View rootView) {
    // Unlike the other bindings here, bind searches no children; it only rejects a null root and
    // casts it, throwing ClassCastException if the root is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpecialOfferSkeletonBinding((FrameLayout) rootView);
  }
}
