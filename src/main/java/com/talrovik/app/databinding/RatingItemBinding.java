/*
 * Holds typed references for rating_item: a LinearLayout root with a StarRatingLayout and three
 * text views for the title, the review and the footer. bind looks the four children up in a fixed
 * order (star, footer, title, review) and stops at the first one that is missing. inflate inflates
 * without attaching, attaches only on request, and reuses bind.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.StarRatingLayout;

public final class RatingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StarRatingLayout ratingStar;

  @NonNull
  public final AppCompatTextView tvFooter;

  @NonNull
  public final AppCompatTextView tvRatingTitle;

  @NonNull
  public final AppCompatTextView tvReview;

  /**
   * Private, so instances come only from bind, which passes every field already checked as
   * non-null.
   */
  private RatingItemBinding(@NonNull LinearLayout rootView, @NonNull StarRatingLayout ratingStar,
      @NonNull AppCompatTextView tvFooter, @NonNull AppCompatTextView tvRatingTitle,
      @NonNull AppCompatTextView tvReview) {
    this.rootView = rootView;
    this.ratingStar = ratingStar;
    this.tvFooter = tvFooter;
    this.tvRatingTitle = tvRatingTitle;
    this.tvReview = tvReview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set again before each lookup, so after a break it still names the lookup that
      // failed. For example, if the star is found but tv_footer is absent, the message names
      // tv_footer.
      id = R.id.ratingStar;
      StarRatingLayout ratingStar = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      AppCompatTextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_rating_title;
      AppCompatTextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTitle == null) {
        break missingId;
      }

      id = R.id.tv_review;
      AppCompatTextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of another type throws
      // ClassCastException after all four lookups have succeeded.
      return new RatingItemBinding((LinearLayout) rootView, ratingStar, tvFooter, tvRatingTitle,
          tvReview);
    }
    // getResourceName converts the numeric id into a readable package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
