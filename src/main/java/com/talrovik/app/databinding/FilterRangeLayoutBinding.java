/*
 * Binds the range filter layout: a container, an image view, a custom RangeSeekBar, a text view
 * and two AppCompatEditText fields under a ConstraintLayout root. inflate builds the hierarchy and
 * hands it to bind, which resolves the six children by id in a fixed order and constructs the
 * instance only when all are present. Nothing here links the seek bar to the two edit fields; any
 * syncing between them is left to callers.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RangeSeekBar;

/**
 * Generated binding class for Android layout: filter_range_layout.xml.
 *
 * <p>This class encapsulates the design-time views declared in the filter_range_layout.xml layout
 * file.
 */
public final class FilterRangeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat dataContainer;

  @NonNull
  public final AppCompatImageView imgExpandedCollapsed;

  /**
   * A custom view class from the app's ui.custom package; since the lookup result is cast to the
   * declared type, a view with this id of another class fails in bind with ClassCastException.
   */
  @NonNull
  public final RangeSeekBar rangeSeekbar;

  @NonNull
  public final AppCompatTextView tvFilter;

  /**
   * Both price fields are editable; the binding only exposes them and never reads or writes their
   * text.
   */
  @NonNull
  public final AppCompatEditText tvPriceMax;

  @NonNull
  public final AppCompatEditText tvPriceMin;

  private FilterRangeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat dataContainer, @NonNull AppCompatImageView imgExpandedCollapsed,
      @NonNull RangeSeekBar rangeSeekbar, @NonNull AppCompatTextView tvFilter,
      @NonNull AppCompatEditText tvPriceMax, @NonNull AppCompatEditText tvPriceMin) {
    this.rootView = rootView;
    this.dataContainer = dataContainer;
    this.imgExpandedCollapsed = imgExpandedCollapsed;
    this.rangeSeekbar = rangeSeekbar;
    this.tvFilter = tvFilter;
    this.tvPriceMax = tvPriceMax;
    this.tvPriceMin = tvPriceMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterRangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterRangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root; a non-null parent still
    // provides layout params. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.filter_range_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterRangeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null, so tv_price_max is checked before
    // tv_price_min; if both are missing, the message names tv_price_max.
    missingId: {
      id = R.id.data_container;
      LinearLayoutCompat dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.img_expanded_collapsed;
      AppCompatImageView imgExpandedCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandedCollapsed == null) {
        break missingId;
      }

      id = R.id.range_seekbar;
      RangeSeekBar rangeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      AppCompatTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_price_max;
      AppCompatEditText tvPriceMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMax == null) {
        break missingId;
      }

      id = R.id.tv_price_min;
      AppCompatEditText tvPriceMin = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMin == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new FilterRangeLayoutBinding((ConstraintLayout) rootView, dataContainer,
          imgExpandedCollapsed, rangeSeekbar, tvFilter, tvPriceMax, tvPriceMin);
    }
    // The message carries the missing view's full resource name; an id unknown to these resources
    // makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
