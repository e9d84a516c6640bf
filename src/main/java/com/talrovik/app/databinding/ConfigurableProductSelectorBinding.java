/*
 * Binds the configurable product selector layout, a LinearLayoutCompat root with two
 * AppCompatTextView children found under configurable_title and tv_configurable_drop. The inflate
 * overloads create the view and pass it to bind, which finds both children and builds the holder
 * only when each is present; otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * A ViewBinding for the configurable_product_selector.xml layout file.
 * Provide direct references to each of the views within that layout.
 */
public final class ConfigurableProductSelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView configurableTitle;

    @NonNull
    public final AppCompatTextView tvConfigurableDrop;

    private ConfigurableProductSelectorBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView configurableTitle,
            @NonNull AppCompatTextView tvConfigurableDrop) {
        this.rootView = rootView;
        this.configurableTitle = configurableTitle;
        this.tvConfigurableDrop = tvConfigurableDrop;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigurableProductSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, leaving the returned root detached and without
        // parent-generated layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfigurableProductSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value for bind; attaching with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.configurable_product_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfigurableProductSelectorBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // A root that is not a ViewGroup has no children to search, so this first lookup then
            // fails and configurable_title is reported.
            id = R.id.configurable_title;
            AppCompatTextView configurableTitle = ViewBindings.findChildViewById(rootView, id);
            if (configurableTitle == null) {
                break missingId;
            }

            // Reached only after configurable_title was found, so a layout missing both views
            // reports configurable_title.
            id = R.id.tv_configurable_drop;
            AppCompatTextView tvConfigurableDrop = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigurableDrop == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayoutCompat; any other root throws
            // ClassCastException after both children were found.
            return new ConfigurableProductSelectorBinding((LinearLayoutCompat) rootView,
                    configurableTitle, tvConfigurableDrop);
        }
        // id still holds the ID that failed. For example, if only tv_configurable_drop is missing,
        // the message ends in id/tv_configurable_drop.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
