/*
 * Binds one filter option row: a check box and a text view inside a LinearLayout root. inflate
 * builds the row and passes it to bind, which looks up both children and throws if either is
 * absent, so a returned instance always holds both views.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Generated binding class for Android layout: filter_option_layout.xml.
 *
 * <p>This class encapsulates the design-time views declared in the filter_option_layout.xml layout
 * file.
 */
public final class FilterOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbOption;

  @NonNull
  public final AppCompatTextView tvFilterText;

  private FilterOptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbOption, @NonNull AppCompatTextView tvFilterText) {
    this.rootView = rootView;
    this.cbOption = cbOption;
    this.tvFilterText = tvFilterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so the returned view is its own root; a non-null parent only
    // supplies layout params, and attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.filter_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterOptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The check box is looked up before the text view; when both are missing, the exception names
    // cb_option.
    missingId: {
      id = R.id.cb_option;
      AppCompatCheckBox cbOption = ViewBindings.findChildViewById(rootView, id);
      if (cbOption == null) {
        break missingId;
      }

      id = R.id.tv_filter_text;
      AppCompatTextView tvFilterText = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new FilterOptionLayoutBinding((LinearLayout) rootView, cbOption, tvFilterText);
    }
    // Converts the missing id into its resource name for the message; an id unknown to these
    // resources makes this throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
