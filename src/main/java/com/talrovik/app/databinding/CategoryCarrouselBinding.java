/*
 * Binds the category_carrousel layout to typed references: a LinearLayoutCompat root holding a
 * title container, a category text view, a "view all" text view and a RecyclerView of products.
 * Both inflate overloads lead into bind, which looks up the four children in a fixed order and
 * builds the binding only when every one is found. The first absent child ends the lookup and
 * becomes a NullPointerException naming that child's resource, so a constructed binding never
 * holds a null view.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class CategoryCarrouselBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as the layout's root class rather than plain View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView categoryCarrouselViewAllTv;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView tvCategory;

  /**
   * Private, so instances come only from bind after each view has been checked for null.
   */
  private CategoryCarrouselBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView categoryCarrouselViewAllTv, @NonNull RecyclerView rvProducts,
      @NonNull LinearLayoutCompat titleContainer, @NonNull AppCompatTextView tvCategory) {
    this.rootView = rootView;
    this.categoryCarrouselViewAllTv = categoryCarrouselViewAllTv;
    this.rvProducts = rvProducts;
    this.titleContainer = titleContainer;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container-derived layout params and stays detached, so the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the inflater can build layout params that fit it.
    // Attaching is left to the separate addView step, so inflate returns the new root rather than
    // the parent and bind receives that root.
    View root = inflater.inflate(R.layout.category_carrousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryCarrouselBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.category_carrousel_view_all_tv;
      AppCompatTextView categoryCarrouselViewAllTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryCarrouselViewAllTv == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_category;
      AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat; any other root class fails
      // here with a ClassCastException.
      return new CategoryCarrouselBinding((LinearLayoutCompat) rootView, categoryCarrouselViewAllTv,
          rvProducts, titleContainer, tvCategory);
    }
    // The name has the form "package:type/entry", e.g. "com.talrovik.app:id/rv_products".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
