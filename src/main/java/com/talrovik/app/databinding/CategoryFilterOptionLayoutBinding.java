/*
 * Binds the category_filter_option_layout, whose LinearLayout root holds one text view,
 * cat_tv_filter_text. Both inflate overloads lead into bind, which returns a binding when that
 * view is present and otherwise throws a NullPointerException naming the missing id.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class CategoryFilterOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView catTvFilterText;

  private CategoryFilterOptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView catTvFilterText) {
    this.rootView = rootView;
    this.catTvFilterText = catTvFilterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryFilterOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryFilterOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that container while
    // the addView below decides attachment, so with attachToParent true the view is added exactly
    // once.
    View root = inflater.inflate(R.layout.category_filter_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryFilterOptionLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cat_tv_filter_text;
      AppCompatTextView catTvFilterText = ViewBindings.findChildViewById(rootView, id);
      if (catTvFilterText == null) {
        break missingId;
      }

      // Reached only when the text view was found; the cast requires the root view to be a
      // LinearLayout.
      return new CategoryFilterOptionLayoutBinding((LinearLayout) rootView, catTvFilterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
