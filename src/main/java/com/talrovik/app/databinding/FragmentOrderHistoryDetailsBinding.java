/*
 * Gives typed access to the order-details layout, whose root is a NestedScrollView. Its fields
 * cover text views for the order's ID, date, status and summary, a close control, a product title,
 * two lists and several constraint containers. Four sub-containers (address info, installment
 * info, payment info and totals) are not kept as plain views. Each is found by ID and handed to
 * its own binding type's bind, so their inner views are reached through nested binding objects.
 * inflate leads to bind, which checks each ID in a fixed order, builds the nested bindings as it
 * goes and throws on the first absent view.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentOrderHistoryDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding, built by passing the view found under R.id.addressInfoLayout to that type's
   * bind, rather than the container view itself.
   */
  @NonNull
  public final OrderAddressInfoContainerBinding addressInfoLayout;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final Guideline centerGuideline;

  /**
   * Typed as plain View, so only View members are reachable on it without a cast.
   */
  @NonNull
  public final View centerView;

  /**
   * Not a separate child: it holds the same instance as rootView, so a change made through one is
   * seen through the other.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatTextView orderDateTv;

  @NonNull
  public final AppCompatTextView orderIdTv;

  @NonNull
  public final ConstraintLayout orderInfoLayout;

  @NonNull
  public final AppCompatTextView orderStatusTv;

  @NonNull
  public final AppCompatTextView orderSummeryTv;

  @NonNull
  public final PayInInstallmentsInfoContainerBinding payInInstallmentInfoLayout;

  @NonNull
  public final InstallmentSelectedCardContainerBinding paymentInfoLayout;

  @NonNull
  public final RecyclerView paymentMethodRecycler;

  @NonNull
  public final AppCompatTextView productInOrderTitle;

  @NonNull
  public final AppCompatTextView remakeOrderBtn;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ConstraintLayout totalsContainer;

  @NonNull
  public final CartPaymentTotalInfosLayoutBinding totalsDataContainer;

  private FragmentOrderHistoryDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull OrderAddressInfoContainerBinding addressInfoLayout,
      @NonNull AppCompatImageView btnClose, @NonNull Guideline centerGuideline,
      @NonNull View centerView, @NonNull NestedScrollView nestedScrollView,
      @NonNull AppCompatTextView orderDateTv, @NonNull AppCompatTextView orderIdTv,
      @NonNull ConstraintLayout orderInfoLayout, @NonNull AppCompatTextView orderStatusTv,
      @NonNull AppCompatTextView orderSummeryTv,
      @NonNull PayInInstallmentsInfoContainerBinding payInInstallmentInfoLayout,
      @NonNull InstallmentSelectedCardContainerBinding paymentInfoLayout,
      @NonNull RecyclerView paymentMethodRecycler, @NonNull AppCompatTextView productInOrderTitle,
      @NonNull AppCompatTextView remakeOrderBtn, @NonNull ConstraintLayout titleLayout,
      @NonNull ConstraintLayout totalsContainer,
      @NonNull CartPaymentTotalInfosLayoutBinding totalsDataContainer) {
    this.rootView = rootView;
    this.addressInfoLayout = addressInfoLayout;
    this.btnClose = btnClose;
    this.centerGuideline = centerGuideline;
    this.centerView = centerView;
    this.nestedScrollView = nestedScrollView;
    this.orderDateTv = orderDateTv;
    this.orderIdTv = orderIdTv;
    this.orderInfoLayout = orderInfoLayout;
    this.orderStatusTv = orderStatusTv;
    this.orderSummeryTv = orderSummeryTv;
    this.payInInstallmentInfoLayout = payInInstallmentInfoLayout;
    this.paymentInfoLayout = paymentInfoLayout;
    this.paymentMethodRecycler = paymentMethodRecycler;
    this.productInOrderTitle = productInOrderTitle;
    this.remakeOrderBtn = remakeOrderBtn;
    this.titleLayout = titleLayout;
    this.totalsContainer = totalsContainer;
    this.totalsDataContainer = totalsDataContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens by hand below. Passing
    // attachToParent as true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_order_history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderHistoryDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the ID that was not found.
    int id;
    missingId: {
      // The order of lookups fixes which ID the exception names when several are missing; with
      // btn_close and order_id_tv both absent, it reports btn_close.
      id = R.id.addressInfoLayout;
      View addressInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressInfoLayout == null) {
        break missingId;
      }
      // Only the container's presence is checked here. Any exception thrown inside the nested bind
      // is not caught and leaves this method before the remaining lookups run.
      OrderAddressInfoContainerBinding binding_addressInfoLayout = OrderAddressInfoContainerBinding.bind(addressInfoLayout);

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // Not looked up by ID: the root itself fills this field through a cast, so it can never take
      // the missing-view path. A root of another type throws ClassCastException at this point,
      // after the first four lookups have already passed.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.order_date_tv;
      AppCompatTextView orderDateTv = ViewBindings.findChildViewById(rootView, id);
      if (orderDateTv == null) {
        break missingId;
      }

      id = R.id.order_id_tv;
      AppCompatTextView orderIdTv = ViewBindings.findChildViewById(rootView, id);
      if (orderIdTv == null) {
        break missingId;
      }

      id = R.id.order_info_layout;
      ConstraintLayout orderInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoLayout == null) {
        break missingId;
      }

      id = R.id.order_status_tv;
      AppCompatTextView orderStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTv == null) {
        break missingId;
      }

      id = R.id.order_summery_tv;
      AppCompatTextView orderSummeryTv = ViewBindings.findChildViewById(rootView, id);
      if (orderSummeryTv == null) {
        break missingId;
      }

      // The ID must match the layout's resource name exactly as spelled, including its mixed
      // casing, or this lookup fails and the exception names it.
      id = R.id.pay_in_installmentInfoLayout;
      View payInInstallmentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (payInInstallmentInfoLayout == null) {
        break missingId;
      }
      // Built as soon as its container is found, so a failure inside this bind happens before
      // paymentInfoLayout is checked.
      PayInInstallmentsInfoContainerBinding binding_payInInstallmentInfoLayout = PayInInstallmentsInfoContainerBinding.bind(payInInstallmentInfoLayout);

      id = R.id.paymentInfoLayout;
      View paymentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoLayout == null) {
        break missingId;
      }
      // Same pattern as the other nested containers: the lookup guarantees only that the container
      // exists, and its inner views are resolved by this type's bind.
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

      id = R.id.remake_order_btn;
      AppCompatTextView remakeOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (remakeOrderBtn == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.totals_container;
      ConstraintLayout totalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainer == null) {
        break missingId;
      }

      id = R.id.totals_data_container;
      View totalsDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsDataContainer == null) {
        break missingId;
      }
      // The last nested binding; all four exist before the constructor runs, so no field of the
      // result is ever left null.
      CartPaymentTotalInfosLayoutBinding binding_totalsDataContainer = CartPaymentTotalInfosLayoutBinding.bind(totalsDataContainer);

      // The root is cast again for the rootView field. Both casts see the same object, so rootView
      // and nestedScrollView end up identical.
      return new FragmentOrderHistoryDetailsBinding((NestedScrollView) rootView,
          binding_addressInfoLayout, btnClose, centerGuideline, centerView, nestedScrollView,
          orderDateTv, orderIdTv, orderInfoLayout, orderStatusTv, orderSummeryTv,
          binding_payInInstallmentInfoLayout, binding_paymentInfoLayout, paymentMethodRecycler,
          productInOrderTitle, remakeOrderBtn, titleLayout, totalsContainer,
          binding_totalsDataContainer);
    }
    // Reached only through a break, with id holding the view that was not found; getResourceName
    // turns it into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
