/*
 * Binds the suggestion_title_item layout, a LinearLayout root with a title and a view-all text
 * view. inflate inflates it and calls bind, which looks up btn_view_all then tv_title and builds
 * the instance only when both exist.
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

public final class SuggestionTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AppCompatTextView, so callers get text view methods on it without a cast.
   */
  @NonNull
  public final AppCompatTextView btnViewAll;

  @NonNull
  public final AppCompatTextView tvTitle;

  private SuggestionTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnViewAll, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnViewAll = btnViewAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root as the returned view for bind; the parent
    // still supplies layout params, and attaching happens below only on request.
    View root = inflater.inflate(R.layout.suggestion_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionTitleItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // If btn_view_all is missing the break fires before tv_title is checked, so only the first
    // absent child is ever reported.
    missingId: {
      id = R.id.btn_view_all;
      AppCompatTextView btnViewAll = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new SuggestionTitleItemBinding((LinearLayout) rootView, btnViewAll, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
