/*
 * Gives typed access to the five star images of the star_rating_layout2 layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, and bind is also the entry point for a view
 * inflated elsewhere. bind resolves each star by ID and only then calls the private constructor,
 * so a returned instance never holds a missing star.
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

public final class StarRatingLayout2Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to LinearLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The stars are resolved in bind from ic_star1 to ic_star5 in that order and are never
   * reassigned.
   */
  @NonNull
  public final AppCompatImageView icStar1;

  @NonNull
  public final AppCompatImageView icStar2;

  @NonNull
  public final AppCompatImageView icStar3;

  @NonNull
  public final AppCompatImageView icStar4;

  @NonNull
  public final AppCompatImageView icStar5;

  private StarRatingLayout2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icStar1, @NonNull AppCompatImageView icStar2,
      @NonNull AppCompatImageView icStar3, @NonNull AppCompatImageView icStar4,
      @NonNull AppCompatImageView icStar5) {
    this.rootView = rootView;
    this.icStar1 = icStar1;
    this.icStar2 = icStar2;
    this.icStar3 = icStar3;
    this.icStar4 = icStar4;
    this.icStar5 = icStar5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarRatingLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarRatingLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater give the root layout params from the parent
    // without attaching it, and makes inflate return the root rather than the parent, which bind
    // needs; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.star_rating_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarRatingLayout2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id on the failing ID; for
    // example, if only ic_star4 is absent, the message names ic_star4.
    missingId: {
      id = R.id.ic_star1;
      AppCompatImageView icStar1 = ViewBindings.findChildViewById(rootView, id);
      if (icStar1 == null) {
        break missingId;
      }

      id = R.id.ic_star2;
      AppCompatImageView icStar2 = ViewBindings.findChildViewById(rootView, id);
      if (icStar2 == null) {
        break missingId;
      }

      id = R.id.ic_star3;
      AppCompatImageView icStar3 = ViewBindings.findChildViewById(rootView, id);
      if (icStar3 == null) {
        break missingId;
      }

      id = R.id.ic_star4;
      AppCompatImageView icStar4 = ViewBindings.findChildViewById(rootView, id);
      if (icStar4 == null) {
        break missingId;
      }

      id = R.id.ic_star5;
      AppCompatImageView icStar5 = ViewBindings.findChildViewById(rootView, id);
      if (icStar5 == null) {
        break missingId;
      }

      return new StarRatingLayout2Binding((LinearLayout) rootView, icStar1, icStar2, icStar3,
          icStar4, icStar5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
