/*
 * Binds the full alert view, whose FrameLayout root wraps an alert background, a content
 * container, icon containers and icons on both sides, a progress bar, title and text views, and a
 * button row. inflate produces the root unattached and optionally adds it to a parent before
 * passing it to bind. bind takes the root itself as the click-shield field, then resolves ten
 * children by ID in order, throwing with the name of the first missing one. A complete set yields
 * an immutable binding.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class AlerterAlertViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind takes both from the root.
   */
  @NonNull
  public final FrameLayout flClickShield;

  @NonNull
  public final FrameLayout flIconContainer;

  @NonNull
  public final FrameLayout flRightIconContainer;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivRightIcon;

  @NonNull
  public final LinearLayout llAlertBackground;

  @NonNull
  public final LinearLayout llButtonContainer;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LinearLayout vAlertContentContainer;

  /**
   * The constructor is private, so bind is the only path to an instance, and all twelve fields are
   * set and non-null.
   */
  private AlerterAlertViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flClickShield, @NonNull FrameLayout flIconContainer,
      @NonNull FrameLayout flRightIconContainer, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivRightIcon, @NonNull LinearLayout llAlertBackground,
      @NonNull LinearLayout llButtonContainer, @NonNull ProgressBar pbProgress,
      @NonNull AppCompatTextView tvText, @NonNull AppCompatTextView tvTitle,
      @NonNull LinearLayout vAlertContentContainer) {
    this.rootView = rootView;
    this.flClickShield = flClickShield;
    this.flIconContainer = flIconContainer;
    this.flRightIconContainer = flRightIconContainer;
    this.ivIcon = ivIcon;
    this.ivRightIcon = ivRightIcon;
    this.llAlertBackground = llAlertBackground;
    this.llButtonContainer = llButtonContainer;
    this.pbProgress = pbProgress;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vAlertContentContainer = vAlertContentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlerterAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlerterAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation skips attaching so the returned view is this layout's root, not the parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.alerter_alert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlerterAlertViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID is reported.
    int id;
    missingId: {
      // The cast comes first, before any lookup, because findChildViewById searches only the
      // root's descendants and cannot return the root. A root that is not a FrameLayout throws
      // ClassCastException before any ID is checked.
      FrameLayout flClickShield = (FrameLayout) rootView;

      // This order decides what is reported: with flIconContainer and llButtonContainer both
      // absent, the message names flIconContainer.
      id = R.id.flIconContainer;
      FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = R.id.flRightIconContainer;
      FrameLayout flRightIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRightIconContainer == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      AppCompatImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.llAlertBackground;
      LinearLayout llAlertBackground = ViewBindings.findChildViewById(rootView, id);
      if (llAlertBackground == null) {
        break missingId;
      }

      id = R.id.llButtonContainer;
      // The variable's type drives the cast in the generic findChildViewById. A view of another
      // class under this ID throws ClassCastException, not the missing-view exception.
      LinearLayout llButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llButtonContainer == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vAlertContentContainer;
      LinearLayout vAlertContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vAlertContentContainer == null) {
        break missingId;
      }

      return new AlerterAlertViewBinding((FrameLayout) rootView, flClickShield, flIconContainer,
          flRightIconContainer, ivIcon, ivRightIcon, llAlertBackground, llButtonContainer,
          pbProgress, tvText, tvTitle, vAlertContentContainer);
    }
    // Reached only by break, with id left at the failing lookup. getResourceName turns it into
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
