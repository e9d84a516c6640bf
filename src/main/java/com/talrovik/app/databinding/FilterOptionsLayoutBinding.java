/*
 * Binds the filter options layout: three image views, two LinearLayoutCompat containers, an edit
 * field, a text view and a RecyclerView under a ConstraintLayout root. inflate builds the view
 * tree and passes it to bind, which resolves all eight children by id, in the alphabetical order
 * of their field names, and calls the private constructor only if every one is present. The fields
 * are final, so a binding stays tied to the tree it was created from.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Generated binding class for Android layout: filter_options_layout.xml.
 *
 * <p>This class encapsulates the design-time views declared in the filter_options_layout.xml layout
 * file.
 */
public final class FilterOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnCloseSearch;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final LinearLayoutCompat dataContainerOption;

  @NonNull
  public final AppCompatEditText editSearch;

  @NonNull
  public final AppCompatImageView imgExpandedCollapsedOption;

  /**
   * This class only finds the list view; it sets no adapter or layout manager, so the caller must
   * attach both before any options appear.
   */
  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final LinearLayoutCompat searchContainer;

  @NonNull
  public final AppCompatTextView tvFilterOption;

  private FilterOptionsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnCloseSearch, @NonNull AppCompatImageView btnSearch,
      @NonNull LinearLayoutCompat dataContainerOption, @NonNull AppCompatEditText editSearch,
      @NonNull AppCompatImageView imgExpandedCollapsedOption, @NonNull RecyclerView rvOptions,
      @NonNull LinearLayoutCompat searchContainer, @NonNull AppCompatTextView tvFilterOption) {
    this.rootView = rootView;
    this.btnCloseSearch = btnCloseSearch;
    this.btnSearch = btnSearch;
    this.dataContainerOption = dataContainerOption;
    this.editSearch = editSearch;
    this.imgExpandedCollapsedOption = imgExpandedCollapsedOption;
    this.rvOptions = rvOptions;
    this.searchContainer = searchContainer;
    this.tvFilterOption = tvFilterOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root instead of the parent; the
    // parent, when non-null, still supplies layout params, and attaching is done separately.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.filter_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterOptionsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if both edit_search and rv_options are absent,
    // the jump happens at edit_search, so the message names that id and rv_options is never looked
    // up.
    missingId: {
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

      id = R.id.data_container_option;
      LinearLayoutCompat dataContainerOption = ViewBindings.findChildViewById(rootView, id);
      if (dataContainerOption == null) {
        break missingId;
      }

      id = R.id.edit_search;
      AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.img_expanded_collapsed_option;
      // findChildViewById returns a generic type inferred from the assignment, so a view with this
      // id that is not an AppCompatImageView fails here with ClassCastException, not with the
      // missing-view exception.
      AppCompatImageView imgExpandedCollapsedOption = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandedCollapsedOption == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayoutCompat searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tv_filter_option;
      AppCompatTextView tvFilterOption = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterOption == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FilterOptionsLayoutBinding((ConstraintLayout) rootView, btnCloseSearch, btnSearch,
          dataContainerOption, editSearch, imgExpandedCollapsedOption, rvOptions, searchContainer,
          tvFilterOption);
    }
    // The numeric id is turned into its full resource name for the message; if the id is unknown
    // to these resources, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
