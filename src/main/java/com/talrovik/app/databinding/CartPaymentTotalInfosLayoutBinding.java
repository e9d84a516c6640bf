/*
 * Inflates or wraps the cart_payment_total_infos_layout view tree and holds typed references to
 * its text views and LinearLayout containers, so callers can fill in and show or hide the totals
 * rows without their own lookups. Both inflate overloads end in bind, which resolves each ID
 * against the root in a fixed order and builds an instance only once all of them are found. The
 * first absent ID stops binding with a NullPointerException naming that resource, so a layout edit
 * that drops or renames an ID fails at bind time rather than later. Instances never change: every
 * field is final and is set once by the private constructor.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class CartPaymentTotalInfosLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; the same object is also exposed publicly as
   * totalsRootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView amountChargeText;

  @NonNull
  public final LinearLayout discountContainer;

  @NonNull
  public final LinearLayout paymentAlertInTotals;

  @NonNull
  public final LinearLayout paymentDiscountContainer;

  @NonNull
  public final LinearLayout rewardPointsDiscount;

  @NonNull
  public final LinearLayout rewardPointsDiscountSpend;

  @NonNull
  public final LinearLayout superchargeContainer;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout totalsRootLayout;

  @NonNull
  public final AppCompatTextView tvDiscountText;

  @NonNull
  public final AppCompatTextView tvDiscountValue;

  @NonNull
  public final AppCompatTextView tvPaymentDiscountTag;

  @NonNull
  public final AppCompatTextView tvPaymentDiscountText;

  @NonNull
  public final AppCompatTextView tvPaymentDiscountValue;

  @NonNull
  public final AppCompatTextView tvReward;

  @NonNull
  public final AppCompatTextView tvRewardPointsSpend;

  @NonNull
  public final AppCompatTextView tvShipping;

  @NonNull
  public final AppCompatTextView tvShippingTitle;

  @NonNull
  public final AppCompatTextView tvSubtotal;

  @NonNull
  public final AppCompatTextView tvSuperchargeText;

  @NonNull
  public final AppCompatTextView tvSuperchargeValue;

  @NonNull
  public final AppCompatTextView tvTotal;

  private CartPaymentTotalInfosLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView amountChargeText, @NonNull LinearLayout discountContainer,
      @NonNull LinearLayout paymentAlertInTotals, @NonNull LinearLayout paymentDiscountContainer,
      @NonNull LinearLayout rewardPointsDiscount, @NonNull LinearLayout rewardPointsDiscountSpend,
      @NonNull LinearLayout superchargeContainer, @NonNull LinearLayout totalsRootLayout,
      @NonNull AppCompatTextView tvDiscountText, @NonNull AppCompatTextView tvDiscountValue,
      @NonNull AppCompatTextView tvPaymentDiscountTag,
      @NonNull AppCompatTextView tvPaymentDiscountText,
      @NonNull AppCompatTextView tvPaymentDiscountValue, @NonNull AppCompatTextView tvReward,
      @NonNull AppCompatTextView tvRewardPointsSpend, @NonNull AppCompatTextView tvShipping,
      @NonNull AppCompatTextView tvShippingTitle, @NonNull AppCompatTextView tvSubtotal,
      @NonNull AppCompatTextView tvSuperchargeText, @NonNull AppCompatTextView tvSuperchargeValue,
      @NonNull AppCompatTextView tvTotal) {
    this.rootView = rootView;
    this.amountChargeText = amountChargeText;
    this.discountContainer = discountContainer;
    this.paymentAlertInTotals = paymentAlertInTotals;
    this.paymentDiscountContainer = paymentDiscountContainer;
    this.rewardPointsDiscount = rewardPointsDiscount;
    this.rewardPointsDiscountSpend = rewardPointsDiscountSpend;
    this.superchargeContainer = superchargeContainer;
    this.totalsRootLayout = totalsRootLayout;
    this.tvDiscountText = tvDiscountText;
    this.tvDiscountValue = tvDiscountValue;
    this.tvPaymentDiscountTag = tvPaymentDiscountTag;
    this.tvPaymentDiscountText = tvPaymentDiscountText;
    this.tvPaymentDiscountValue = tvPaymentDiscountValue;
    this.tvReward = tvReward;
    this.tvRewardPointsSpend = tvRewardPointsSpend;
    this.tvShipping = tvShipping;
    this.tvShippingTitle = tvShippingTitle;
    this.tvSubtotal = tvSubtotal;
    this.tvSuperchargeText = tvSuperchargeText;
    this.tvSuperchargeValue = tvSuperchargeValue;
    this.tvTotal = tvTotal;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the layout root without a
   * cast; when inflate ran without attaching, this is the view the caller must place in a
   * hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static CartPaymentTotalInfosLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartPaymentTotalInfosLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, while passing parent still lets the inflater build matching layout params for it;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.cart_payment_total_infos_layout, parent, false);
    // A true flag needs a non-null parent; with a null parent, addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the new root's subtree, so the same checks run whether or not the root was
    // just attached.
    return bind(root);
  }

  /**
   * Works on any already inflated view of this layout. The root must be a LinearLayout because it
   * is cast twice below; any other root type throws ClassCastException instead of the missing-ID
   * error.
   */
  @NonNull
  public static CartPaymentTotalInfosLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved; after a break it still names the lookup that failed,
    // which is what the error message reports.
    int id;
    // Labeled block used as a forward jump: any failed lookup breaks out to the error path below,
    // and only a full pass reaches the return inside it.
    missingId: {
      // Lookups run in this fixed order, so with two IDs absent, say discount_container and
      // tv_total, only the first one reached, discount_container, is reported.
      id = R.id.amount_charge_text;
      AppCompatTextView amountChargeText = ViewBindings.findChildViewById(rootView, id);
      if (amountChargeText == null) {
        break missingId;
      }

      id = R.id.discount_container;
      LinearLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.payment_alert_in_totals;
      LinearLayout paymentAlertInTotals = ViewBindings.findChildViewById(rootView, id);
      if (paymentAlertInTotals == null) {
        break missingId;
      }

      id = R.id.payment_discount_container;
      LinearLayout paymentDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentDiscountContainer == null) {
        break missingId;
      }

      id = R.id.reward_points_discount;
      LinearLayout rewardPointsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsDiscount == null) {
        break missingId;
      }

      id = R.id.reward_points_discount_spend;
      LinearLayout rewardPointsDiscountSpend = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsDiscountSpend == null) {
        break missingId;
      }

      id = R.id.supercharge_container;
      LinearLayout superchargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (superchargeContainer == null) {
        break missingId;
      }

      // The root is used directly, with no lookup and no null check, so this entry can never
      // trigger the missing-ID error.
      LinearLayout totalsRootLayout = (LinearLayout) rootView;

      id = R.id.tv_discount_text;
      AppCompatTextView tvDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountText == null) {
        break missingId;
      }

      id = R.id.tv_discount_value;
      AppCompatTextView tvDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountValue == null) {
        break missingId;
      }

      id = R.id.tv_payment_discount_tag;
      AppCompatTextView tvPaymentDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDiscountTag == null) {
        break missingId;
      }

      id = R.id.tv_payment_discount_text;
      AppCompatTextView tvPaymentDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDiscountText == null) {
        break missingId;
      }

      id = R.id.tv_payment_discount_value;
      AppCompatTextView tvPaymentDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDiscountValue == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_reward_points_spend;
      AppCompatTextView tvRewardPointsSpend = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardPointsSpend == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      AppCompatTextView tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      id = R.id.tv_shipping_title;
      AppCompatTextView tvShippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtotal;
      AppCompatTextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_supercharge_text;
      AppCompatTextView tvSuperchargeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperchargeText == null) {
        break missingId;
      }

      id = R.id.tv_supercharge_value;
      AppCompatTextView tvSuperchargeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperchargeValue == null) {
        break missingId;
      }

      id = R.id.tv_total;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only when every looked-up view was non-null; the root is passed both as rootView
      // and as totalsRootLayout.
      return new CartPaymentTotalInfosLayoutBinding((LinearLayout) rootView, amountChargeText,
          discountContainer, paymentAlertInTotals, paymentDiscountContainer, rewardPointsDiscount,
          rewardPointsDiscountSpend, superchargeContainer, totalsRootLayout, tvDiscountText,
          tvDiscountValue, tvPaymentDiscountTag, tvPaymentDiscountText, tvPaymentDiscountValue,
          tvReward, tvRewardPointsSpend, tvShipping, tvShippingTitle, tvSubtotal, tvSuperchargeText,
          tvSuperchargeValue, tvTotal);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; it throws
    // Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull contract on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
