/*
 * Gives typed access to the home_banner_6 layout: its LinearLayout root, the RecyclerView with id
 * homeBanner6 and two TextViews. The inflate overloads create the view and call bind. bind
 * resolves the three children beneath the root and either returns a filled binding or throws a
 * NullPointerException naming the first missing id.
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

public final class HomeBanner6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeBanner6;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  private HomeBanner6Binding(@NonNull LinearLayout rootView, @NonNull RecyclerView homeBanner6,
      @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.homeBanner6 = homeBanner6;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBanner6Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root has no parent and must be added
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBanner6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_banner_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBanner6Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.homeBanner6;
      // homeBanner6 is checked first, so when it and title are both absent the message reports
      // homeBanner6.
      RecyclerView homeBanner6 = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner6 == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      // This is the last lookup; if it succeeds, all three children exist and the block returns
      // before reaching the throw.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeBanner6Binding((LinearLayout) rootView, homeBanner6, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
