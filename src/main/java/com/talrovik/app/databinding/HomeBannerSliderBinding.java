/*
 * Binds the home_banner_slider layout, a LinearLayout root with one RecyclerView, so callers reach
 * the slider without an id lookup. inflate inflates the view and optionally attaches it, then
 * calls bind. bind returns the binding, or throws when the RecyclerView is absent.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class HomeBannerSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeBannerSlider;

  private HomeBannerSliderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeBannerSlider) {
    this.rootView = rootView;
    this.homeBannerSlider = homeBannerSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_banner_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerSliderBinding bind(@NonNull View rootView) {
    // With a single required child there is no labelled block; the missing-view check and the
    // throw sit directly in the if.
    int id = R.id.homeBannerSlider;
    RecyclerView homeBannerSlider = ViewBindings.findChildViewById(rootView, id);
    if (homeBannerSlider == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The RecyclerView was found beneath the root, and the root itself must be a LinearLayout for
    // this cast to succeed.
    return new HomeBannerSliderBinding((LinearLayout) rootView, homeBannerSlider);
  }
}
