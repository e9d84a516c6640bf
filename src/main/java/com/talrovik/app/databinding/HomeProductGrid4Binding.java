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
 * A view binding class for the layout file <code>home_product_grid_4.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class HomeProductGrid4Binding implements ViewBinding {
  /**
   * bind() casts the root to LinearLayout. Any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeProductGrid4;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  private HomeProductGrid4Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeProductGrid4, @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.homeProductGrid4 = homeProductGrid4;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeProductGrid4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeProductGrid4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching waits for the flag below.
    View root = inflater.inflate(R.layout.home_product_grid_4, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeProductGrid4Binding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    // The list view is checked first, then more, then title. The first one absent is the one
    // reported.
    missingId: {
      id = R.id.homeProductGrid4;
      RecyclerView homeProductGrid4 = ViewBindings.findChildViewById(rootView, id);
      if (homeProductGrid4 == null) {
        break missingId;
      }

      // The ids more and title are the same R.id values used by HomeProductGrid9Binding. The
      // lookup only searches this root's descendants, so the two layouts do not interfere.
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

      return new HomeProductGrid4Binding((LinearLayout) rootView, homeProductGrid4, more, title);
    }
    // Example: "Missing required view with ID: com.talrovik.app:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
