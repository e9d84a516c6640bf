/*
 * Holds typed references to the views of the pay_in_installments_info_container layout: one
 * ConstraintLayout card and four text views. inflate creates the tree and passes its root to bind,
 * which resolves the five children by id in a fixed order and throws on the first absent one. The
 * root layout is reachable twice, through getRoot and through payInstallmentLayout.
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

public final class PayInInstallmentsInfoContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by id inside the root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout changeInstallmentMonthsCard;

  @NonNull
  public final AppCompatTextView changeInstallmentMonthsHint;

  @NonNull
  public final ConstraintLayout payInstallmentLayout;

  @NonNull
  public final AppCompatTextView payInstallmentMonthsHint;

  @NonNull
  public final AppCompatTextView totalMonthsTv;

  @NonNull
  public final AppCompatTextView totalPriceTv;

  private PayInInstallmentsInfoContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout changeInstallmentMonthsCard,
      @NonNull AppCompatTextView changeInstallmentMonthsHint,
      @NonNull ConstraintLayout payInstallmentLayout,
      @NonNull AppCompatTextView payInstallmentMonthsHint, @NonNull AppCompatTextView totalMonthsTv,
      @NonNull AppCompatTextView totalPriceTv) {
    this.rootView = rootView;
    this.changeInstallmentMonthsCard = changeInstallmentMonthsCard;
    this.changeInstallmentMonthsHint = changeInstallmentMonthsHint;
    this.payInstallmentLayout = payInstallmentLayout;
    this.payInstallmentMonthsHint = payInstallmentMonthsHint;
    this.totalMonthsTv = totalMonthsTv;
    this.totalPriceTv = totalPriceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayInInstallmentsInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayInInstallmentsInfoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent, which bind expects, while
    // parent still shapes the root's layout params; attaching is then done explicitly and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.pay_in_installments_info_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayInInstallmentsInfoContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup so that, after a break, it still names the view that was
    // missing; lookups after that one never run.
    missingId: {
      id = R.id.change_installment_months_card;
      ConstraintLayout changeInstallmentMonthsCard = ViewBindings.findChildViewById(rootView, id);
      if (changeInstallmentMonthsCard == null) {
        break missingId;
      }

      id = R.id.change_installment_months_hint;
      AppCompatTextView changeInstallmentMonthsHint = ViewBindings.findChildViewById(rootView, id);
      if (changeInstallmentMonthsHint == null) {
        break missingId;
      }

      // No lookup here: payInstallmentLayout is the root cast to ConstraintLayout, so id is left
      // unchanged and a wrong root type throws ClassCastException instead of the missing-view
      // error.
      ConstraintLayout payInstallmentLayout = (ConstraintLayout) rootView;

      id = R.id.pay_installment_months_hint;
      AppCompatTextView payInstallmentMonthsHint = ViewBindings.findChildViewById(rootView, id);
      if (payInstallmentMonthsHint == null) {
        break missingId;
      }

      id = R.id.total_months_tv;
      AppCompatTextView totalMonthsTv = ViewBindings.findChildViewById(rootView, id);
      if (totalMonthsTv == null) {
        break missingId;
      }

      id = R.id.total_price_tv;
      AppCompatTextView totalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTv == null) {
        break missingId;
      }

      return new PayInInstallmentsInfoContainerBinding((ConstraintLayout) rootView,
          changeInstallmentMonthsCard, changeInstallmentMonthsHint, payInstallmentLayout,
          payInstallmentMonthsHint, totalMonthsTv, totalPriceTv);
    }
    // Example: if total_months_tv is missing, the card and both hints were found, id equals
    // R.id.total_months_tv, and total_price_tv is never searched; the message reads Missing
    // required view with ID: followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
