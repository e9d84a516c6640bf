/*
 * Binds the brand_carrousel layout, exposing its LinearLayout root, a RecyclerView and two text
 * views as fields. inflate creates the view tree and hands it to bind. bind looks up each required
 * child in a fixed order, and the first one not found stops the search. That id is reported in the
 * thrown NullPointerException.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class BrandCarrouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView brandsViewAllTv;

  @NonNull
  public final RecyclerView rvBrands;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Every field is final and set once here, so a binding keeps the same views for its whole life.
   */
  private BrandCarrouselBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView brandsViewAllTv, @NonNull RecyclerView rvBrands,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.brandsViewAllTv = brandsViewAllTv;
    this.rvBrands = rvBrands;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent even though attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.brand_carrousel, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandCarrouselBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookup order decides the error message. If both rv_brands and title are missing, id is
      // still R.id.rv_brands when the block breaks, so only that one is named.
      id = R.id.brands_view_all_tv;
      AppCompatTextView brandsViewAllTv = ViewBindings.findChildViewById(rootView, id);
      if (brandsViewAllTv == null) {
        break missingId;
      }

      id = R.id.rv_brands;
      RecyclerView rvBrands = ViewBindings.findChildViewById(rootView, id);
      if (rvBrands == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not searched. A root that is not a LinearLayout throws
      // ClassCastException, and only after all three lookups have succeeded.
      return new BrandCarrouselBinding((LinearLayout) rootView, brandsViewAllTv, rvBrands, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
