/*
 * Binds the QI card payment layout: a web view, an error panel with two text lines and a retry
 * button, and an included progress layout wrapped in its own binding. inflate creates the view
 * tree and optionally attaches it. bind resolves every id in a fixed order and either returns the
 * complete set or throws an exception naming the first id it could not find.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentQiCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat errorScreenLayout;

    @NonNull
    public final AppCompatTextView firstLineTv;

    /**
     * A nested binding for the included progress layout; its children are reached through it, not
     * through this class.
     */
    @NonNull
    public final ProgressLayoutV2Binding progressContainer;

    @NonNull
    public final AppCompatButton remakePaymentBtn;

    @NonNull
    public final AppCompatTextView secondLineTv;

    /**
     * A platform WebView, not an AppCompat widget; the binding only holds the reference, and any
     * page loading or settings are applied by its user.
     */
    @NonNull
    public final WebView webView;

    private FragmentQiCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat errorScreenLayout, @NonNull AppCompatTextView firstLineTv,
            @NonNull ProgressLayoutV2Binding progressContainer,
            @NonNull AppCompatButton remakePaymentBtn, @NonNull AppCompatTextView secondLineTv,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.errorScreenLayout = errorScreenLayout;
        this.firstLineTv = firstLineTv;
        this.progressContainer = progressContainer;
        this.remakePaymentBtn = remakePaymentBtn;
        this.secondLineTv = secondLineTv;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQiCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQiCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is deferred so the returned view is the layout root and the parent only
        // supplies layout params; addView below needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_qi_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQiCardBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the error below names the missing one.
        int id;
        // A missing view breaks to the throw below with id still set to it. For example, if
        // progress_container is absent, the web view is never looked up.
        missingId: {
            id = R.id.error_screen_layout;
            LinearLayoutCompat errorScreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorScreenLayout == null) {
                break missingId;
            }

            id = R.id.first_line_tv;
            AppCompatTextView firstLineTv = ViewBindings.findChildViewById(rootView, id);
            if (firstLineTv == null) {
                break missingId;
            }

            id = R.id.progress_container;
            View progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }
            // Can throw on its own for ids missing inside the included layout, ahead of the checks
            // below.
            ProgressLayoutV2Binding binding_progressContainer = ProgressLayoutV2Binding.bind(progressContainer);

            id = R.id.remake_payment_btn;
            AppCompatButton remakePaymentBtn = ViewBindings.findChildViewById(rootView, id);
            if (remakePaymentBtn == null) {
                break missingId;
            }

            id = R.id.second_line_tv;
            AppCompatTextView secondLineTv = ViewBindings.findChildViewById(rootView, id);
            if (secondLineTv == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Needs the layout root to be a ConstraintLayout, or the cast fails.
            return new FragmentQiCardBinding((ConstraintLayout) rootView, errorScreenLayout, firstLineTv,
                    binding_progressContainer, remakePaymentBtn, secondLineTv, webView);
        }
        // The resource name makes the NullPointerException message identify the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
