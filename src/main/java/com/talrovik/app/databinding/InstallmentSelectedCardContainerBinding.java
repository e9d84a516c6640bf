/*
 * Binds the installment_selected_card_container layout. inflate builds the tree and passes it to
 * bind, which looks up five required children under the root. It returns a binding only when all
 * five exist; the root also fills installmentSelectedCardLayout. If a child is absent, bind throws
 * a NullPointerException naming the first missing ID.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class InstallmentSelectedCardContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cardIdTv;

  @NonNull
  public final AppCompatTextView cardTypeTv;

  @NonNull
  public final AppCompatTextView changeCartHint2;

  /**
   * The same object as the root: bind assigns the cast root here instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout installmentSelectedCardLayout;

  @NonNull
  public final AppCompatTextView paymentHint;

  @NonNull
  public final ConstraintLayout paymentMethodTv;

  private InstallmentSelectedCardContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cardIdTv, @NonNull AppCompatTextView cardTypeTv,
      @NonNull AppCompatTextView changeCartHint2,
      @NonNull ConstraintLayout installmentSelectedCardLayout,
      @NonNull AppCompatTextView paymentHint, @NonNull ConstraintLayout paymentMethodTv) {
    this.rootView = rootView;
    this.cardIdTv = cardIdTv;
    this.cardTypeTv = cardTypeTv;
    this.changeCartHint2 = changeCartHint2;
    this.installmentSelectedCardLayout = installmentSelectedCardLayout;
    this.paymentHint = paymentHint;
    this.paymentMethodTv = paymentMethodTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallmentSelectedCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or the addView call throws a
   * NullPointerException; the root is always inflated unattached first, so inflate returns the
   * layout's own root.
   */
  @NonNull
  public static InstallmentSelectedCardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.installment_selected_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallmentSelectedCardContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup. Example: if payment_hint is missing, the break leaves id
    // at R.id.payment_hint, and payment_method_tv is never checked.
    missingId: {
      id = R.id.card_id_tv;
      AppCompatTextView cardIdTv = ViewBindings.findChildViewById(rootView, id);
      if (cardIdTv == null) {
        break missingId;
      }

      id = R.id.card_type_tv;
      AppCompatTextView cardTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeTv == null) {
        break missingId;
      }

      id = R.id.change_cart_hint_2;
      AppCompatTextView changeCartHint2 = ViewBindings.findChildViewById(rootView, id);
      if (changeCartHint2 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout, before
      // the remaining two lookups run.
      ConstraintLayout installmentSelectedCardLayout = (ConstraintLayout) rootView;

      id = R.id.payment_hint;
      AppCompatTextView paymentHint = ViewBindings.findChildViewById(rootView, id);
      if (paymentHint == null) {
        break missingId;
      }

      id = R.id.payment_method_tv;
      // The view with this ID is assigned as a ConstraintLayout, so a view of another type makes
      // this assignment throw ClassCastException.
      ConstraintLayout paymentMethodTv = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTv == null) {
        break missingId;
      }

      return new InstallmentSelectedCardContainerBinding((ConstraintLayout) rootView, cardIdTv,
          cardTypeTv, changeCartHint2, installmentSelectedCardLayout, paymentHint, paymentMethodTv);
    }
    // Reached only through a break, so id names the missing view; getResourceName gives its
    // readable form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
