/*
 * Collects typed references to the views of the fragment_remember_pass_sms_confirmation layout: an
 * editable text field, a button, several text views, a nested title layout, a guideline and the
 * root container. The inflate overloads build that layout and pass its root to bind. bind looks up
 * thirteen child ids one after another and either builds the binding or throws with the name of
 * the first id not found. One field, verificationCodeContainer, is the root view itself rather
 * than a searched child.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Nothing here changes after construction; every public field is final and non-null because bind
 * refuses to build the object while any required view is absent.
 */
public final class FragmentRememberPassSmsConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final AppCompatTextView callUsTv;

  @NonNull
  public final AppCompatTextView changePhoneNumberTv;

  @NonNull
  public final AppCompatTextView confirmOrderDesc;

  @NonNull
  public final AppCompatTextView confirmPhoneNumber;

  @NonNull
  public final AppCompatEditText editOtp;

  @NonNull
  public final AppCompatTextView resendAttemptTv;

  @NonNull
  public final AppCompatTextView resendTimerTv;

  @NonNull
  public final AppCompatTextView resendTv;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvVerifyTitle;

  /**
   * Refers to the same ConstraintLayout as rootView, so it is not a separate child view; both come
   * from the single root passed to bind.
   */
  @NonNull
  public final ConstraintLayout verificationCodeContainer;

  @NonNull
  public final Guideline verifyPhoneBottom;

  /**
   * Reached only from bind, which has already done every null check, so the arguments are stored
   * as given.
   */
  private FragmentRememberPassSmsConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatButton btnContinue,
      @NonNull AppCompatTextView callUsTv, @NonNull AppCompatTextView changePhoneNumberTv,
      @NonNull AppCompatTextView confirmOrderDesc, @NonNull AppCompatTextView confirmPhoneNumber,
      @NonNull AppCompatEditText editOtp, @NonNull AppCompatTextView resendAttemptTv,
      @NonNull AppCompatTextView resendTimerTv, @NonNull AppCompatTextView resendTv,
      @NonNull ConstraintLayout titleLayout, @NonNull AppCompatTextView tvVerifyTitle,
      @NonNull ConstraintLayout verificationCodeContainer, @NonNull Guideline verifyPhoneBottom) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.callUsTv = callUsTv;
    this.changePhoneNumberTv = changePhoneNumberTv;
    this.confirmOrderDesc = confirmOrderDesc;
    this.confirmPhoneNumber = confirmPhoneNumber;
    this.editOtp = editOtp;
    this.resendAttemptTv = resendAttemptTv;
    this.resendTimerTv = resendTimerTv;
    this.resendTv = resendTv;
    this.titleLayout = titleLayout;
    this.tvVerifyTitle = tvVerifyTitle;
    this.verificationCodeContainer = verificationCodeContainer;
    this.verifyPhoneBottom = verifyPhoneBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRememberPassSmsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRememberPassSmsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing the parent still yields matching layout params for
    // the root, and attaching later keeps root equal to the inflated layout instead of the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_remember_pass_sms_confirmation, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is invoked on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRememberPassSmsConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break from any null check leaves id at the last id tried, which is then reported; the
    // return inside runs only when all thirteen views were found.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Checks run strictly in this order. If btn_cancel is found but btn_continue is not, the
      // break leaves id equal to R.id.btn_continue and no later id is looked up.
      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.call_us_tv;
      AppCompatTextView callUsTv = ViewBindings.findChildViewById(rootView, id);
      if (callUsTv == null) {
        break missingId;
      }

      id = R.id.change_phone_number_tv;
      AppCompatTextView changePhoneNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneNumberTv == null) {
        break missingId;
      }

      id = R.id.confirm_order_desc;
      AppCompatTextView confirmOrderDesc = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderDesc == null) {
        break missingId;
      }

      id = R.id.confirm_phone_number;
      AppCompatTextView confirmPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (confirmPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edit_otp;
      AppCompatEditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.resend_attempt_tv;
      AppCompatTextView resendAttemptTv = ViewBindings.findChildViewById(rootView, id);
      if (resendAttemptTv == null) {
        break missingId;
      }

      id = R.id.resend_timer_tv;
      AppCompatTextView resendTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (resendTimerTv == null) {
        break missingId;
      }

      id = R.id.resend_tv;
      AppCompatTextView resendTv = ViewBindings.findChildViewById(rootView, id);
      if (resendTv == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_verify_title;
      AppCompatTextView tvVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyTitle == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById looks only below the root and would
      // never match its own id. The cast also comes before the verify_phone_bottom check, so a
      // non-ConstraintLayout root throws ClassCastException first.
      ConstraintLayout verificationCodeContainer = (ConstraintLayout) rootView;

      id = R.id.verify_phone_bottom;
      Guideline verifyPhoneBottom = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneBottom == null) {
        break missingId;
      }

      // Only reached with all thirteen views in hand; the root is passed twice, once as rootView
      // and once as verificationCodeContainer.
      return new FragmentRememberPassSmsConfirmationBinding((ConstraintLayout) rootView, btnCancel,
          btnContinue, callUsTv, changePhoneNumberTv, confirmOrderDesc, confirmPhoneNumber, editOtp,
          resendAttemptTv, resendTimerTv, resendTv, titleLayout, tvVerifyTitle,
          verificationCodeContainer, verifyPhoneBottom);
    }
    // id holds the first id whose lookup failed. getResourceName renders it as package:type/entry,
    // so a missing resend_tv, with all earlier views found, is reported by name ending in
    // id/resend_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this needs no catch at call sites; a layout edit that drops or renames any
    // of these ids makes bind fail here on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
