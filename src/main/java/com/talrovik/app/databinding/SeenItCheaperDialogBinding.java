/*
 * Ties the seen_it_cheaper_dialog layout to typed fields: a close icon, a send button and six text
 * inputs for currency, message, phone number, price, product link and name. inflate() builds the
 * layout and passes its root to bind(). bind() finds the eight children by ID in a fixed order and
 * returns a binding, or throws with the first ID that is missing. The root is the app's
 * RoundedCornerLayout, not a framework view group.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;

/**
 * Binding for seen_it_cheaper_dialog, the form that reports a lower price seen elsewhere.
 */
public final class SeenItCheaperDialogBinding implements ViewBinding {
  /**
   * Typed as RoundedCornerLayout, so getRoot() gives callers that class without a cast.
   */
  @NonNull
  private final RoundedCornerLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton btnSend;

  /**
   * The six EditText fields only reference the inputs; reading and checking their text is left to
   * the caller.
   */
  @NonNull
  public final EditText editCurrency;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final EditText editPhonenumber;

  @NonNull
  public final EditText editPrice;

  @NonNull
  public final EditText editProductLink;

  @NonNull
  public final EditText editYourname;

  /**
   * The constructor is private; only bind() calls it, after all eight lookups have succeeded.
   */
  private SeenItCheaperDialogBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatButton btnSend,
      @NonNull EditText editCurrency, @NonNull EditText editMessage,
      @NonNull EditText editPhonenumber, @NonNull EditText editPrice,
      @NonNull EditText editProductLink, @NonNull EditText editYourname) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSend = btnSend;
    this.editCurrency = editCurrency;
    this.editMessage = editMessage;
    this.editPhonenumber = editPhonenumber;
    this.editPrice = editPrice;
    this.editProductLink = editProductLink;
    this.editYourname = editYourname;
  }

  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the caller places getRoot() wherever it is shown.
   */
  @NonNull
  public static SeenItCheaperDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeenItCheaperDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout itself; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.seen_it_cheaper_dialog, parent, false);
    // The root is attached only here. With attachToParent false, the parent only shaped the root's
    // LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the IDs from btn_close through edit_yourname in turn, and any missing one aborts the
   * bind.
   */
  @NonNull
  public static SeenItCheaperDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID is reported.
    int id;
    missingId: {
      // Example: a layout that lacks only edit_price passes the first five checks, breaks at the
      // sixth and reports edit_price.
      id = R.id.btn_close;
      // The result type follows the declared variable, so a view under btn_close that is not an
      // AppCompatImageView throws ClassCastException.
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edit_currency;
      EditText editCurrency = ViewBindings.findChildViewById(rootView, id);
      if (editCurrency == null) {
        break missingId;
      }

      id = R.id.edit_message;
      EditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.edit_phonenumber;
      EditText editPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (editPhonenumber == null) {
        break missingId;
      }

      id = R.id.edit_price;
      EditText editPrice = ViewBindings.findChildViewById(rootView, id);
      if (editPrice == null) {
        break missingId;
      }

      id = R.id.edit_product_link;
      EditText editProductLink = ViewBindings.findChildViewById(rootView, id);
      if (editProductLink == null) {
        break missingId;
      }

      id = R.id.edit_yourname;
      EditText editYourname = ViewBindings.findChildViewById(rootView, id);
      if (editYourname == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RoundedCornerLayout.
      return new SeenItCheaperDialogBinding((RoundedCornerLayout) rootView, btnClose, btnSend,
          editCurrency, editMessage, editPhonenumber, editPrice, editProductLink, editYourname);
    }
    // The name comes from the resources of the root's context and has the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
