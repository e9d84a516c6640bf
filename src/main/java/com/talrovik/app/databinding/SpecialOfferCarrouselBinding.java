/*
 * Binds the special_offer_carrousel layout, a LinearLayout root containing a product RecyclerView,
 * a title container and a category text. inflate builds the tree and passes it to bind, which
 * resolves the three children in order and either returns the holder or throws
 * NullPointerException naming the first missing id.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class SpecialOfferCarrouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView tvCategory;

  private SpecialOfferCarrouselBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProducts, @NonNull LinearLayoutCompat titleContainer,
      @NonNull AppCompatTextView tvCategory) {
    this.rootView = rootView;
    this.rvProducts = rvProducts;
    this.titleContainer = titleContainer;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialOfferCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialOfferCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach regardless of attachToParent; the explicit addView below attaches,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.special_offer_carrousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialOfferCarrouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // rv_products is searched first, so a missing list is reported before any title view.
    missingId: {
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

      // The root must be an android.widget.LinearLayout; any other type, LinearLayoutCompat
      // included, throws ClassCastException here.
      return new SpecialOfferCarrouselBinding((LinearLayout) rootView, rvProducts, titleContainer,
          tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
