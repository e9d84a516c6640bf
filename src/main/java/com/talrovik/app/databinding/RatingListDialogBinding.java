/*
 * Binds rating_list_dialog, a dialog whose RoundedCornerLayout root holds a close button, a
 * RecyclerView of ratings and an included empty-reviews layout. The included layout is wrapped in
 * its own EmptyReviewsBinding by passing the found view to EmptyReviewsBinding.bind, so its
 * children are reached through emptyReviewsLayout. inflate inflates without attaching, attaches
 * only on request, and always ends in bind.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;

public final class RatingListDialogBinding implements ViewBinding {
  @NonNull
  private final RoundedCornerLayout rootView;

  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * A nested binding object rather than a raw view; the included layout's own views are reached
   * through its fields.
   */
  @NonNull
  public final EmptyReviewsBinding emptyReviewsLayout;

  @NonNull
  public final RecyclerView rvRatings;

  private RatingListDialogBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer, @NonNull AppCompatImageView btnClose,
      @NonNull EmptyReviewsBinding emptyReviewsLayout, @NonNull RecyclerView rvRatings) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.btnClose = btnClose;
    this.emptyReviewsLayout = emptyReviewsLayout;
    this.rvRatings = rvRatings;
  }

  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingListDialogBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException before any missing-id check. accountRoundedContainer and rootView end up
    // as the same object.
    RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.empty_reviews_layout;
      // Looked up as a plain View because only its presence is checked here; the typed wrapping
      // happens on the next line.
      View emptyReviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyReviewsLayout == null) {
        break missingId;
      }
      // Any exception thrown by EmptyReviewsBinding.bind passes straight out of this method,
      // without the missing-id message built below.
      EmptyReviewsBinding binding_emptyReviewsLayout = EmptyReviewsBinding.bind(emptyReviewsLayout);

      id = R.id.rv_ratings;
      RecyclerView rvRatings = ViewBindings.findChildViewById(rootView, id);
      if (rvRatings == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as accountRoundedContainer, so
      // changing one changes the other.
      return new RatingListDialogBinding((RoundedCornerLayout) rootView, accountRoundedContainer,
          btnClose, binding_emptyReviewsLayout, rvRatings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
