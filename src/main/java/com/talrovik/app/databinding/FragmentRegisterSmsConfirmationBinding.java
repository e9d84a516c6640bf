/*
 * Gives typed access to the views of the fragment_register_sms_confirmation layout: an editable
 * text field, a button, several text views, a nested title layout, a guideline and the root
 * container. Either inflate overload builds the layout and hands its root to bind. bind searches
 * for thirteen ids in a fixed order and either constructs the binding or throws naming the first
 * missing one. The verification code container is not searched for but taken from the root itself,
 * so two fields refer to one view.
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
 * All fields are final and set once by the private constructor; bind only constructs an instance
 * after every lookup returned a view.
 */
public final class FragmentRegisterSmsConfirmationBinding implements ViewBinding {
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
   * Holds the same object as rootView and getRoot, so a change made through either reference
   * affects the whole inflated tree.
   */
  @NonNull
  public final ConstraintLayout verificationCodeContainer;

  @NonNull
  public final Guideline verifyPhoneBottom;

  /**
   * Private so instances come only from bind; the arguments are stored without null checks of
   * their own.
   */
  private FragmentRegisterSmsConfirmationBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentRegisterSmsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterSmsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. The parent only supplies layout params, and attaching
    // afterwards keeps root as the layout's own root rather than the parent an attaching inflate
    // returns.
    View root = inflater.inflate(R.layout.fragment_register_sms_confirmation, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterSmsConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried; only
    // when all thirteen succeed does control reach the return inside.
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

      // Taken from the root rather than looked up, because findChildViewById searches only the
      // root's descendants and cannot match the root's own id. This cast runs before
      // verify_phone_bottom is checked, so a root of another type throws ClassCastException even
      // if that guideline is missing.
      ConstraintLayout verificationCodeContainer = (ConstraintLayout) rootView;

      id = R.id.verify_phone_bottom;
      Guideline verifyPhoneBottom = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneBottom == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; the same root object is passed both as
      // rootView and as verificationCodeContainer.
      return new FragmentRegisterSmsConfirmationBinding((ConstraintLayout) rootView, btnCancel,
          btnContinue, callUsTv, changePhoneNumberTv, confirmOrderDesc, confirmPhoneNumber, editOtp,
          resendAttemptTv, resendTimerTv, resendTv, titleLayout, tvVerifyTitle,
          verificationCodeContainer, verifyPhoneBottom);
    }
    // getResourceName turns the int id into a package:type/entry string, so if edit_otp were the
    // first absent view the message would end in id/edit_otp rather than show a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need not catch it; removing or renaming any of the thirteen ids in the
    // layout makes bind fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
