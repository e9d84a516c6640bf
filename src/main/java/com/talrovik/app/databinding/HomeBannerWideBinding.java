package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * A view binding class for the layout file <code>home_banner_wide.xml</code>.
 * <p>
 * This class implements the <code>ViewBinding</code> interface and provides methods
 * to inflate the layout file and to bind the views in the layout file.
 * <p>
 * The <code>bind()</code> method is used to bind the views in the layout file to the
 * fields in this class.
 *
 */
public final class HomeBannerWideBinding implements ViewBinding {
  /**
   * bind() casts the root to LinearLayout. Any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgBannerWide;

  private HomeBannerWideBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgBannerWide) {
    this.rootView = rootView;
    this.imgBannerWide = imgBannerWide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerWideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here. Attaching is left to the flag check below.
    View root = inflater.inflate(R.layout.home_banner_wide, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerWideBinding bind(@NonNull View rootView) {
    // Reports the resource name of the first required view that is missing.
    int id;
    // With one required view the block has two exits: a successful lookup returns, and a missing
    // view falls through to the throw.
    missingId: {
      id = R.id.img_banner_wide;
      AppCompatImageView imgBannerWide = ViewBindings.findChildViewById(rootView, id);
      if (imgBannerWide == null) {
        break missingId;
      }

      return new HomeBannerWideBinding((LinearLayout) rootView, imgBannerWide);
    }
    // Example: "Missing required view with ID: com.talrovik.app:id/img_banner_wide".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
