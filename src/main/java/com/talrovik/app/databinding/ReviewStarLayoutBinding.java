/*
 * Binds review_star_layout, a LinearLayout row with two text views and a progress area made of a
 * FrameLayout container that holds a plain View. bind finds rating_progress, then its container,
 * then the two text views; it returns the holder when all four exist and otherwise throws with the
 * first missing id. inflate inflates without attaching, attaches on request, and reuses bind.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ReviewStarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so no progress-bar methods are available. Any sizing or colouring of it
   * must go through general View methods such as its layout params or background.
   */
  @NonNull
  public final View ratingProgress;

  /**
   * The FrameLayout parent of ratingProgress; its measured size is the space the progress view
   * sits in.
   */
  @NonNull
  public final FrameLayout ratingProgressContainer;

  @NonNull
  public final AppCompatTextView tvStarNumber;

  @NonNull
  public final AppCompatTextView tvStarValue;

  /**
   * The parameter order must match the order of the arguments in bind; the two text views share a
   * type, so a swap would still compile.
   */
  private ReviewStarLayoutBinding(@NonNull LinearLayout rootView, @NonNull View ratingProgress,
      @NonNull FrameLayout ratingProgressContainer, @NonNull AppCompatTextView tvStarNumber,
      @NonNull AppCompatTextView tvStarValue) {
    this.rootView = rootView;
    this.ratingProgress = ratingProgress;
    this.ratingProgressContainer = ratingProgressContainer;
    this.tvStarNumber = tvStarNumber;
    this.tvStarValue = tvStarValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewStarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewStarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; a null parent with
    // attachToParent true would throw at addView.
    View root = inflater.inflate(R.layout.review_star_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewStarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rating_progress;
      // No cast applies here, so any view class with this id is accepted; only the lookups below
      // can fail on type.
      View ratingProgress = ViewBindings.findChildViewById(rootView, id);
      if (ratingProgress == null) {
        break missingId;
      }

      id = R.id.rating_progress_container;
      FrameLayout ratingProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingProgressContainer == null) {
        break missingId;
      }

      id = R.id.tv_star_number;
      AppCompatTextView tvStarNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStarNumber == null) {
        break missingId;
      }

      id = R.id.tv_star_value;
      AppCompatTextView tvStarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStarValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new ReviewStarLayoutBinding((LinearLayout) rootView, ratingProgress,
          ratingProgressContainer, tvStarNumber, tvStarValue);
    }
    // Converts the failing numeric id into its resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
