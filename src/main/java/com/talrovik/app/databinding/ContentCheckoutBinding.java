/*
 * Wraps the content_checkout layout so callers reach its root ConstraintLayout, its end guideline
 * and its rounded container through typed final fields instead of repeated lookups. Both inflate
 * overloads end in bind, which checks that each required child exists before calling the private
 * constructor, so an instance exists only when all views were found.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;

/**
 * Generated binding class for Android layout: content_checkout.xml.
 *
 * <p>This class encapsulates the design-time views declared in the content_checkout.xml layout file.
 */
public final class ContentCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for it, so this
   * never refers to a child view.
   */
  @NonNull
  public final ConstraintLayout contentCheckoutLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RoundedCornerLayout roundedContainer;

  private ContentCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentCheckoutLayout, @NonNull Guideline guidelineEnd,
      @NonNull RoundedCornerLayout roundedContainer) {
    this.rootView = rootView;
    this.contentCheckoutLayout = contentCheckoutLayout;
    this.guidelineEnd = guidelineEnd;
    this.roundedContainer = roundedContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while a non-null parent still supplies its layout params; attaching is then done by hand.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.content_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the error path with id still holding the
    // missing view's id. The cast above the lookups runs first, so a root of the wrong type fails
    // with ClassCastException before any missing-view check.
    missingId: {
      ConstraintLayout contentCheckoutLayout = (ConstraintLayout) rootView;

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.rounded_container;
      RoundedCornerLayout roundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (roundedContainer == null) {
        break missingId;
      }

      return new ContentCheckoutBinding((ConstraintLayout) rootView, contentCheckoutLayout,
          guidelineEnd, roundedContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
