/*
 * Binds the add-review dialog layout to typed fields: close and submit buttons, three text inputs
 * with their wrapping layouts, a rating row with a star widget, and a title bar. inflate turns the
 * layout into an unattached root, optionally adds it to the parent, and passes it to bind. bind
 * resolves every view by ID in a fixed order and builds the immutable binding. Any one missing
 * view aborts the whole bind with an exception naming its resource, and no partial binding is ever
 * returned.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;
import com.talrovik.app.ui.custom.StarRatingLayout2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddReviewDialogBinding implements ViewBinding {
  @NonNull
  private final RoundedCornerLayout rootView;

  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextInputEditText editDetail;

  @NonNull
  public final TextInputEditText editNickname;

  /**
   * A TextInputLayout, unlike the edit fields beside it, which are TextInputEditText.
   */
  @NonNull
  public final TextInputLayout editRatingError;

  @NonNull
  public final TextInputEditText editTitle;

  @NonNull
  public final TextInputLayout layoutDetail;

  @NonNull
  public final TextInputLayout layoutNickname;

  @NonNull
  public final TextInputLayout layoutTitle;

  @NonNull
  public final LinearLayoutCompat ratingLayout;

  @NonNull
  public final StarRatingLayout2 ratingStar;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind, and every field is non-null once
   * a binding exists.
   */
  private AddReviewDialogBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer, @NonNull AppCompatImageView btnClose,
      @NonNull AppCompatButton btnSubmit, @NonNull TextInputEditText editDetail,
      @NonNull TextInputEditText editNickname, @NonNull TextInputLayout editRatingError,
      @NonNull TextInputEditText editTitle, @NonNull TextInputLayout layoutDetail,
      @NonNull TextInputLayout layoutNickname, @NonNull TextInputLayout layoutTitle,
      @NonNull LinearLayoutCompat ratingLayout, @NonNull StarRatingLayout2 ratingStar,
      @NonNull FrameLayout titleLayout, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.editDetail = editDetail;
    this.editNickname = editNickname;
    this.editRatingError = editRatingError;
    this.editTitle = editTitle;
    this.layoutDetail = layoutDetail;
    this.layoutNickname = layoutNickname;
    this.layoutTitle = layoutTitle;
    this.ratingLayout = ratingLayout;
    this.ratingStar = ratingStar;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddReviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddReviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the result is the layout root, not the parent,
    // while parent still supplies layout params. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.add_review_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddReviewDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID is reported.
    int id;
    missingId: {
      // The container field is the root itself, taken by cast rather than by findChildViewById,
      // which searches only the root's descendants. A root of another type throws
      // ClassCastException before any lookup runs.
      RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;

      // Lookups run in this order, so when several views are missing only the first is named. With
      // btn_close and tv_title both absent, the message names btn_close.
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_detail;
      TextInputEditText editDetail = ViewBindings.findChildViewById(rootView, id);
      if (editDetail == null) {
        break missingId;
      }

      id = R.id.edit_nickname;
      TextInputEditText editNickname = ViewBindings.findChildViewById(rootView, id);
      if (editNickname == null) {
        break missingId;
      }

      id = R.id.edit_rating_error;
      TextInputLayout editRatingError = ViewBindings.findChildViewById(rootView, id);
      if (editRatingError == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextInputEditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      TextInputLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_nickname;
      TextInputLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      id = R.id.layout_title;
      TextInputLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      LinearLayoutCompat ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingStar;
      // findChildViewById is generic, and the cast happens at this assignment. A view of another
      // class under this ID throws ClassCastException rather than the missing-view exception.
      StarRatingLayout2 ratingStar = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as accountRoundedContainer.
      return new AddReviewDialogBinding((RoundedCornerLayout) rootView, accountRoundedContainer,
          btnClose, btnSubmit, editDetail, editNickname, editRatingError, editTitle, layoutDetail,
          layoutNickname, layoutTitle, ratingLayout, ratingStar, titleLayout, tvTitle);
    }
    // Reached only by a break, so id still holds the ID of the view that failed. getResourceName
    // turns that ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
