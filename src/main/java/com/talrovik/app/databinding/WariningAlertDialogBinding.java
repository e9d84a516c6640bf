/*
 * Binds the warining_alert_dialog layout, a ConstraintLayout root holding a title, a message, a
 * warning icon and positive and negative buttons. Both inflate overloads reach bind, which
 * resolves the five children in alphabetical ID order and constructs the binding only when all are
 * present. A missing child ends bind with a NullPointerException naming its resource.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class WariningAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dialogMessage;

  @NonNull
  public final AppCompatButton dialogNegativeBtn;

  @NonNull
  public final AppCompatButton dialogPositiveBtn;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final AppCompatImageView iconWarning;

  /**
   * Private; bind is its only caller, so every field is non-null when a binding exists.
   */
  private WariningAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dialogMessage, @NonNull AppCompatButton dialogNegativeBtn,
      @NonNull AppCompatButton dialogPositiveBtn, @NonNull AppCompatTextView dialogTitle,
      @NonNull AppCompatImageView iconWarning) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeBtn = dialogNegativeBtn;
    this.dialogPositiveBtn = dialogPositiveBtn;
    this.dialogTitle = dialogTitle;
    this.iconWarning = iconWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WariningAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WariningAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is added to it below when attachToParent
    // is true, so inflate returns the ConstraintLayout root to bind in both cases.
    View root = inflater.inflate(R.layout.warining_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WariningAlertDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Each break carries the current id out of the block; for instance, a layout lacking
    // dialog_positive_btn reports it after dialog_message and dialog_negative_btn were found,
    // without checking dialog_title or icon_warning.
    missingId: {
      id = R.id.dialog_message;
      AppCompatTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_negative_btn;
      AppCompatButton dialogNegativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_positive_btn;
      AppCompatButton dialogPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveBtn == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.icon_warning;
      AppCompatImageView iconWarning = ViewBindings.findChildViewById(rootView, id);
      if (iconWarning == null) {
        break missingId;
      }

      return new WariningAlertDialogBinding((ConstraintLayout) rootView, dialogMessage,
          dialogNegativeBtn, dialogPositiveBtn, dialogTitle, iconWarning);
    }
    // The name lookup runs only on failure, turning the numeric ID into the package:type/entry
    // form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
