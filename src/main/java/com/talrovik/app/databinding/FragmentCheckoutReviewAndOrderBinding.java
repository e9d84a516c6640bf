/*
 * Binds the views of the checkout review-and-order layout, including four included sub-layouts, to
 * typed fields of one immutable object. The inflate overloads create the layout and pass its root
 * to bind. bind looks up each child by id in field order and turns each included layout into its
 * own binding. It then builds the instance through the private constructor. A missing required
 * view, either directly under the root or inside an included layout, stops binding with an
 * exception.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentCheckoutReviewAndOrderBinding implements ViewBinding {
  /**
   * The same object as nestedScrollView; it is returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A binding of an included layout; the views inside it are reached through this object.
   */
  @NonNull
  public final OrderAddressInfoContainerBinding addressInfoLayout;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton buyContinueBtn;

  /**
   * Typed as a plain View, so any widget with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View centerView;

  /**
   * This is the root itself, filled by casting rootView in bind.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Wraps the included layout found under id pay_in_installmentInfoLayout.
   */
  @NonNull
  public final PayInInstallmentsInfoContainerBinding payInInstallmentInfoLayout;

  /**
   * Wraps the included layout found under id paymentInfoLayout, which is a different id from
   * payInInstallmentInfoLayout.
   */
  @NonNull
  public final InstallmentSelectedCardContainerBinding paymentInfoLayout;

  @NonNull
  public final RecyclerView paymentMethodRecycler;

  @NonNull
  public final AppCompatTextView productInOrderTitle;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final CartPaymentTotalInfosLayoutBinding totalsContainer;

  private FragmentCheckoutReviewAndOrderBinding(@NonNull NestedScrollView rootView,
      @NonNull OrderAddressInfoContainerBinding addressInfoLayout,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatButton buyContinueBtn,
      @NonNull View centerView, @NonNull NestedScrollView nestedScrollView,
      @NonNull PayInInstallmentsInfoContainerBinding payInInstallmentInfoLayout,
      @NonNull InstallmentSelectedCardContainerBinding paymentInfoLayout,
      @NonNull RecyclerView paymentMethodRecycler, @NonNull AppCompatTextView productInOrderTitle,
      @NonNull ConstraintLayout titleLayout, @NonNull CartPaymentTotalInfosLayoutBinding totalsContainer) {
    this.rootView = rootView;
    this.addressInfoLayout = addressInfoLayout;
    this.btnClose = btnClose;
    this.buyContinueBtn = buyContinueBtn;
    this.centerView = centerView;
    this.nestedScrollView = nestedScrollView;
    this.payInInstallmentInfoLayout = payInInstallmentInfoLayout;
    this.paymentInfoLayout = paymentInfoLayout;
    this.paymentMethodRecycler = paymentMethodRecycler;
    this.productInOrderTitle = productInOrderTitle;
    this.titleLayout = titleLayout;
    this.totalsContainer = totalsContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the returned root is not attached and has no container-based layout params.
   */
  @NonNull
  public static FragmentCheckoutReviewAndOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutReviewAndOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the root comes back directly; attaching happens below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout_review_and_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutReviewAndOrderBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // id is set before each lookup, and the block breaks at the first null, so the error names the
    // earliest missing view in field order. For example, if buy_continue_btn is missing, the
    // address include is already bound, the later views are never looked up, and the message names
    // buy_continue_btn.
    missingId: {
      id = R.id.addressInfoLayout;
      View addressInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressInfoLayout == null) {
        break missingId;
      }
      // Binding an included layout checks that layout's own views first. A failure there throws
      // before btn_close is looked up.
      OrderAddressInfoContainerBinding binding_addressInfoLayout = OrderAddressInfoContainerBinding.bind(addressInfoLayout);

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.buy_continue_btn;
      AppCompatButton buyContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyContinueBtn == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the root is obtained by a cast.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.pay_in_installmentInfoLayout;
      View payInInstallmentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (payInInstallmentInfoLayout == null) {
        break missingId;
      }
      PayInInstallmentsInfoContainerBinding binding_payInInstallmentInfoLayout = PayInInstallmentsInfoContainerBinding.bind(payInInstallmentInfoLayout);

      id = R.id.paymentInfoLayout;
      View paymentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoLayout == null) {
        break missingId;
      }
      // Each included layout is bound as soon as it is found, so the order of the includes decides
      // which failure is reported first.
      InstallmentSelectedCardContainerBinding binding_paymentInfoLayout = InstallmentSelectedCardContainerBinding.bind(paymentInfoLayout);

      id = R.id.payment_method_recycler;
      RecyclerView paymentMethodRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRecycler == null) {
        break missingId;
      }

      id = R.id.product_in_order_title;
      AppCompatTextView productInOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (productInOrderTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.totals_container;
      View totalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainer == null) {
        break missingId;
      }
      CartPaymentTotalInfosLayoutBinding binding_totalsContainer = CartPaymentTotalInfosLayoutBinding.bind(totalsContainer);

      // The root is passed both as rootView and as nestedScrollView.
      return new FragmentCheckoutReviewAndOrderBinding((NestedScrollView) rootView,
          binding_addressInfoLayout, btnClose, buyContinueBtn, centerView, nestedScrollView,
          binding_payInInstallmentInfoLayout, binding_paymentInfoLayout, paymentMethodRecycler,
          productInOrderTitle, titleLayout, binding_totalsContainer);
    }
    // Reached only through a break; the resource name makes the message readable, rather than
    // showing a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
