/*
 * Binds a minimal alert dialog layout: a FrameLayout root, also exposed as the click shield, and
 * one required LinearLayout background. bind casts the root, looks up the background by ID, and
 * either returns the binding or throws naming the missing ID. inflate builds the root unattached,
 * optionally adds it to the parent, then binds it.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class AlerterDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flClickShield;

  @NonNull
  public final LinearLayout llAlertBackground;

  private AlerterDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flClickShield, @NonNull LinearLayout llAlertBackground) {
    this.rootView = rootView;
    this.flClickShield = flClickShield;
    this.llAlertBackground = llAlertBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlerterDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlerterDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the layout root. A null parent
    // with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.alerter_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlerterDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID is reported.
    int id;
    missingId: {
      // The root is the click shield itself. Because findChildViewById searches only descendants,
      // the root is taken by cast, which throws ClassCastException if it is not a FrameLayout.
      FrameLayout flClickShield = (FrameLayout) rootView;

      id = R.id.llAlertBackground;
      LinearLayout llAlertBackground = ViewBindings.findChildViewById(rootView, id);
      if (llAlertBackground == null) {
        break missingId;
      }

      return new AlerterDialogLayoutBinding((FrameLayout) rootView, flClickShield,
          llAlertBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
