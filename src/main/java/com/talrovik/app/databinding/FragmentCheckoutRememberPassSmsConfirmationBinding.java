/*
 * Binds the views of the checkout SMS verification layout to typed fields held by one immutable
 * object. The inflate overloads build the layout and then call bind. bind finds thirteen children
 * by id, in a fixed order, under a ConstraintLayout root, and takes the root itself as a
 * fourteenth field. If any required child is missing, no binding is created and a
 * NullPointerException names the first id that was not found. Because the root fills both rootView
 * and verificationCodeContainer, those two always refer to the same view.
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

public final class FragmentCheckoutRememberPassSmsConfirmationBinding implements ViewBinding {
  /**
   * The same object as verificationCodeContainer; it is returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a text view rather than a button, so the widget in the layout must be an
   * AppCompatTextView or a subclass of it.
   */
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

  /**
   * The only editable field in this binding; all the other text widgets are AppCompatTextView.
   */
  @NonNull
  public final AppCompatEditText editOtp;

  @NonNull
  public final AppCompatTextView resendAttemptTv;

  @NonNull
  public final AppCompatTextView resendTimerTv;

  @NonNull
  public final AppCompatTextView resendTv;

  /**
   * A ConstraintLayout nested inside the root, found by lookup like the other children.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvVerifyTitle;

  /**
   * This is the root layout itself, filled in bind by casting rootView, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout verificationCodeContainer;

  /**
   * A Guideline holds a layout position and draws nothing, but it is still required and a missing
   * one fails binding.
   */
  @NonNull
  public final Guideline verifyPhoneBottom;

  private FragmentCheckoutRememberPassSmsConfirmationBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Passes no parent, so the caller is responsible for attaching the returned root.
   */
  @NonNull
  public static FragmentCheckoutRememberPassSmsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutRememberPassSmsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root is returned rather than the parent; parent only
    // supplies layout params here. When attachToParent is true, parent must be non-null because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_checkout_remember_pass_sms_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutRememberPassSmsConfirmationBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // The lookups run in field order, and id is set before each one, so id holds the first missing
    // view when the block breaks. For example, if edit_otp is absent, the six views before it are
    // found, the resend views and later ones are never checked, and the message names edit_otp.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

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

      // findChildViewById does not match the root itself, so the root's id is taken by a cast.
      ConstraintLayout verificationCodeContainer = (ConstraintLayout) rootView;

      id = R.id.verify_phone_bottom;
      Guideline verifyPhoneBottom = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneBottom == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as verificationCodeContainer.
      return new FragmentCheckoutRememberPassSmsConfirmationBinding((ConstraintLayout) rootView,
          btnCancel, btnContinue, callUsTv, changePhoneNumberTv, confirmOrderDesc, confirmPhoneNumber,
          editOtp, resendAttemptTv, resendTimerTv, resendTv, titleLayout, tvVerifyTitle,
          verificationCodeContainer, verifyPhoneBottom);
    }
    // Reached only through a break; the numeric id is turned into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
