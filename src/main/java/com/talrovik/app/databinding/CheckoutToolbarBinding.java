/*
 * Holds references to the checkout toolbar layout, whose ConstraintLayout root contains a Toolbar,
 * title and version text, three step images, two separators, four flow containers and five
 * Guideline views. Both inflate overloads end in bind, which looks up seventeen descendants by ID
 * and takes the root itself as toolbarLayout. Only after every lookup succeeds does bind call the
 * private constructor, so each public field is non-null and stays fixed for the life of the
 * binding. A missing view or a view of the wrong class stops binding with an exception instead.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * A ViewBinding for the checkout_toolbar.xml layout file.
 * Provide direct references to each of the views within that layout.
 */
public final class CheckoutToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout buyCheckoutFlowContainer;

    @NonNull
    public final ConstraintLayout flowContainer;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final LinearLayout loginCheckoutFlowContainer;

    @NonNull
    public final AppCompatImageView loginStep;

    @NonNull
    public final AppCompatImageView paymentStep;

    /**
     * Declared as plain View, so any view class under this ID is accepted, but only View methods
     * such as setVisibility are available without a cast.
     */
    @NonNull
    public final View separatorView1;

    @NonNull
    public final View separatorView2;

    /**
     * Declared as LinearLayoutCompat, while the buy and login containers are plain LinearLayout;
     * each declared type must match the class used in the layout, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat shippingCheckoutFlowContainer;

    @NonNull
    public final AppCompatImageView shippingStep;

    /**
     * Guideline views only act as ConstraintLayout anchors and draw nothing; through these
     * references code can move them, for example with setGuidelinePercent.
     */
    @NonNull
    public final Guideline startGuideline1;

    @NonNull
    public final Guideline startGuideline2;

    @NonNull
    public final Guideline startGuidelineEnd;

    @NonNull
    public final Guideline startGuidelineStart;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Same object as rootView: bind passes the root for both parameters instead of looking this
     * one up.
     */
    @NonNull
    public final ConstraintLayout toolbarLayout;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * A plain TextView, unlike tvTitle; the layout may use TextView or any subclass under
     * tv_version.
     */
    @NonNull
    public final TextView tvVersion;

    /**
     * Private and reached only from bind, which has checked each argument. The parameter order
     * must follow the call in bind, because several neighbouring parameters share a type, such as
     * the three AppCompatImageView steps and the four Guideline views.
     */
    private CheckoutToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout buyCheckoutFlowContainer,
            @NonNull ConstraintLayout flowContainer, @NonNull Guideline guidelineStart,
            @NonNull LinearLayout loginCheckoutFlowContainer, @NonNull AppCompatImageView loginStep,
            @NonNull AppCompatImageView paymentStep, @NonNull View separatorView1,
            @NonNull View separatorView2, @NonNull LinearLayoutCompat shippingCheckoutFlowContainer,
            @NonNull AppCompatImageView shippingStep, @NonNull Guideline startGuideline1,
            @NonNull Guideline startGuideline2, @NonNull Guideline startGuidelineEnd,
            @NonNull Guideline startGuidelineStart, @NonNull Toolbar toolbar,
            @NonNull ConstraintLayout toolbarLayout, @NonNull AppCompatTextView tvTitle,
            @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.buyCheckoutFlowContainer = buyCheckoutFlowContainer;
        this.flowContainer = flowContainer;
        this.guidelineStart = guidelineStart;
        this.loginCheckoutFlowContainer = loginCheckoutFlowContainer;
        this.loginStep = loginStep;
        this.paymentStep = paymentStep;
        this.separatorView1 = separatorView1;
        this.separatorView2 = separatorView2;
        this.shippingCheckoutFlowContainer = shippingCheckoutFlowContainer;
        this.shippingStep = shippingStep;
        this.startGuideline1 = startGuideline1;
        this.startGuideline2 = startGuideline2;
        this.startGuidelineEnd = startGuidelineEnd;
        this.startGuidelineStart = startGuidelineStart;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the returned root is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the inflated root, because attaching here would make
        // LayoutInflater return the parent instead. A true attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.checkout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutToolbarBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first failure, so when several views
            // are missing only the earliest one in this sequence is reported.
            id = R.id.buy_checkout_flow_container;
            LinearLayout buyCheckoutFlowContainer = ViewBindings.findChildViewById(rootView, id);
            if (buyCheckoutFlowContainer == null) {
                break missingId;
            }

            id = R.id.flow_container;
            ConstraintLayout flowContainer = ViewBindings.findChildViewById(rootView, id);
            if (flowContainer == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.login_checkout_flow_container;
            LinearLayout loginCheckoutFlowContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginCheckoutFlowContainer == null) {
                break missingId;
            }

            id = R.id.login_step;
            AppCompatImageView loginStep = ViewBindings.findChildViewById(rootView, id);
            if (loginStep == null) {
                break missingId;
            }

            id = R.id.payment_step;
            AppCompatImageView paymentStep = ViewBindings.findChildViewById(rootView, id);
            if (paymentStep == null) {
                break missingId;
            }

            id = R.id.separator_view1;
            // Because the variable is typed View, the generic lookup cannot fail on type here;
            // only a missing ID stops it.
            View separatorView1 = ViewBindings.findChildViewById(rootView, id);
            if (separatorView1 == null) {
                break missingId;
            }

            id = R.id.separator_view2;
            View separatorView2 = ViewBindings.findChildViewById(rootView, id);
            if (separatorView2 == null) {
                break missingId;
            }

            id = R.id.shipping_checkout_flow_container;
            LinearLayoutCompat shippingCheckoutFlowContainer = ViewBindings.findChildViewById(rootView, id);
            if (shippingCheckoutFlowContainer == null) {
                break missingId;
            }

            id = R.id.shipping_step;
            AppCompatImageView shippingStep = ViewBindings.findChildViewById(rootView, id);
            if (shippingStep == null) {
                break missingId;
            }

            // These IDs mix naming styles, such as startGuideline1 and start_guideline_end, and
            // each R.id constant must match the layout's android:id exactly.
            id = R.id.startGuideline1;
            Guideline startGuideline1 = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline1 == null) {
                break missingId;
            }

            id = R.id.startGuideline2;
            Guideline startGuideline2 = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline2 == null) {
                break missingId;
            }

            id = R.id.start_guideline_end;
            Guideline startGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (startGuidelineEnd == null) {
                break missingId;
            }

            id = R.id.start_guideline_start;
            Guideline startGuidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (startGuidelineStart == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast rather than searched for, because findChildViewById looks only
            // below rootView and never returns rootView itself. No id is assigned at this step, so
            // it cannot cause the missing-view message, only a ClassCastException if the root is
            // not a ConstraintLayout.
            ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The root appears twice in this call, as rootView and as toolbarLayout, so the two
            // fields always refer to the same object.
            return new CheckoutToolbarBinding((ConstraintLayout) rootView, buyCheckoutFlowContainer,
                    flowContainer, guidelineStart, loginCheckoutFlowContainer, loginStep,
                    paymentStep, separatorView1, separatorView2, shippingCheckoutFlowContainer,
                    shippingStep, startGuideline1, startGuideline2, startGuidelineEnd,
                    startGuidelineStart, toolbar, toolbarLayout, tvTitle, tvVersion);
        }
        // id holds the last ID assigned before the break. For example, if tv_title is absent,
        // every lookup up to toolbar succeeded and the message ends in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
