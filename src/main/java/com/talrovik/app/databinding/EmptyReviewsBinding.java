/*
 * Binds the empty-reviews layout, whose LinearLayoutCompat root carries an image view, two text
 * views and a button. inflate creates the view tree and hands it to bind, which resolves each
 * child by id in a fixed order and constructs the instance only when none is missing. The fields
 * are final and set once, so a binding stays tied to the tree it was built from.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Generated binding class for Android layout: empty_reviews.xml.
 *
 * <p>This class encapsulates the design-time views declared in the empty_reviews.xml layout file.
 */
public final class EmptyReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Refers to the same view as rootView, exposed under the root's own id name; bind casts the root
   * rather than searching for it, so the two fields can never differ.
   */
  @NonNull
  public final LinearLayoutCompat emptyContainer;

  @NonNull
  public final AppCompatImageView emptyReviewsImage;

  @NonNull
  public final AppCompatTextView tvEmptyDesc;

  @NonNull
  public final AppCompatTextView tvZeroReviews;

  @NonNull
  public final AppCompatButton zeroReviewsBtn;

  private EmptyReviewsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat emptyContainer, @NonNull AppCompatImageView emptyReviewsImage,
      @NonNull AppCompatTextView tvEmptyDesc, @NonNull AppCompatTextView tvZeroReviews,
      @NonNull AppCompatButton zeroReviewsBtn) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.emptyReviewsImage = emptyReviewsImage;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvZeroReviews = tvZeroReviews;
    this.zeroReviewsBtn = zeroReviewsBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching yields the layout root itself; a non-null parent only lends
    // layout params until addView runs. attachToParent true with a null parent fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.empty_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyReviewsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id naming the missing view; reaching the
    // return means all four children were found.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayoutCompat fails with
      // ClassCastException rather than the missing-view exception.
      LinearLayoutCompat emptyContainer = (LinearLayoutCompat) rootView;

      id = R.id.empty_reviews_image;
      AppCompatImageView emptyReviewsImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyReviewsImage == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      AppCompatTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_zero_reviews;
      AppCompatTextView tvZeroReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvZeroReviews == null) {
        break missingId;
      }

      id = R.id.zero_reviews_btn;
      AppCompatButton zeroReviewsBtn = ViewBindings.findChildViewById(rootView, id);
      if (zeroReviewsBtn == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as emptyContainer.
      return new EmptyReviewsBinding((LinearLayoutCompat) rootView, emptyContainer,
          emptyReviewsImage, tvEmptyDesc, tvZeroReviews, zeroReviewsBtn);
    }
    // The message uses the full resource name of the first missing id; an id absent from these
    // resources would instead make getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
