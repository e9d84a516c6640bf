/*
 * Binds the submenu layout, whose root is a NestedScrollView, to six typed child references, two
 * of them app-defined carousel layouts. The inflate overloads inflate the layout without attaching
 * it, optionally add it to the parent, then call bind. bind looks up each child beneath the root
 * in a fixed order and either builds the binding or throws, naming the first id it did not find.
 * Once the binding is built, its fields are final and are never reassigned.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.BrandMenuCarrouselLayout;
import com.talrovik.app.ui.custom.CategoryCarrouselLayout;

public final class FragmentSubmenuBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final CategoryCarrouselLayout specialOffersCarrousel;

  @NonNull
  public final AppCompatTextView subMenuTitleTv;

  @NonNull
  public final BrandMenuCarrouselLayout submenuBrandCarrousel;

  /**
   * Private, so instances come only from bind, after each lookup has returned non-null.
   */
  private FragmentSubmenuBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView btnBack, @NonNull ImageButton btnClose,
      @NonNull RecyclerView rvCategories, @NonNull CategoryCarrouselLayout specialOffersCarrousel,
      @NonNull AppCompatTextView subMenuTitleTv,
      @NonNull BrandMenuCarrouselLayout submenuBrandCarrousel) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.rvCategories = rvCategories;
    this.specialOffersCarrousel = specialOffersCarrousel;
    this.subMenuTitleTv = subMenuTitleTv;
    this.submenuBrandCarrousel = submenuBrandCarrousel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the view is added only through the explicit addView below.
    // bind then runs on the same view whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_back;
      // The lookup returns whatever type the assignment asks for. A view with this id but of
      // another class therefore throws ClassCastException here instead of reaching the null check.
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.special_offers_carrousel;
      CategoryCarrouselLayout specialOffersCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (specialOffersCarrousel == null) {
        break missingId;
      }

      id = R.id.sub_menu_title_tv;
      AppCompatTextView subMenuTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subMenuTitleTv == null) {
        break missingId;
      }

      // This child is checked last, so when both carousels are absent the error names
      // special_offers_carrousel, the earlier of the two.
      id = R.id.submenu_brand_carrousel;
      BrandMenuCarrouselLayout submenuBrandCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (submenuBrandCarrousel == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's root element is a NestedScrollView.
      // Otherwise ClassCastException is thrown after all six lookups have already succeeded.
      return new FragmentSubmenuBinding((NestedScrollView) rootView, btnBack, btnClose, rvCategories,
          specialOffersCarrousel, subMenuTitleTv, submenuBrandCarrousel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
