/*
 * Inflates the fragment_home layout and looks up twelve descendant views by id, exposing them as
 * public final fields next to the private scroll view root. Both inflate overloads inflate the
 * layout and pass its root to bind, which can also be called directly on a view tree that already
 * exists. bind resolves the views in a fixed order and constructs an instance only after every
 * lookup succeeds, so no field is ever null. The first lookup that fails stops the sequence and
 * raises an exception naming that id. Instances hold no other state and never change after
 * construction.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.BrandCarrouselLayout;
import com.talrovik.app.ui.custom.CategoriesCarrouselLayout;
import com.talrovik.app.ui.custom.CategoryCarrouselLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CategoryCarrouselLayout bestSellingCarrousel;

  @NonNull
  public final BrandCarrouselLayout brandCarrousel;

  @NonNull
  public final CategoriesCarrouselLayout categoriesCarousel;

  @NonNull
  public final CardView homeBlockCard;

  @NonNull
  public final LinearLayoutCompat homeContainer;

  @NonNull
  public final ViewPager2 homeSlider;

  @NonNull
  public final ImageView imgHomeBlock;

  @NonNull
  public final CategoryCarrouselLayout nostoCarousel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CategoryCarrouselLayout trendingNowCarrousel;

  @NonNull
  public final TextView tvBlockText;

  @NonNull
  public final TextView tvBlockTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull CategoryCarrouselLayout bestSellingCarrousel,
      @NonNull BrandCarrouselLayout brandCarrousel,
      @NonNull CategoriesCarrouselLayout categoriesCarousel, @NonNull CardView homeBlockCard,
      @NonNull LinearLayoutCompat homeContainer, @NonNull ViewPager2 homeSlider,
      @NonNull ImageView imgHomeBlock, @NonNull CategoryCarrouselLayout nostoCarousel,
      @NonNull TabLayout tabLayout, @NonNull CategoryCarrouselLayout trendingNowCarrousel,
      @NonNull TextView tvBlockText, @NonNull TextView tvBlockTitle) {
    this.rootView = rootView;
    this.bestSellingCarrousel = bestSellingCarrousel;
    this.brandCarrousel = brandCarrousel;
    this.categoriesCarousel = categoriesCarousel;
    this.homeBlockCard = homeBlockCard;
    this.homeContainer = homeContainer;
    this.homeSlider = homeSlider;
    this.imgHomeBlock = imgHomeBlock;
    this.nostoCarousel = nostoCarousel;
    this.tabLayout = tabLayout;
    this.trendingNowCarrousel = trendingNowCarrousel;
    this.tvBlockText = tvBlockText;
    this.tvBlockTitle = tvBlockTitle;
  }

  /**
   * Narrows the ViewBinding return type so callers get NestedScrollView methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached, and the layout_* attributes on the XML root are
    // not turned into layout params because there is no container to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false every time, so the call returns the layout's own root
    // rather than the parent, while a given parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching by hand after inflation keeps bind working on the layout root. When attachToParent
    // is true, parent must not be null, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Lookups run in this order, so when several views are absent the message names the earliest
    // one; for example, if both brand_carrousel and tab_layout are missing, brand_carrousel is
    // reported.
    missingId: {
      id = R.id.best_selling_carrousel;
      // The generic result is cast to the declared type at this assignment, so a view carrying
      // this id but of an unrelated class throws ClassCastException instead of producing null.
      CategoryCarrouselLayout bestSellingCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (bestSellingCarrousel == null) {
        break missingId;
      }

      id = R.id.brand_carrousel;
      BrandCarrouselLayout brandCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (brandCarrousel == null) {
        break missingId;
      }

      id = R.id.categories_carousel;
      CategoriesCarrouselLayout categoriesCarousel = ViewBindings.findChildViewById(rootView, id);
      if (categoriesCarousel == null) {
        break missingId;
      }

      id = R.id.home_block_card;
      CardView homeBlockCard = ViewBindings.findChildViewById(rootView, id);
      if (homeBlockCard == null) {
        break missingId;
      }

      id = R.id.home_container;
      LinearLayoutCompat homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.homeSlider;
      ViewPager2 homeSlider = ViewBindings.findChildViewById(rootView, id);
      if (homeSlider == null) {
        break missingId;
      }

      id = R.id.img_home_block;
      ImageView imgHomeBlock = ViewBindings.findChildViewById(rootView, id);
      if (imgHomeBlock == null) {
        break missingId;
      }

      id = R.id.nosto_carousel;
      CategoryCarrouselLayout nostoCarousel = ViewBindings.findChildViewById(rootView, id);
      if (nostoCarousel == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.trending_now_carrousel;
      CategoryCarrouselLayout trendingNowCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (trendingNowCarrousel == null) {
        break missingId;
      }

      id = R.id.tv_block_text;
      TextView tvBlockText = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockText == null) {
        break missingId;
      }

      id = R.id.tv_block_title;
      TextView tvBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return views. The cast throws ClassCastException if
      // bind is handed a root that is not a NestedScrollView, even when that tree contains every
      // id.
      return new FragmentHomeBinding((NestedScrollView) rootView, bestSellingCarrousel,
          brandCarrousel, categoriesCarousel, homeBlockCard, homeContainer, homeSlider,
          imgHomeBlock, nostoCarousel, tabLayout, trendingNowCarrousel, tvBlockText, tvBlockTitle);
    }
    // Turns the numeric id into its resource name, e.g. "com.talrovik.app:id/tab_layout", so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, which keeps the @NonNull contract on
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
