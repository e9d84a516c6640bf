/*
 * Binds the brand_menu_carrousel layout, whose root is a LinearLayoutCompat. That root is exposed
 * twice, as the private rootView and as the public brandCarrouselContainer, along with a view-all
 * text view, a RecyclerView and a title. inflate produces the tree and passes it to bind. bind
 * checks the three children in order and throws a NullPointerException naming the first one
 * absent.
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

public final class BrandMenuCarrouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayoutCompat brandCarrouselContainer;

  @NonNull
  public final AppCompatTextView brandsViewAllTv;

  @NonNull
  public final RecyclerView rvMenuBrands;

  @NonNull
  public final AppCompatTextView title;

  private BrandMenuCarrouselBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat brandCarrouselContainer,
      @NonNull AppCompatTextView brandsViewAllTv, @NonNull RecyclerView rvMenuBrands,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.brandCarrouselContainer = brandCarrouselContainer;
    this.brandsViewAllTv = brandsViewAllTv;
    this.rvMenuBrands = rvMenuBrands;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandMenuCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandMenuCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only, and attaching is done by the explicit addView below when
    // asked.
    View root = inflater.inflate(R.layout.brand_menu_carrousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandMenuCarrouselBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup and cannot be missing. Its cast
      // runs first, so a root of another type throws ClassCastException before any child is
      // searched.
      LinearLayoutCompat brandCarrouselContainer = (LinearLayoutCompat) rootView;

      // Three lookups follow in order. If brands_view_all_tv and rv_menu_brands are both absent,
      // only brands_view_all_tv is reported because the search stops there.
      id = R.id.brands_view_all_tv;
      AppCompatTextView brandsViewAllTv = ViewBindings.findChildViewById(rootView, id);
      if (brandsViewAllTv == null) {
        break missingId;
      }

      id = R.id.rv_menu_brands;
      RecyclerView rvMenuBrands = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuBrands == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BrandMenuCarrouselBinding((LinearLayoutCompat) rootView, brandCarrouselContainer,
          brandsViewAllTv, rvMenuBrands, title);
    }
    // Reached only through break, when id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
