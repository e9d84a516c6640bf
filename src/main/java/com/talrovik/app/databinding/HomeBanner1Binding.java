/*
 * Binds the home_banner_1 layout, a LinearLayout root holding a RecyclerView and two text views,
 * to typed fields. inflate inflates the layout without attaching it, adds the view to the parent
 * when asked, and passes it to bind. bind checks banner_4_recycler, more and title in that order
 * before it constructs the binding.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class HomeBanner1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView banner4Recycler;

  @NonNull
  public final AppCompatTextView more;

  @NonNull
  public final AppCompatTextView title;

  private HomeBanner1Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView banner4Recycler, @NonNull AppCompatTextView more,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.banner4Recycler = banner4Recycler;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBanner1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from a parent and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBanner1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_banner_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBanner1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.banner_4_recycler;
      RecyclerView banner4Recycler = ViewBindings.findChildViewById(rootView, id);
      if (banner4Recycler == null) {
        break missingId;
      }

      id = R.id.more;
      // The id more is resolved only beneath this root, so other layouts that reuse the same id do
      // not interfere.
      AppCompatTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup above has returned non-null by this point, so each field of the new binding
      // is set.
      return new HomeBanner1Binding((LinearLayout) rootView, banner4Recycler, more, title);
    }
    // getResourceName turns the integer id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
