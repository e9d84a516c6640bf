/*
 * Gives typed access to a layout made of a search text field and a RecyclerView, so callers reach
 * both without id lookups. inflate creates the layout and passes its root to bind. bind finds both
 * ids and either returns an instance whose fields never change, or throws naming the missing id.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class FragmentAllbrandsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText editSearchForBrand;

  @NonNull
  public final RecyclerView rvBrandList;

  private FragmentAllbrandsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText editSearchForBrand, @NonNull RecyclerView rvBrandList) {
    this.rootView = rootView;
    this.editSearchForBrand = editSearchForBrand;
    this.rvBrandList = rvBrandList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllbrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllbrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent only supplies layout params, and the attach below is
    // the single place the root is added.
    View root = inflater.inflate(R.layout.fragment_allbrands, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllbrandsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // edit_search_for_brand is checked first, so if both views are missing the message names it.
    missingId: {
      id = R.id.edit_search_for_brand;
      AppCompatEditText editSearchForBrand = ViewBindings.findChildViewById(rootView, id);
      if (editSearchForBrand == null) {
        break missingId;
      }

      id = R.id.rv_brand_list;
      RecyclerView rvBrandList = ViewBindings.findChildViewById(rootView, id);
      if (rvBrandList == null) {
        break missingId;
      }

      // The root itself must be the LinearLayoutCompat; any other root type fails this cast.
      return new FragmentAllbrandsBinding((LinearLayoutCompat) rootView, editSearchForBrand,
          rvBrandList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
