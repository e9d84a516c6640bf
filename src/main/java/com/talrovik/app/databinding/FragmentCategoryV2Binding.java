/*
 * Binds the four required views of the fragment_category_v2 layout, whose root is a LinearLayout,
 * to typed fields. inflate builds the tree and passes its root to bind. bind checks each id in
 * turn and throws a NullPointerException naming the first one absent, so the private constructor
 * runs only when all four were found.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

@SuppressWarnings("UnusedDeclaration")
public final class FragmentCategoryV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton filterBtn;

  @NonNull
  public final RecyclerView rvProductList;

  @NonNull
  public final AppCompatTextView tvNumItems;

  @NonNull
  public final AppCompatTextView tvOrdering;

  /**
   * Only bind calls it, after the null checks. tvNumItems and tvOrdering share a type, so swapping
   * them would compile but bind the wrong views.
   */
  private FragmentCategoryV2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton filterBtn, @NonNull RecyclerView rvProductList,
      @NonNull AppCompatTextView tvNumItems, @NonNull AppCompatTextView tvOrdering) {
    this.rootView = rootView;
    this.filterBtn = filterBtn;
    this.rvProductList = rvProductList;
    this.tvNumItems = tvNumItems;
    this.tvOrdering = tvOrdering;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand only when asked, so the root is always
    // what reaches bind; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_category_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryV2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.filter_btn;
      AppCompatButton filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.rv_product_list;
      RecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductList == null) {
        break missingId;
      }

      id = R.id.tv_num_items;
      AppCompatTextView tvNumItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNumItems == null) {
        break missingId;
      }

      id = R.id.tv_ordering;
      AppCompatTextView tvOrdering = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdering == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four lookups pass, so a root of
      // another class throws ClassCastException instead of the missing-view exception.
      return new FragmentCategoryV2Binding((LinearLayout) rootView, filterBtn, rvProductList,
          tvNumItems, tvOrdering);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If rv_product_list is absent, filter_btn has already been found, the block breaks, and the
    // message names rv_product_list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
