/*
 * Holds the delete dialog's two text views and two buttons as typed fields on top of a
 * ConstraintLayout root. Callers either inflate the layout or bind an existing view; both paths
 * end in bind, which finds each child by id and builds the instance only when all four are
 * present, so no public field is ever null.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Generated binding class for Android layout: delete_dialog.xml.
 *
 * <p>This class encapsulates the design-time views declared in the delete_dialog.xml layout file.
 */
public final class DeleteDialogBinding implements ViewBinding {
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

  private DeleteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dialogMessage, @NonNull AppCompatButton dialogNegativeBtn,
      @NonNull AppCompatButton dialogPositiveBtn, @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeBtn = dialogNegativeBtn;
    this.dialogPositiveBtn = dialogPositiveBtn;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the layout root, not the
    // parent; the parent still provides layout params, and adding the view to it is done
    // separately. Requesting attachment with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order message, negative button, positive button, title. The first null
    // jumps out with id set to that view's id, so only the first missing view is reported even
    // when several are absent.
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

      // The root is cast only here, after every lookup succeeded; a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view exception.
      return new DeleteDialogBinding((ConstraintLayout) rootView, dialogMessage,
          dialogNegativeBtn, dialogPositiveBtn, dialogTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; an id
    // unknown to these resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
