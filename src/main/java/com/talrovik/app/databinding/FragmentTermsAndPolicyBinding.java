/*
 * Exposes the terms-and-policy layout, rooted in a LinearLayout, as typed references to a back
 * button, a progress container, a title text, its title row and a WebView. Callers get an instance
 * from inflate, which inflates the layout and delegates to bind, or from bind on an existing view.
 * bind resolves the five children in declaration order and fails with a NullPointerException that
 * carries the resource name of the first absent one.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentTermsAndPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  /**
   * Declared as a FrameLayout, so the view with id progress must be a FrameLayout or a subclass of
   * it, or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AppCompatTextView screenTitle;

  @NonNull
  public final LinearLayoutCompat titleLayout;

  @NonNull
  public final WebView webView;

  private FragmentTermsAndPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull FrameLayout progress,
      @NonNull AppCompatTextView screenTitle, @NonNull LinearLayoutCompat titleLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.progress = progress;
    this.screenTitle = screenTitle;
    this.titleLayout = titleLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsAndPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsAndPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here; adding the view to it is
    // left to the check below.
    View root = inflater.inflate(R.layout.fragment_terms_and_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsAndPolicyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.screen_title;
      AppCompatTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      // title_layout is looked up separately from screen_title, so both are bound even if one is
      // nested inside the other, as long as both lie below the root.
      id = R.id.title_layout;
      LinearLayoutCompat titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentTermsAndPolicyBinding((LinearLayout) rootView, btnBack, progress,
          screenTitle, titleLayout, webView);
    }
    // Reached only through a break. If webView is the only missing view, the four earlier lookups
    // have already run and id holds R.id.webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
