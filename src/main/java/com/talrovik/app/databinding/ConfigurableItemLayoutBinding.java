/*
 * Binds the configurable item layout: a ConstraintLayout root holding a CircularProgressButton,
 * ten AppCompatTextView fields, a warranty image, a separator and three containers. Both inflate
 * overloads pass the inflated root to bind, which resolves sixteen descendants in a fixed sequence
 * and then hands them, with the cast root, to the private constructor. A binding therefore exists
 * only when every reference is non-null. The first unresolved ID ends binding with a
 * NullPointerException naming that resource.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.talrovik.app.R;

/**
 * A ViewBinding for the configurable_item_layout.xml layout file.
 * Provide direct references to each of the views within that layout.
 */
public final class ConfigurableItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under btn_add_to_cart only if the layout declares CircularProgressButton or a subclass
     * there; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CircularProgressButton btnAddToCart;

    /**
     * Found below the root by findChildViewById, so this is a different ConstraintLayout from the
     * one getRoot returns.
     */
    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final AppCompatImageView imgWarranty;

    @NonNull
    public final LinearLayout shippingContainer;

    @NonNull
    public final AppCompatTextView tvDeliverySubtitle;

    @NonNull
    public final AppCompatTextView tvDeliveryTitle;

    @NonNull
    public final AppCompatTextView tvOffer;

    @NonNull
    public final AppCompatTextView tvOldPrice;

    @NonNull
    public final AppCompatTextView tvRealPrice;

    @NonNull
    public final AppCompatTextView tvReturnPolicyValue;

    @NonNull
    public final AppCompatTextView tvShipping;

    @NonNull
    public final AppCompatTextView tvSoldBy;

    @NonNull
    public final AppCompatTextView tvWarrantyProviderValue;

    @NonNull
    public final AppCompatTextView tvWarrantyValue;

    /**
     * Typed as plain View, so the layout may use any view class under view_separator.
     */
    @NonNull
    public final View viewSeparator;

    @NonNull
    public final ConstraintLayout warrantyContainer;

    /**
     * Ten of these parameters share the AppCompatTextView type, so swapping two arguments in the
     * call in bind would still compile and would bind the wrong views; keep both lists in the same
     * order.
     */
    private ConfigurableItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircularProgressButton btnAddToCart, @NonNull ConstraintLayout detailsLayout,
            @NonNull AppCompatImageView imgWarranty, @NonNull
            LinearLayout shippingContainer,
            @NonNull AppCompatTextView tvDeliverySubtitle,
            @NonNull AppCompatTextView tvDeliveryTitle,
            @NonNull AppCompatTextView tvOffer,
            @NonNull AppCompatTextView tvOldPrice,
            @NonNull AppCompatTextView tvRealPrice,
            @NonNull AppCompatTextView tvReturnPolicyValue,
            @NonNull AppCompatTextView tvShipping,
            @NonNull AppCompatTextView tvSoldBy,
            @NonNull AppCompatTextView tvWarrantyProviderValue,
            @NonNull AppCompatTextView tvWarrantyValue, @NonNull View viewSeparator,
            @NonNull ConstraintLayout warrantyContainer) {
        this.rootView = rootView;
        this.btnAddToCart = btnAddToCart;
        this.detailsLayout = detailsLayout;
        this.imgWarranty = imgWarranty;
        this.shippingContainer = shippingContainer;
        this.tvDeliverySubtitle = tvDeliverySubtitle;
        this.tvDeliveryTitle = tvDeliveryTitle;
        this.tvOffer = tvOffer;
        this.tvOldPrice = tvOldPrice;
        this.tvRealPrice = tvRealPrice;
        this.tvReturnPolicyValue = tvReturnPolicyValue;
        this.tvShipping = tvShipping;
        this.tvSoldBy = tvSoldBy;
        this.tvWarrantyProviderValue = tvWarrantyProviderValue;
        this.tvWarrantyValue = tvWarrantyValue;
        this.viewSeparator = viewSeparator;
        this.warrantyContainer = warrantyContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigurableItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the returned root has no parent and gets no
        // layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfigurableItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately because inflating with attach set would return the parent,
        // not the root that bind expects. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.configurable_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfigurableItemLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.btn_add_to_cart;
            // The generic lookup takes its type from this variable; a view of another class under
            // this ID throws ClassCastException here rather than later.
            CircularProgressButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
            if (btnAddToCart == null) {
                break missingId;
            }

            id = R.id.details_layout;
            ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = R.id.img_warranty;
            AppCompatImageView imgWarranty = ViewBindings.findChildViewById(rootView, id);
            if (imgWarranty == null) {
                break missingId;
            }

            id = R.id.shipping_container;
            LinearLayout shippingContainer = ViewBindings.findChildViewById(rootView, id);
            if (shippingContainer == null) {
                break missingId;
            }

            // tv_delivery_subtitle is checked before tv_delivery_title, so when both are missing
            // the subtitle is the one reported.
            id = R.id.tv_delivery_subtitle;
            AppCompatTextView tvDeliverySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliverySubtitle == null) {
                break missingId;
            }

            id = R.id.tv_delivery_title;
            AppCompatTextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryTitle == null) {
                break missingId;
            }

            id = R.id.tv_offer;
            AppCompatTextView tvOffer = ViewBindings.findChildViewById(rootView, id);
            if (tvOffer == null) {
                break missingId;
            }

            id = R.id.tv_old_price;
            AppCompatTextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOldPrice == null) {
                break missingId;
            }

            id = R.id.tv_real_price;
            AppCompatTextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvRealPrice == null) {
                break missingId;
            }

            id = R.id.tv_return_policy_value;
            AppCompatTextView tvReturnPolicyValue = ViewBindings.findChildViewById(rootView, id);
            if (tvReturnPolicyValue == null) {
                break missingId;
            }

            id = R.id.tv_shipping;
            AppCompatTextView tvShipping = ViewBindings.findChildViewById(rootView, id);
            if (tvShipping == null) {
                break missingId;
            }

            id = R.id.tv_sold_by;
            AppCompatTextView tvSoldBy = ViewBindings.findChildViewById(rootView, id);
            if (tvSoldBy == null) {
                break missingId;
            }

            id = R.id.tv_warranty_provider_value;
            AppCompatTextView tvWarrantyProviderValue = ViewBindings.findChildViewById(rootView, id);
            if (tvWarrantyProviderValue == null) {
                break missingId;
            }

            id = R.id.tv_warranty_value;
            AppCompatTextView tvWarrantyValue = ViewBindings.findChildViewById(rootView, id);
            if (tvWarrantyValue == null) {
                break missingId;
            }

            // Because the variable is typed View, this lookup can fail only on a missing ID, never
            // on type.
            id = R.id.view_separator;
            View viewSeparator = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparator == null) {
                break missingId;
            }

            id = R.id.warranty_container;
            ConstraintLayout warrantyContainer = ViewBindings.findChildViewById(rootView, id);
            if (warrantyContainer == null) {
                break missingId;
            }

            // Arguments are positional, so their order must mirror the constructor's parameter
            // list exactly. The cast requires the root to be a ConstraintLayout.
            return new ConfigurableItemLayoutBinding((ConstraintLayout) rootView, btnAddToCart,
                    detailsLayout, imgWarranty, shippingContainer, tvDeliverySubtitle,
                    tvDeliveryTitle, tvOffer, tvOldPrice, tvRealPrice, tvReturnPolicyValue,
                    tvShipping, tvSoldBy, tvWarrantyProviderValue, tvWarrantyValue, viewSeparator,
                    warrantyContainer);
        }
        // Reached only through a break. For example, if only warranty_container is missing,
        // fifteen lookups succeed, id ends as R.id.warranty_container and the message ends in
        // id/warranty_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
