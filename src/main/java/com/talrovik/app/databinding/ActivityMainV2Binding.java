/*
 * Binds the main layout, rooted at a ConstraintLayout, to typed references for twenty-one of its
 * views. Among them are an app bar with a collapsing toolbar, a bottom navigation view, two
 * RecyclerViews, an edit field, image buttons and several text views. Callers either inflate the
 * layout through inflate, which always ends in bind, or pass an existing root to bind directly.
 * bind resolves every child by ID and throws on the first one it cannot find, so every view field
 * of a returned binding is non-null.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainV2Binding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot. It is not looked up by ID, because the lookups
   * search only the views beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView autocompleteDataContainer;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final AppCompatImageView btnCloseSearch;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final FrameLayout cartContainer;

  @NonNull
  public final AppCompatImageView closeBtn;

  /**
   * A CoordinatorLayout nested under the ConstraintLayout root and found by ID like any other
   * child, unlike the checkout screen, where the CoordinatorLayout is the root.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatEditText editSearch;

  @NonNull
  public final AppCompatTextView emptySearch;

  @NonNull
  public final RoundedCornerLayout roundedContainer;

  /**
   * Neither RecyclerView gets an adapter or layout manager here; the caller must set both before
   * items can show.
   */
  @NonNull
  public final RecyclerView rvSuggestionProducts;

  @NonNull
  public final RecyclerView rvSuggestions;

  @NonNull
  public final LinearLayout searchBarContainer;

  /**
   * A second ConstraintLayout found by ID inside the root, separate from rootView even though both
   * share the same type.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Declared as a plain TextView rather than AppCompatTextView, so the layout may use either for
   * this ID, since the AppCompat class extends TextView.
   */
  @NonNull
  public final TextView tvCartItemsMarker;

  @NonNull
  public final AppCompatTextView tvCategoryName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Called only from bind, after all twenty-one lookups have succeeded. Arguments follow the field
   * order, which is alphabetical by field name.
   */
  private ActivityMainV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView autocompleteDataContainer,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull AppCompatImageView btnCloseSearch, @NonNull AppCompatImageView btnSearch,
      @NonNull FrameLayout cartContainer, @NonNull AppCompatImageView closeBtn,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatEditText editSearch,
      @NonNull AppCompatTextView emptySearch, @NonNull RoundedCornerLayout roundedContainer,
      @NonNull RecyclerView rvSuggestionProducts, @NonNull RecyclerView rvSuggestions,
      @NonNull LinearLayout searchBarContainer, @NonNull ConstraintLayout searchContainer,
      @NonNull LinearLayout searchLayout, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvCartItemsMarker,
      @NonNull AppCompatTextView tvCategoryName, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.autocompleteDataContainer = autocompleteDataContainer;
    this.bottomNavigationView = bottomNavigationView;
    this.btnCloseSearch = btnCloseSearch;
    this.btnSearch = btnSearch;
    this.cartContainer = cartContainer;
    this.closeBtn = closeBtn;
    this.coordinator = coordinator;
    this.editSearch = editSearch;
    this.emptySearch = emptySearch;
    this.roundedContainer = roundedContainer;
    this.rvSuggestionProducts = rvSuggestionProducts;
    this.rvSuggestions = rvSuggestions;
    this.searchBarContainer = searchBarContainer;
    this.searchContainer = searchContainer;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvCartItemsMarker = tvCartItemsMarker;
    this.tvCategoryName = tvCategoryName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against any parent
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, not the parent;
    // attaching happens manually below, and bind then gets the ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_main_v2, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainV2Binding bind(@NonNull View rootView) {
    // Any missing required child view ends in an exception naming its ID.
    int id;
    // A labeled block: any lookup that returns null breaks out, leaving id set to the ID that was
    // not found, for the error message below.
    missingId: {
      // Lookups run in alphabetical field order, and only the first miss is reported. For example,
      // if both toolbar and tv_version are absent, the search stops at toolbar, and the message
      // names toolbar.
      id = R.id.app_bar_layout;
      // findChildViewById infers its return type from the variable. If the view with this ID has a
      // different class, the assignment fails with ClassCastException instead of returning null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.autocomplete_data_container;
      CardView autocompleteDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteDataContainer == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.btn_close_search;
      AppCompatImageView btnCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSearch == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cart_container;
      FrameLayout cartContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartContainer == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.edit_search;
      AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.empty_search;
      AppCompatTextView emptySearch = ViewBindings.findChildViewById(rootView, id);
      if (emptySearch == null) {
        break missingId;
      }

      id = R.id.rounded_container;
      RoundedCornerLayout roundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (roundedContainer == null) {
        break missingId;
      }

      id = R.id.rv_suggestion_products;
      RecyclerView rvSuggestionProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestionProducts == null) {
        break missingId;
      }

      id = R.id.rv_suggestions;
      RecyclerView rvSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestions == null) {
        break missingId;
      }

      id = R.id.search_bar_container;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_cart_items_marker;
      TextView tvCartItemsMarker = ViewBindings.findChildViewById(rootView, id);
      if (tvCartItemsMarker == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      AppCompatTextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; binding any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityMainV2Binding((ConstraintLayout) rootView, appBarLayout,
          autocompleteDataContainer, bottomNavigationView, btnCloseSearch, btnSearch, cartContainer,
          closeBtn, coordinator, editSearch, emptySearch, roundedContainer, rvSuggestionProducts,
          rvSuggestions, searchBarContainer, searchContainer, searchLayout, toolbar, toolbarLayout,
          tvCartItemsMarker, tvCategoryName, tvVersion);
    }
    // Converts the numeric ID into its package:type/entry resource name, so the exception message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
