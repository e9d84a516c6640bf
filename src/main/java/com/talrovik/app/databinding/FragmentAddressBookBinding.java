/*
 * Binds a coordinator-rooted screen layout, with a collapsing toolbar, a scrolling list and a
 * group of empty-state views, to typed final fields. Either inflate overload inflates the layout
 * and passes the root to bind. bind looks up each child by id in a fixed order and builds the
 * binding once all are found, or throws naming the first id it cannot find.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Every field is final and is non-null once bind returns, and instances exist only through bind
 * because the constructor is private.
 */
public final class FragmentAddressBookBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This field and btnAddNewAddress2 are separate views with separate ids and different types, a
   * text view and a button, and both must exist in the layout for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView btnAddNewAddress;

  @NonNull
  public final AppCompatButton btnAddNewAddress2;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView emptyAddressImage;

  @NonNull
  public final LinearLayoutCompat emptyContainer;

  /**
   * The field keeps the camel-case id frameLayout exactly as the layout declares it, while the
   * other fields map from snake-case ids.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final NestedScrollView nestedLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbarOrderHistory;

  @NonNull
  public final CollapsingToolbarLayout toolbarOrderHistoryLayout;

  @NonNull
  public final AppCompatTextView tvEmptyDesc;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  /**
   * Stores each argument unchanged. The call in bind must list arguments in this order, since
   * several parameters share a type and a swap would still compile.
   */
  private FragmentAddressBookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView btnAddNewAddress,
      @NonNull AppCompatButton btnAddNewAddress2, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatImageView emptyAddressImage,
      @NonNull LinearLayoutCompat emptyContainer, @NonNull FrameLayout frameLayout,
      @NonNull NestedScrollView nestedLayout, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbarOrderHistory,
      @NonNull CollapsingToolbarLayout toolbarOrderHistoryLayout,
      @NonNull AppCompatTextView tvEmptyDesc, @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnAddNewAddress2 = btnAddNewAddress2;
    this.btnBack = btnBack;
    this.emptyAddressImage = emptyAddressImage;
    this.emptyContainer = emptyContainer;
    this.frameLayout = frameLayout;
    this.nestedLayout = nestedLayout;
    this.recyclerView = recyclerView;
    this.toolbarOrderHistory = toolbarOrderHistory;
    this.toolbarOrderHistoryLayout = toolbarOrderHistoryLayout;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  /**
   * Typed as CoordinatorLayout, so callers can use coordinator-specific methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Gives an unattached root with no parent layout params, by delegating with a null parent and
   * false.
   */
  @NonNull
  public static FragmentAddressBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag below, not the inflater, decides attachment, so the returned view is always the
    // layout root that bind expects. parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_address_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is never looked up, and every listed view must be a descendant of it. A root that is
   * not a ViewGroup makes the first lookup, app_bar_layout, fail.
   */
  @NonNull
  public static FragmentAddressBookBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any null lookup breaks to the error path with id still set to that lookup's value. For
    // example, if both nested_layout and tv_empty_title are absent, only nested_layout is named,
    // because it is checked first.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_new_address;
      AppCompatTextView btnAddNewAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewAddress == null) {
        break missingId;
      }

      id = R.id.btn_add_new_address_2;
      AppCompatButton btnAddNewAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewAddress2 == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.empty_address_image;
      AppCompatImageView emptyAddressImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddressImage == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayoutCompat emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.nested_layout;
      NestedScrollView nestedLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_order_history;
      Toolbar toolbarOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOrderHistory == null) {
        break missingId;
      }

      id = R.id.toolbar_order_history_layout;
      CollapsingToolbarLayout toolbarOrderHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOrderHistoryLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      AppCompatTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root of the wrong class throws
      // ClassCastException even when every child was found.
      return new FragmentAddressBookBinding((CoordinatorLayout) rootView, appBarLayout,
          btnAddNewAddress, btnAddNewAddress2, btnBack, emptyAddressImage, emptyContainer,
          frameLayout, nestedLayout, recyclerView, toolbarOrderHistory, toolbarOrderHistoryLayout,
          tvEmptyDesc, tvEmptyTitle);
    }
    // getResourceName yields the package, type and entry, so the message gives a readable id
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
