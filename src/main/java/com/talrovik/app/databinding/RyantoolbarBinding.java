/*
 * Ties the ryantoolbar layout to typed fields: a search button, a search field inside its own
 * container, a cart container with a marker text, and text views for the category name and
 * version. inflate() builds the layout and passes its root to bind(). bind() looks up the seven
 * children by ID in a fixed order and returns a binding, or throws with the first ID it could not
 * find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Binding for ryantoolbar, the search and cart bar of TalroVikActionbar.
 */
public final class RyantoolbarBinding implements ViewBinding {
  /**
   * The LinearLayout at the top of the layout; getRoot() returns it as that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final FrameLayout cartContainer;

  @NonNull
  public final AppCompatEditText editSearch;

  /**
   * searchContainer and the root are both LinearLayouts, and only the ID R.id.search_container
   * selects this one.
   */
  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final TextView tvCartItemsMarker;

  @NonNull
  public final AppCompatTextView tvCategoryName;

  @NonNull
  public final TextView tvVersion;

  /**
   * The constructor is private. bind() is its only caller and passes views it has already checked
   * for null.
   */
  private RyantoolbarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnSearch,
      @NonNull FrameLayout cartContainer, @NonNull AppCompatEditText editSearch,
      @NonNull LinearLayout searchContainer, @NonNull TextView tvCartItemsMarker,
      @NonNull AppCompatTextView tvCategoryName, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.cartContainer = cartContainer;
    this.editSearch = editSearch;
    this.searchContainer = searchContainer;
    this.tvCartItemsMarker = tvCartItemsMarker;
    this.tvCategoryName = tvCategoryName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, for when the caller adds the root to a view tree itself.
   */
  @NonNull
  public static RyantoolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RyantoolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout itself; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ryantoolbar, parent, false);
    // Skipped when attachToParent is false, which leaves the caller to add getRoot() later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order the fields are declared, and the first failure ends the block.
   */
  @NonNull
  public static RyantoolbarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID is reported.
    int id;
    missingId: {
      // Example: if btn_search and cart_container resolve but edit_search does not, id still holds
      // R.id.edit_search when the block is left, and that name goes into the exception.
      id = R.id.btn_search;
      // The assignment casts the generic lookup to AppCompatImageView, so a view of another class
      // under this ID throws ClassCastException.
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cart_container;
      FrameLayout cartContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartContainer == null) {
        break missingId;
      }

      id = R.id.edit_search;
      AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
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

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new RyantoolbarBinding((LinearLayout) rootView, btnSearch, cartContainer, editSearch,
          searchContainer, tvCartItemsMarker, tvCategoryName, tvVersion);
    }
    // Turns the numeric ID into its resource name, so the message reads as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
