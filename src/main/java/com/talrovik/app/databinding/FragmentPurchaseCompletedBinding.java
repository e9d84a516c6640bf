/*
 * Connects the purchase-completed screen's layout resource to typed references for each of its
 * views. The two inflate methods build the view tree from the layout and can attach it to a
 * parent. They then pass the layout root to bind, which finds each required child by id in a fixed
 * order. bind either returns a fully populated object or throws an exception that names the first
 * id it could not find. The totals area is held as a nested binding of an included layout rather
 * than as a plain view.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentPurchaseCompletedBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot. It is typed as NestedScrollView so callers get
     * the scroll container without casting.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatImageView addressLogo;

    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final AppCompatTextView completeDesc;

    @NonNull
    public final AppCompatTextView completeTitle;

    @NonNull
    public final AppCompatImageView completedImage;

    @NonNull
    public final AppCompatTextView installmentAmountTv;

    @NonNull
    public final AppCompatTextView installmentPeriodTv;

    @NonNull
    public final ConstraintLayout orderBodyLayout;

    @NonNull
    public final AppCompatTextView orderSummeryTv;

    @NonNull
    public final ConstraintLayout paymentInfoLayout;

    @NonNull
    public final ConstraintLayout titleLayout;

    /**
     * Holds a nested binding instead of a View, so the included layout's own children are reached
     * through this object, and its root through totalsContainer.getRoot().
     */
    @NonNull
    public final CartPaymentTotalInfosLayoutBinding totalsContainer;

    @NonNull
    public final AppCompatTextView tvAddressCityCountryValue;

    @NonNull
    public final ConstraintLayout tvAddressLayout;

    @NonNull
    public final AppCompatTextView tvAddressNames;

    @NonNull
    public final AppCompatTextView tvAddressStreetValue;

    @NonNull
    public final AppCompatTextView tvPmValue;

    @NonNull
    public final AppCompatTextView tvRefValue;

    /**
     * Private, so bind is the only way to build an instance. bind calls this only after every
     * lookup has returned non-null, which is what keeps all the NonNull fields true.
     */
    private FragmentPurchaseCompletedBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatImageView addressLogo, @NonNull AppCompatImageView btnClose,
            @NonNull AppCompatTextView completeDesc, @NonNull AppCompatTextView completeTitle,
            @NonNull AppCompatImageView completedImage, @NonNull AppCompatTextView installmentAmountTv,
            @NonNull AppCompatTextView installmentPeriodTv, @NonNull ConstraintLayout orderBodyLayout,
            @NonNull AppCompatTextView orderSummeryTv, @NonNull ConstraintLayout paymentInfoLayout,
            @NonNull ConstraintLayout titleLayout, @NonNull CartPaymentTotalInfosLayoutBinding totalsContainer,
            @NonNull AppCompatTextView tvAddressCityCountryValue, @NonNull ConstraintLayout tvAddressLayout,
            @NonNull AppCompatTextView tvAddressNames, @NonNull AppCompatTextView tvAddressStreetValue,
            @NonNull AppCompatTextView tvPmValue, @NonNull AppCompatTextView tvRefValue) {
        this.rootView = rootView;
        this.addressLogo = addressLogo;
        this.btnClose = btnClose;
        this.completeDesc = completeDesc;
        this.completeTitle = completeTitle;
        this.completedImage = completedImage;
        this.installmentAmountTv = installmentAmountTv;
        this.installmentPeriodTv = installmentPeriodTv;
        this.orderBodyLayout = orderBodyLayout;
        this.orderSummeryTv = orderSummeryTv;
        this.paymentInfoLayout = paymentInfoLayout;
        this.titleLayout = titleLayout;
        this.totalsContainer = totalsContainer;
        this.tvAddressCityCountryValue = tvAddressCityCountryValue;
        this.tvAddressLayout = tvAddressLayout;
        this.tvAddressNames = tvAddressNames;
        this.tvAddressStreetValue = tvAddressStreetValue;
        this.tvPmValue = tvPmValue;
        this.tvRefValue = tvRefValue;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container, and the caller
     * must add the root to a view group itself.
     */
    @NonNull
    public static FragmentPurchaseCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseCompletedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so that the inflater can derive the root's
        // layout params from the parent while still returning the layout root. With attach set to
        // true, the parent would be returned and bind would search the wrong view.
        View root = inflater.inflate(R.layout.fragment_purchase_completed, parent, false);
        if (attachToParent) {
            // Calling this with attachToParent set to true requires a non-null parent, because
            // addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseCompletedBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the error below names the missing one.
        int id;
        // Each failed lookup breaks out of this labeled block to the error code after it, so
        // reaching the return statement means every view was found. Because the lookups run in
        // this order, only the first missing view is reported. For example, if both btn_close and
        // tv_ref_value are absent, id is still R.id.btn_close when the break happens.
        missingId: {
            id = R.id.address_logo;
            // findChildViewById searches the views under rootView, not rootView itself. The result
            // is cast to the declared type, so a view with this id but of another class throws
            // ClassCastException instead of taking the break.
            AppCompatImageView addressLogo = ViewBindings.findChildViewById(rootView, id);
            if (addressLogo == null) {
                break missingId;
            }

            id = R.id.btn_close;
            AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.complete_desc;
            AppCompatTextView completeDesc = ViewBindings.findChildViewById(rootView, id);
            if (completeDesc == null) {
                break missingId;
            }

            id = R.id.complete_title;
            AppCompatTextView completeTitle = ViewBindings.findChildViewById(rootView, id);
            if (completeTitle == null) {
                break missingId;
            }

            id = R.id.completed_image;
            AppCompatImageView completedImage = ViewBindings.findChildViewById(rootView, id);
            if (completedImage == null) {
                break missingId;
            }

            id = R.id.installment_amount_tv;
            AppCompatTextView installmentAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (installmentAmountTv == null) {
                break missingId;
            }

            id = R.id.installment_period_tv;
            AppCompatTextView installmentPeriodTv = ViewBindings.findChildViewById(rootView, id);
            if (installmentPeriodTv == null) {
                break missingId;
            }

            id = R.id.order_body_layout;
            ConstraintLayout orderBodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (orderBodyLayout == null) {
                break missingId;
            }

            id = R.id.order_summery_tv;
            AppCompatTextView orderSummeryTv = ViewBindings.findChildViewById(rootView, id);
            if (orderSummeryTv == null) {
                break missingId;
            }

            id = R.id.payment_info_layout;
            ConstraintLayout paymentInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentInfoLayout == null) {
                break missingId;
            }

            id = R.id.title_layout;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.totals_container;
            // Kept as a plain View because the included layout's root is handed to its own binding
            // class, not stored directly.
            View totalsContainer = ViewBindings.findChildViewById(rootView, id);
            if (totalsContainer == null) {
                break missingId;
            }
            // The nested bind runs its own lookups and can throw for a view missing inside the
            // included layout, before any of the remaining ids below are checked.
            CartPaymentTotalInfosLayoutBinding binding_totalsContainer = CartPaymentTotalInfosLayoutBinding.bind(totalsContainer);

            id = R.id.tv_address_city_country_value;
            AppCompatTextView tvAddressCityCountryValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressCityCountryValue == null) {
                break missingId;
            }

            id = R.id.tv_address_layout;
            ConstraintLayout tvAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressLayout == null) {
                break missingId;
            }

            id = R.id.tv_address_names;
            AppCompatTextView tvAddressNames = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressNames == null) {
                break missingId;
            }

            id = R.id.tv_address_street_value;
            AppCompatTextView tvAddressStreetValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressStreetValue == null) {
                break missingId;
            }

            id = R.id.tv_pm_value;
            AppCompatTextView tvPmValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPmValue == null) {
                break missingId;
            }

            id = R.id.tv_ref_value;
            AppCompatTextView tvRefValue = ViewBindings.findChildViewById(rootView, id);
            if (tvRefValue == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a NestedScrollView; any other root
            // type throws ClassCastException at this point.
            return new FragmentPurchaseCompletedBinding((NestedScrollView) rootView, addressLogo,
                    btnClose, completeDesc, completeTitle, completedImage, installmentAmountTv,
                    installmentPeriodTv, orderBodyLayout, orderSummeryTv, paymentInfoLayout,
                    titleLayout, binding_totalsContainer, tvAddressCityCountryValue, tvAddressLayout,
                    tvAddressNames, tvAddressStreetValue, tvPmValue, tvRefValue);
        }
        // Turns the numeric id left by the failed lookup into its resource name, so the message
        // names the view instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
