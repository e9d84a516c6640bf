/*
 * Gives typed access to seven views of the fragment_filter layout and its ConstraintLayout root,
 * among them a RecyclerView, a Guideline and three views named as buttons. Callers get an instance
 * through inflate or bind; inflate inflates the layout and passes the root to bind, which looks up
 * each ID in turn and throws on the first one missing.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuidelineEnd;

  /**
   * Typed as AppCompatTextView, not a Button, so only View and TextView methods are available
   * through this field.
   */
  @NonNull
  public final AppCompatTextView btnClear;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton btnFilter;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Bound without an adapter or layout manager; a RecyclerView shows no items until both are set.
   */
  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final AppCompatTextView tvFilterNumber;

  /**
   * Called only by bind, once every lookup has succeeded.
   */
  private FragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuidelineEnd, @NonNull AppCompatTextView btnClear,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatButton btnFilter,
      @NonNull ConstraintLayout headerContainer, @NonNull RecyclerView rvFilter,
      @NonNull AppCompatTextView tvFilterNumber) {
    this.rootView = rootView;
    this.bottomGuidelineEnd = bottomGuidelineEnd;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnFilter = btnFilter;
    this.headerContainer = headerContainer;
    this.rvFilter = rvFilter;
    this.tvFilterNumber = tvFilterNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams; the add, when wanted, happens next and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // A break sends control to the throw below; the return inside means a fully bound layout never
    // reaches it.
    missingId: {
      id = R.id.bottom_guideline_end;
      // Null here means the ID is absent under rootView; a different view class under this ID
      // throws ClassCastException instead.
      Guideline bottomGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      AppCompatTextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      AppCompatButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_number;
      AppCompatTextView tvFilterNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterNumber == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups, so a wrong root type
      // gives ClassCastException, not the missing-view message.
      return new FragmentFilterBinding((ConstraintLayout) rootView, bottomGuidelineEnd, btnClear,
          btnClose, btnFilter, headerContainer, rvFilter, tvFilterNumber);
    }
    // Names the first absent view by its resource name; the NullPointerException means no partial
    // binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
