/*
 * Wraps the home_banner_4 layout in typed references to its LinearLayout root, a RecyclerView and
 * two TextViews. bind finds each child beneath the root in order and returns the binding only when
 * all three exist. The inflate overloads inflate the layout first and then call bind.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class HomeBanner4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeBanner6Recycler;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  private HomeBanner4Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeBanner6Recycler, @NonNull TextView more, @NonNull TextView title) {
    // The constructor only stores the views it receives; all checks on them have already happened
    // in bind.
    this.rootView = rootView;
    this.homeBanner6Recycler = homeBanner6Recycler;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBanner4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBanner4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout parameters based on the parent. The
    // binding is built from the same root whether or not it is added afterwards.
    View root = inflater.inflate(R.layout.home_banner_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBanner4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.home_banner_6_recycler;
      RecyclerView homeBanner6Recycler = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner6Recycler == null) {
        break missingId;
      }

      id = R.id.more;
      // Typed as a plain TextView, so any TextView subclass with id more satisfies this lookup.
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's root element to be a LinearLayout. Any other class
      // throws ClassCastException after the children have been found.
      return new HomeBanner4Binding((LinearLayout) rootView, homeBanner6Recycler, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
