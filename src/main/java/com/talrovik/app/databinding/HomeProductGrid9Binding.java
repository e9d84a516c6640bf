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

/**
 * A view binding class for the layout file <code>home_product_grid_9.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class HomeProductGrid9Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeProductGrid9;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  private HomeProductGrid9Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeProductGrid9, @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.homeProductGrid9 = homeProductGrid9;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeProductGrid9Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeProductGrid9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_product_grid_9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeProductGrid9Binding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.homeProductGrid9;
      RecyclerView homeProductGrid9 = ViewBindings.findChildViewById(rootView, id);
      if (homeProductGrid9 == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeProductGrid9Binding((LinearLayout) rootView, homeProductGrid9, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
