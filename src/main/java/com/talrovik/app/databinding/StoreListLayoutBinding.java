/*
 * Binds the store_list_layout layout, a ConstraintLayout root with a close view, a nested scroll
 * view, a recycler view, a RoundedCornerLayout container and a title text view. inflate inflates
 * the layout and hands the root to bind; bind can also be called on a view inflated elsewhere.
 * bind looks up the five children in alphabetical ID order and throws on the first one missing.
 * storeListLayout and getRoot refer to the same root view.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;

public final class StoreListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundedCornerLayout roundedContainer;

  /**
   * Same object as rootView; rootView itself is private and reachable only through getRoot.
   */
  @NonNull
  public final ConstraintLayout storeListLayout;

  @NonNull
  public final AppCompatTextView storeListTitle;

  private StoreListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View closeView,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull RoundedCornerLayout roundedContainer,
      @NonNull ConstraintLayout storeListLayout, @NonNull AppCompatTextView storeListTitle) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.roundedContainer = roundedContainer;
    this.storeListLayout = storeListLayout;
    this.storeListTitle = storeListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-derived layout params
    // while keeping the root as the return value, so bind receives the ConstraintLayout itself.
    View root = inflater.inflate(R.layout.store_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreListLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.close_view;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rounded_container;
      RoundedCornerLayout roundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (roundedContainer == null) {
        break missingId;
      }

      // The root itself under a second name, so no lookup or null check applies; the cast throws
      // ClassCastException if the root is not a ConstraintLayout, before the title lookup runs.
      ConstraintLayout storeListLayout = (ConstraintLayout) rootView;

      id = R.id.store_list_title;
      AppCompatTextView storeListTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeListTitle == null) {
        break missingId;
      }

      return new StoreListLayoutBinding((ConstraintLayout) rootView, closeView, nestedScrollView,
          recyclerView, roundedContainer, storeListLayout, storeListTitle);
    }
    // Only reached by a break; id holds the child that failed, for example R.id.recycler_view when
    // close_view and nested_scroll_view resolved but recycler_view did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
