/*
 * Binds the views of the fragment_cart_v2 layout to typed final fields, so callers reach them
 * without their own findViewById calls. Either inflate method builds the view tree from the layout
 * and hands its root to bind. bind can also be called directly on a tree that is already inflated.
 * It looks up every required id below the root, stops at the first one that is absent, and throws
 * a NullPointerException naming it. Only when all are found does it call the private constructor,
 * so an instance exists only with every field set, and it holds references without changing the
 * views.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Holds one reference per view id. Each field's declared type is the type the lookup result is
 * cast to on assignment in bind, so a view of another class under that id fails there with
 * ClassCastException.
 */
@SuppressWarnings("UnusedDeclaration")
public final class FragmentCartV2Binding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot. bind sets it and nestedScrollView from the
   * same object, so both fields refer to one view.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Declared as a text view, not a button, so bind requires the view under btn_apply_discount to
   * be an AppCompatTextView or a subclass of it.
   */
  @NonNull
  public final AppCompatTextView btnApplyDiscount;

  @NonNull
  public final AppCompatButton btnCheckout;

  @NonNull
  public final ProgressBar cartProgress;

  @NonNull
  public final AppCompatButton cartStartShoppingBtn;

  @NonNull
  public final AppCompatTextView clearCartTv;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ConstraintLayout cuponContainer;

  @NonNull
  public final ConstraintLayout discountContainer;

  @NonNull
  public final AppCompatEditText editPromoCode;

  @NonNull
  public final AppCompatImageView emptyCartImage;

  @NonNull
  public final LinearLayoutCompat emptyContainer;

  @NonNull
  public final LinearLayout freeShippingProgress;

  /**
   * Also typed as AppCompatTextView, so the view with this id in the layout must be one for bind
   * to succeed.
   */
  @NonNull
  public final AppCompatTextView imgArrowPromocode;

  @NonNull
  public final LinearLayout infoPurchasingPoints;

  /**
   * Unlike the other fields, it is not found by id: bind fills it with the root view itself, so it
   * is always the object getRoot() returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout promoContainer;

  @NonNull
  public final AppCompatTextView quantityErrorTv;

  @NonNull
  public final LinearLayout rewardPointsDiscount;

  @NonNull
  public final LinearLayout rewardPointsDiscountSpend;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final SeekBar seekBarShipping;

  @NonNull
  public final RelativeLayout shapeLayout;

  @NonNull
  public final AppCompatToggleButton toggleUsePoints;

  @NonNull
  public final LinearLayoutCompat totalsContainer;

  @NonNull
  public final ConstraintLayout totalsPricesContainer;

  @NonNull
  public final AppCompatTextView tvDiscountText;

  @NonNull
  public final AppCompatTextView tvDiscountValue;

  @NonNull
  public final AppCompatTextView tvEmptyDesc;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  @NonNull
  public final AppCompatTextView tvFreeShipping;

  @NonNull
  public final AppCompatTextView tvRemovePromocode;

  @NonNull
  public final AppCompatTextView tvReward;

  @NonNull
  public final AppCompatTextView tvRewardPoints;

  @NonNull
  public final AppCompatTextView tvRewardPointsSpend;

  @NonNull
  public final AppCompatTextView tvShipping;

  @NonNull
  public final AppCompatTextView tvShoppingSummary;

  @NonNull
  public final AppCompatTextView tvSubtotal;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final AppCompatTextView tvTotalPoints;

  @NonNull
  public final AppCompatTextView tvUsePromocode;

  @NonNull
  public final AppCompatTextView tvUseRewardPoints;

  @NonNull
  public final LinearLayout useRewardPointsContainer;

  /**
   * Private so that bind is its only caller, and bind passes a view only after checking it is
   * non-null, which is what keeps the NonNull fields true. Arguments must follow this exact order.
   * Many neighbours share a type, for example tvDiscountText and tvDiscountValue are both
   * AppCompatTextView, so a swap would still compile but would bind the wrong view.
   */
  private FragmentCartV2Binding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnApplyDiscount, @NonNull AppCompatButton btnCheckout,
      @NonNull ProgressBar cartProgress, @NonNull AppCompatButton cartStartShoppingBtn,
      @NonNull AppCompatTextView clearCartTv, @NonNull ConstraintLayout contentContainer,
      @NonNull ConstraintLayout cuponContainer, @NonNull ConstraintLayout discountContainer,
      @NonNull AppCompatEditText editPromoCode, @NonNull AppCompatImageView emptyCartImage,
      @NonNull LinearLayoutCompat emptyContainer, @NonNull LinearLayout freeShippingProgress,
      @NonNull AppCompatTextView imgArrowPromocode, @NonNull LinearLayout infoPurchasingPoints,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout promoContainer,
      @NonNull AppCompatTextView quantityErrorTv, @NonNull LinearLayout rewardPointsDiscount,
      @NonNull LinearLayout rewardPointsDiscountSpend, @NonNull RecyclerView rvCart,
      @NonNull SeekBar seekBarShipping, @NonNull RelativeLayout shapeLayout,
      @NonNull AppCompatToggleButton toggleUsePoints, @NonNull LinearLayoutCompat totalsContainer,
      @NonNull ConstraintLayout totalsPricesContainer, @NonNull AppCompatTextView tvDiscountText,
      @NonNull AppCompatTextView tvDiscountValue, @NonNull AppCompatTextView tvEmptyDesc,
      @NonNull AppCompatTextView tvEmptyTitle, @NonNull AppCompatTextView tvFreeShipping,
      @NonNull AppCompatTextView tvRemovePromocode, @NonNull AppCompatTextView tvReward,
      @NonNull AppCompatTextView tvRewardPoints, @NonNull AppCompatTextView tvRewardPointsSpend,
      @NonNull AppCompatTextView tvShipping, @NonNull AppCompatTextView tvShoppingSummary,
      @NonNull AppCompatTextView tvSubtotal, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvTotal, @NonNull AppCompatTextView tvTotalPoints,
      @NonNull AppCompatTextView tvUsePromocode, @NonNull AppCompatTextView tvUseRewardPoints,
      @NonNull LinearLayout useRewardPointsContainer) {
    // Only stores references; no listener, text or visibility is set, so the views keep whatever
    // state the layout gave them.
    this.rootView = rootView;
    this.btnApplyDiscount = btnApplyDiscount;
    this.btnCheckout = btnCheckout;
    this.cartProgress = cartProgress;
    this.cartStartShoppingBtn = cartStartShoppingBtn;
    this.clearCartTv = clearCartTv;
    this.contentContainer = contentContainer;
    this.cuponContainer = cuponContainer;
    this.discountContainer = discountContainer;
    this.editPromoCode = editPromoCode;
    this.emptyCartImage = emptyCartImage;
    this.emptyContainer = emptyContainer;
    this.freeShippingProgress = freeShippingProgress;
    this.imgArrowPromocode = imgArrowPromocode;
    this.infoPurchasingPoints = infoPurchasingPoints;
    this.nestedScrollView = nestedScrollView;
    this.promoContainer = promoContainer;
    this.quantityErrorTv = quantityErrorTv;
    this.rewardPointsDiscount = rewardPointsDiscount;
    this.rewardPointsDiscountSpend = rewardPointsDiscountSpend;
    this.rvCart = rvCart;
    this.seekBarShipping = seekBarShipping;
    this.shapeLayout = shapeLayout;
    this.toggleUsePoints = toggleUsePoints;
    this.totalsContainer = totalsContainer;
    this.totalsPricesContainer = totalsPricesContainer;
    this.tvDiscountText = tvDiscountText;
    this.tvDiscountValue = tvDiscountValue;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvFreeShipping = tvFreeShipping;
    this.tvRemovePromocode = tvRemovePromocode;
    this.tvReward = tvReward;
    this.tvRewardPoints = tvRewardPoints;
    this.tvRewardPointsSpend = tvRewardPointsSpend;
    this.tvShipping = tvShipping;
    this.tvShoppingSummary = tvShoppingSummary;
    this.tvSubtotal = tvSubtotal;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvTotalPoints = tvTotalPoints;
    this.tvUsePromocode = tvUsePromocode;
    this.tvUseRewardPoints = tvUseRewardPoints;
    this.useRewardPointsContainer = useRewardPointsContainer;
  }

  /**
   * Returns the tree's root typed as NestedScrollView, which holds because bind casts the root to
   * that class before constructing.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params and the
   * root is not attached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentCartV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater with attach set to false lets it build layout params for the
   * root from the parent's type and the root's layout_ attributes, without attaching it yet.
   * Attaching, when asked for, is done afterwards with addView. With attachToParent true, parent
   * must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentCartV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, even when attachToParent is true, so the return value is the inflated
    // root itself rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_cart_v2, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws, the view remains attached to
      // parent.
      parent.addView(root);
    }
    // A layout that lacks any required id fails here with an exception rather than returning a
    // partly filled binding.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a NestedScrollView and that holds every required id below
   * it, not only one built by inflate. The lookups run in the fixed order below, so when several
   * ids are absent the message names the first in that order. For example, if rv_cart and tv_title
   * are both missing, the exception names rv_cart, because its check comes earlier.
   */
  @NonNull
  public static FragmentCartV2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.btn_apply_discount;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when no view carries the id; the generic result is cast to the
      // local's declared type on assignment.
      AppCompatTextView btnApplyDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDiscount == null) {
        break missingId;
      }

      id = R.id.btn_checkout;
      AppCompatButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.cart_progress;
      ProgressBar cartProgress = ViewBindings.findChildViewById(rootView, id);
      if (cartProgress == null) {
        break missingId;
      }

      id = R.id.cart_start_shopping_btn;
      AppCompatButton cartStartShoppingBtn = ViewBindings.findChildViewById(rootView, id);
      if (cartStartShoppingBtn == null) {
        break missingId;
      }

      id = R.id.clear_cart_tv;
      AppCompatTextView clearCartTv = ViewBindings.findChildViewById(rootView, id);
      if (clearCartTv == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cupon_container;
      ConstraintLayout cuponContainer = ViewBindings.findChildViewById(rootView, id);
      if (cuponContainer == null) {
        break missingId;
      }

      id = R.id.discount_container;
      ConstraintLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.edit_promo_code;
      AppCompatEditText editPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (editPromoCode == null) {
        break missingId;
      }

      id = R.id.empty_cart_image;
      AppCompatImageView emptyCartImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyCartImage == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayoutCompat emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.free_shipping_progress;
      LinearLayout freeShippingProgress = ViewBindings.findChildViewById(rootView, id);
      if (freeShippingProgress == null) {
        break missingId;
      }

      id = R.id.img_arrow_promocode;
      AppCompatTextView imgArrowPromocode = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowPromocode == null) {
        break missingId;
      }

      id = R.id.info_purchasing_points;
      LinearLayout infoPurchasingPoints = ViewBindings.findChildViewById(rootView, id);
      if (infoPurchasingPoints == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself fills this slot. The cast throws
      // ClassCastException if the root is not a NestedScrollView. It runs only after the fourteen
      // lookups above have succeeded, so a missing earlier view is reported first.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.promo_container;
      LinearLayout promoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoContainer == null) {
        break missingId;
      }

      id = R.id.quantity_error_tv;
      AppCompatTextView quantityErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (quantityErrorTv == null) {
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

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.seekBar_shipping;
      SeekBar seekBarShipping = ViewBindings.findChildViewById(rootView, id);
      if (seekBarShipping == null) {
        break missingId;
      }

      id = R.id.shape_layout;
      RelativeLayout shapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shapeLayout == null) {
        break missingId;
      }

      id = R.id.toggle_use_points;
      AppCompatToggleButton toggleUsePoints = ViewBindings.findChildViewById(rootView, id);
      if (toggleUsePoints == null) {
        break missingId;
      }

      id = R.id.totals_container;
      LinearLayoutCompat totalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainer == null) {
        break missingId;
      }

      id = R.id.totals_prices_container;
      ConstraintLayout totalsPricesContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsPricesContainer == null) {
        break missingId;
      }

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

      id = R.id.tv_empty_desc;
      AppCompatTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_free_shipping;
      AppCompatTextView tvFreeShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeShipping == null) {
        break missingId;
      }

      id = R.id.tv_remove_promocode;
      AppCompatTextView tvRemovePromocode = ViewBindings.findChildViewById(rootView, id);
      if (tvRemovePromocode == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_reward_points;
      AppCompatTextView tvRewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardPoints == null) {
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

      id = R.id.tv_shopping_summary;
      AppCompatTextView tvShoppingSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingSummary == null) {
        break missingId;
      }

      id = R.id.tv_subtotal;
      AppCompatTextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_points;
      AppCompatTextView tvTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPoints == null) {
        break missingId;
      }

      id = R.id.tv_use_promocode;
      AppCompatTextView tvUsePromocode = ViewBindings.findChildViewById(rootView, id);
      if (tvUsePromocode == null) {
        break missingId;
      }

      id = R.id.tv_use_reward_points;
      AppCompatTextView tvUseRewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvUseRewardPoints == null) {
        break missingId;
      }

      // This is the last required id; once it is found, every local passed to the constructor is
      // non-null.
      id = R.id.use_reward_points_container;
      LinearLayout useRewardPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (useRewardPointsContainer == null) {
        break missingId;
      }

      // The root is cast again for the first argument. It is the same object as nestedScrollView,
      // so the binding stores it under two names.
      return new FragmentCartV2Binding((NestedScrollView) rootView, btnApplyDiscount, btnCheckout,
          cartProgress, cartStartShoppingBtn, clearCartTv, contentContainer, cuponContainer,
          discountContainer, editPromoCode, emptyCartImage, emptyContainer, freeShippingProgress,
          imgArrowPromocode, infoPurchasingPoints, nestedScrollView, promoContainer,
          quantityErrorTv, rewardPointsDiscount, rewardPointsDiscountSpend, rvCart, seekBarShipping,
          shapeLayout, toggleUsePoints, totalsContainer, totalsPricesContainer, tvDiscountText,
          tvDiscountValue, tvEmptyDesc, tvEmptyTitle, tvFreeShipping, tvRemovePromocode, tvReward,
          tvRewardPoints, tvRewardPointsSpend, tvShipping, tvShoppingSummary, tvSubtotal, tvTitle,
          tvTotal, tvTotalPoints, tvUsePromocode, tvUseRewardPoints, useRewardPointsContainer);
    }
    // getResourceName returns the package:type/entry form, for example
    // "com.talrovik.app:id/rv_cart". If id has no name in these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because the block ends with a return. The type is
    // NullPointerException, so a caller sees a missing view under the same type as a null
    // dereference and must read the message to learn which id failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
