/*
 * Holds typed references to the two children of the product_list_filter_header layout, a filter
 * button and an ordering text view, under a LinearLayout root. inflate creates the tree and hands
 * its root to bind, which finds both children by id and throws if either is absent.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ProductListFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnFilter;

  @NonNull
  public final TextView tvOrdering;

  private ProductListFilterHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnFilter, @NonNull TextView tvOrdering) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.tvOrdering = tvOrdering;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root for bind, while parent still shapes its layout
    // params; attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.product_list_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListFilterHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only two lookups, a break here leaves id holding either R.id.btn_filter or
    // R.id.tv_ordering, whichever was checked last; a missing btn_filter stops the search before
    // tv_ordering is looked up.
    missingId: {
      id = R.id.btn_filter;
      AppCompatButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.tv_ordering;
      TextView tvOrdering = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdering == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ProductListFilterHeaderBinding((LinearLayout) rootView, btnFilter, tvOrdering);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
