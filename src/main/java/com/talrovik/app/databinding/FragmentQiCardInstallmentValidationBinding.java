/*
 * Gives typed access to the installment confirmation layout, which holds a one-time-code input,
 * resend text, a timer and an attempt counter, the order and phone texts, and close and continue
 * controls. inflate builds the tree from the layout resource and hands its root to bind. bind
 * finds all ten child views by id in the order listed and returns them together with the
 * ConstraintLayout root. The first lookup that fails stops the process and raises an exception
 * with that view's resource name, so a caller never gets a partly filled object.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentQiCardInstallmentValidationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnClose;

    /**
     * Typed as a text view even though it acts as the continue control. Only the reference is
     * provided here, so click behaviour comes from whatever listener the user of the binding sets.
     */
    @NonNull
    public final AppCompatTextView btnContinue;

    @NonNull
    public final AppCompatTextView callUsTv;

    @NonNull
    public final AppCompatTextView confirmOrderDesc;

    @NonNull
    public final AppCompatTextView confirmOrderTitle;

    @NonNull
    public final AppCompatTextView confirmPhoneNumber;

    /**
     * The only editable view in this layout; everything else is text or image display.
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
     * Only reachable from bind, which passes arguments solely after confirming each one is
     * non-null.
     */
    private FragmentQiCardInstallmentValidationBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView btnContinue,
            @NonNull AppCompatTextView callUsTv, @NonNull AppCompatTextView confirmOrderDesc,
            @NonNull AppCompatTextView confirmOrderTitle,
            @NonNull AppCompatTextView confirmPhoneNumber, @NonNull AppCompatEditText editOtp,
            @NonNull AppCompatTextView resendAttemptTv, @NonNull AppCompatTextView resendTimerTv,
            @NonNull AppCompatTextView resendTv) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.callUsTv = callUsTv;
        this.confirmOrderDesc = confirmOrderDesc;
        this.confirmOrderTitle = confirmOrderTitle;
        this.confirmPhoneNumber = confirmPhoneNumber;
        this.editOtp = editOtp;
        this.resendAttemptTv = resendAttemptTv;
        this.resendTimerTv = resendTimerTv;
        this.resendTv = resendTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root has no container-derived layout params and stays detached
     * until the caller adds it.
     */
    @NonNull
    public static FragmentQiCardInstallmentValidationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQiCardInstallmentValidationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the root from the parent
        // yet return the layout root, which bind needs. Attaching happens afterward, and it
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_qi_card_installment_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQiCardInstallmentValidationBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the error below names the missing one.
        int id;
        // The block exits early through break on the first null lookup, leaving id set to that
        // view. For example, if edit_otp is absent, the three resend views are never searched and
        // the error names edit_otp.
        missingId: {
            id = R.id.btn_close;
            AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_continue;
            AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.call_us_tv;
            AppCompatTextView callUsTv = ViewBindings.findChildViewById(rootView, id);
            if (callUsTv == null) {
                break missingId;
            }

            id = R.id.confirm_order_desc;
            AppCompatTextView confirmOrderDesc = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderDesc == null) {
                break missingId;
            }

            id = R.id.confirm_order_title;
            AppCompatTextView confirmOrderTitle = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderTitle == null) {
                break missingId;
            }

            id = R.id.confirm_phone_number;
            AppCompatTextView confirmPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (confirmPhoneNumber == null) {
                break missingId;
            }

            id = R.id.edit_otp;
            // If a view with this id exists but is not an AppCompatEditText, the assignment throws
            // ClassCastException instead of reaching the null check.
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

            // The layout's root element must be a ConstraintLayout for this cast to succeed.
            return new FragmentQiCardInstallmentValidationBinding((ConstraintLayout) rootView,
                    btnClose, btnContinue, callUsTv, confirmOrderDesc, confirmOrderTitle,
                    confirmPhoneNumber, editOtp, resendAttemptTv, resendTimerTv, resendTv);
        }
        // getResourceName converts the saved id into a readable name for the exception message, so
        // a broken layout reports exactly which required view it lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
