/*
 * Binds the views of the checkout payment layout to typed fields so callers can reach them without
 * repeated lookups. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up each required child by id, wraps the two included sub-layouts in their own bindings,
 * and creates the instance through the private constructor. If a required child is missing,
 * binding stops with a NullPointerException that names the first absent id. Every field is final
 * and set once, so each instance describes exactly one inflated tree.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentCheckoutPaymentV2Binding implements ViewBinding {
  /**
   * The same object as nestedScrollView; it stays private and is exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Guideline centerGuideline;

  /**
   * A binding for an included layout, so the views inside it are reached through this object
   * rather than as fields here.
   */
  @NonNull
  public final InstallmentInfoContainerBinding installmentInfoLayout;

  /**
   * This is the root view itself, not a child; bind fills it by casting rootView.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatButton paymentContinueBtn;

  @NonNull
  public final RecyclerView paymentMethodRecycler;

  @NonNull
  public final AppCompatTextView paymentTitle;

  @NonNull
  public final CartPaymentTotalInfosLayoutBinding totalsContainer;

  private FragmentCheckoutPaymentV2Binding(@NonNull NestedScrollView rootView,
      @NonNull Guideline centerGuideline, @NonNull InstallmentInfoContainerBinding installmentInfoLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull AppCompatButton paymentContinueBtn,
      @NonNull RecyclerView paymentMethodRecycler, @NonNull AppCompatTextView paymentTitle,
      @NonNull CartPaymentTotalInfosLayoutBinding totalsContainer) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.installmentInfoLayout = installmentInfoLayout;
    this.nestedScrollView = nestedScrollView;
    this.paymentContinueBtn = paymentContinueBtn;
    this.paymentMethodRecycler = paymentMethodRecycler;
    this.paymentTitle = paymentTitle;
    this.totalsContainer = totalsContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's own layout_ attributes get no container to resolve against,
   * and the caller must add the returned root to a parent.
   */
  @NonNull
  public static FragmentCheckoutPaymentV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutPaymentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root is returned instead of the parent,
    // while a non-null parent still supplies layout params. The root is then added on its own,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_checkout_payment_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a NestedScrollView; otherwise the cast below throws ClassCastException
   * once the first two lookups have succeeded.
   */
  @NonNull
  public static FragmentCheckoutPaymentV2Binding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // Because id is assigned before each lookup and the block breaks at the first null, id always
    // names the first missing view. For example, if payment_continue_btn is absent, the later ids
    // are never checked and the message ends with that view's resource name.
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.installmentInfoLayout;
      View installmentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (installmentInfoLayout == null) {
        break missingId;
      }
      // Binding the included layout can throw for a view missing inside it, before any of the
      // later lookups here run.
      InstallmentInfoContainerBinding binding_installmentInfoLayout = InstallmentInfoContainerBinding.bind(installmentInfoLayout);

      // findChildViewById searches below the root, not the root itself, so the root is taken by a
      // cast instead of a lookup.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.payment_continue_btn;
      AppCompatButton paymentContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentContinueBtn == null) {
        break missingId;
      }

      id = R.id.payment_method_recycler;
      RecyclerView paymentMethodRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRecycler == null) {
        break missingId;
      }

      id = R.id.payment_title;
      AppCompatTextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.totals_container;
      View totalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainer == null) {
        break missingId;
      }
      CartPaymentTotalInfosLayoutBinding binding_totalsContainer = CartPaymentTotalInfosLayoutBinding.bind(totalsContainer);

      return new FragmentCheckoutPaymentV2Binding((NestedScrollView) rootView, centerGuideline,
          binding_installmentInfoLayout, nestedScrollView, paymentContinueBtn, paymentMethodRecycler,
          paymentTitle, binding_totalsContainer);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if id has
    // no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
