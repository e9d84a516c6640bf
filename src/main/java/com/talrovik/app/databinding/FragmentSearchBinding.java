/*
 * Holds typed references to the root and child views of the search layout, so callers do not have
 * to look each one up by id. Both inflate overloads inflate the layout and pass the result to
 * bind. bind can also be called on a view that was inflated elsewhere; it checks each required
 * child in turn and throws if one is absent. The root must be a FrameLayout, and it also fills the
 * nestedScrollView field, so those two references are the same object.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final FrameLayout nestedScrollView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView tvEmptyTitle;

  private FragmentSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout emptyContainer, @NonNull FrameLayout nestedScrollView,
      @NonNull RecyclerView rvProducts, @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.nestedScrollView = nestedScrollView;
    this.rvProducts = rvProducts;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters without the
    // view being added to it. Attaching happens on the next line, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_container;
      ConstraintLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      // This view is taken from the root rather than searched for, because findChildViewById looks
      // only beneath the view it is given. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout nestedScrollView = (FrameLayout) rootView;

      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      return new FragmentSearchBinding((FrameLayout) rootView, emptyContainer, nestedScrollView,
          rvProducts, tvEmptyTitle);
    }
    // If rv_products is absent, id still holds R.id.rv_products at the break, so the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
