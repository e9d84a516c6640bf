/*
 * Holds direct references to the views of the installment_info_container layout, so callers can
 * reach them without repeated lookups. There are fifteen public view fields, and one of them is
 * the root itself. An instance comes either from inflate, which builds the layout and hands the
 * new tree to bind, or from bind on a tree the caller already has. bind checks every required
 * child ID in a fixed order and constructs the object only once all are found; otherwise it throws
 * and no instance is created. All fields are final, so the references stay tied to the one tree
 * they were found in.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Implements ViewBinding, so code that handles any binding generically can still reach the root
 * through getRoot.
 */
public final class InstallmentInfoContainerBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cardHint;

  @NonNull
  public final AppCompatTextView cardIdTv;

  @NonNull
  public final AppCompatTextView cardTypeTv;

  @NonNull
  public final AppCompatTextView changeCartHint;

  @NonNull
  public final ConstraintLayout creditInfoCardview;

  /**
   * Not looked up by ID: bind stores the root here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout installmentRootLayout;

  @NonNull
  public final AppCompatSeekBar monthsSeekbar;

  @NonNull
  public final ConstraintLayout monthsSeekbarContainer;

  @NonNull
  public final AppCompatSeekBar monthsSeekbarCount;

  @NonNull
  public final AppCompatTextView paymentIntallmentsMonthsDescHint;

  @NonNull
  public final AppCompatTextView paymentIntallmentsQuestionHint;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final LinearLayout rangeLayout;

  @NonNull
  public final ConstraintLayout serviceInfoCardview;

  @NonNull
  public final AppCompatTextView serviceInfoTitleTv;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null;
   * each reference is stored unchanged.
   */
  private InstallmentInfoContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cardHint, @NonNull AppCompatTextView cardIdTv,
      @NonNull AppCompatTextView cardTypeTv, @NonNull AppCompatTextView changeCartHint,
      @NonNull ConstraintLayout creditInfoCardview,
      @NonNull ConstraintLayout installmentRootLayout, @NonNull AppCompatSeekBar monthsSeekbar,
      @NonNull ConstraintLayout monthsSeekbarContainer, @NonNull AppCompatSeekBar monthsSeekbarCount,
      @NonNull AppCompatTextView paymentIntallmentsMonthsDescHint,
      @NonNull AppCompatTextView paymentIntallmentsQuestionHint,
      @NonNull FrameLayout progressContainer, @NonNull LinearLayout rangeLayout,
      @NonNull ConstraintLayout serviceInfoCardview, @NonNull AppCompatTextView serviceInfoTitleTv) {
    this.rootView = rootView;
    this.cardHint = cardHint;
    this.cardIdTv = cardIdTv;
    this.cardTypeTv = cardTypeTv;
    this.changeCartHint = changeCartHint;
    this.creditInfoCardview = creditInfoCardview;
    this.installmentRootLayout = installmentRootLayout;
    this.monthsSeekbar = monthsSeekbar;
    this.monthsSeekbarContainer = monthsSeekbarContainer;
    this.monthsSeekbarCount = monthsSeekbarCount;
    this.paymentIntallmentsMonthsDescHint = paymentIntallmentsMonthsDescHint;
    this.paymentIntallmentsQuestionHint = paymentIntallmentsQuestionHint;
    this.progressContainer = progressContainer;
    this.rangeLayout = rangeLayout;
    this.serviceInfoCardview = serviceInfoCardview;
    this.serviceInfoTitleTv = serviceInfoTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container,
   * and the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static InstallmentInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params while inflating, and the root is added to it only when
   * attachToParent is true. Passing true with a null parent makes the addView call throw a
   * NullPointerException.
   */
  @NonNull
  public static InstallmentInfoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs because it treats that root as a ConstraintLayout.
    View root = inflater.inflate(R.layout.installment_info_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a ConstraintLayout; otherwise the cast partway through the checks
   * throws ClassCastException.
   */
  @NonNull
  public static InstallmentInfoContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id holding the
    // first view that was not found; the checks stop at that first miss.
    missingId: {
      id = R.id.card_hint;
      // findChildViewById searches only below rootView, not rootView itself, and returns null when
      // no descendant carries the ID.
      AppCompatTextView cardHint = ViewBindings.findChildViewById(rootView, id);
      if (cardHint == null) {
        break missingId;
      }

      id = R.id.card_id_tv;
      AppCompatTextView cardIdTv = ViewBindings.findChildViewById(rootView, id);
      // Example: if card_hint is found but card_id_tv is not, this break leaves id equal to
      // R.id.card_id_tv, and none of the later checks run.
      if (cardIdTv == null) {
        break missingId;
      }

      id = R.id.card_type_tv;
      AppCompatTextView cardTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeTv == null) {
        break missingId;
      }

      id = R.id.change_cart_hint;
      AppCompatTextView changeCartHint = ViewBindings.findChildViewById(rootView, id);
      if (changeCartHint == null) {
        break missingId;
      }

      id = R.id.credit_info_cardview;
      ConstraintLayout creditInfoCardview = ViewBindings.findChildViewById(rootView, id);
      if (creditInfoCardview == null) {
        break missingId;
      }

      // The root fills installmentRootLayout, so it needs no lookup or null check; this cast runs
      // before the later lookups, so a wrong root type fails here even if later IDs are missing.
      ConstraintLayout installmentRootLayout = (ConstraintLayout) rootView;

      id = R.id.months_seekbar;
      AppCompatSeekBar monthsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (monthsSeekbar == null) {
        break missingId;
      }

      id = R.id.months_seekbar_container;
      ConstraintLayout monthsSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthsSeekbarContainer == null) {
        break missingId;
      }

      id = R.id.months_seekbar_count;
      // A second AppCompatSeekBar is required under its own ID; its presence is checked just like
      // the first.
      AppCompatSeekBar monthsSeekbarCount = ViewBindings.findChildViewById(rootView, id);
      if (monthsSeekbarCount == null) {
        break missingId;
      }

      id = R.id.payment_intallments_months_desc_hint;
      AppCompatTextView paymentIntallmentsMonthsDescHint = ViewBindings.findChildViewById(rootView, id);
      if (paymentIntallmentsMonthsDescHint == null) {
        break missingId;
      }

      id = R.id.payment_intallments_question_hint;
      AppCompatTextView paymentIntallmentsQuestionHint = ViewBindings.findChildViewById(rootView, id);
      if (paymentIntallmentsQuestionHint == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.range_layout;
      LinearLayout rangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeLayout == null) {
        break missingId;
      }

      id = R.id.service_info_cardview;
      ConstraintLayout serviceInfoCardview = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfoCardview == null) {
        break missingId;
      }

      id = R.id.service_info_title_tv;
      AppCompatTextView serviceInfoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfoTitleTv == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which keeps the constructor's
      // @NonNull contract.
      return new InstallmentInfoContainerBinding((ConstraintLayout) rootView, cardHint, cardIdTv,
          cardTypeTv, changeCartHint, creditInfoCardview, installmentRootLayout, monthsSeekbar,
          monthsSeekbarContainer, monthsSeekbarCount, paymentIntallmentsMonthsDescHint,
          paymentIntallmentsQuestionHint, progressContainer, rangeLayout, serviceInfoCardview,
          serviceInfoTitleTv);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required ID fails here at bind time, rather than later when a field
    // would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
