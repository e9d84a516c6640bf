/*
 * Holds typed references to the views of the address map dialog layout, so callers reach each view
 * without repeating id lookups. A caller either uses one of the inflate methods, which create the
 * layout and pass its root to bind, or hands an already inflated root straight to bind. bind finds
 * each required id beneath that root and wraps the included store list in its own binding. It then
 * returns a fully filled instance, or throws a NullPointerException naming the first id it could
 * not find. Every field is final and set once in the private constructor, so a built instance
 * never changes which views it points to.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;
import com.google.android.gms.maps.MapView;

/**
 * Instances come only from bind, because the constructor is private and both inflate methods end
 * by calling bind.
 */
public final class FragmentAddressMapLocationDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same object in mapFragmentContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView addressMapV2;

  @NonNull
  public final AppCompatTextView btnAdd;

  @NonNull
  public final AppCompatTextView btnClose;

  @NonNull
  public final CardView btnLocation;

  @NonNull
  public final AutoCompleteTextView etSearchAddress;

  @NonNull
  public final AppCompatEditText etSearchStore;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final AppCompatImageView ivCurrentPosition;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final AppCompatImageView ivStore;

  @NonNull
  public final LinearLayout lyMarkerContent;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot refer to
   * one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mapFragmentContainer;

  @NonNull
  public final FrameLayout searchAddressLayout;

  @NonNull
  public final FrameLayout searchLocationLayout;

  @NonNull
  public final FrameLayout searchStoreLayout;

  /**
   * A nested binding for an included layout rather than a plain view; the views inside that
   * include are reached through its fields.
   */
  @NonNull
  public final StoreListLayoutBinding storesContainer;

  @NonNull
  public final RoundedCornerLayout titleLayout;

  @NonNull
  public final AppCompatTextView titleTv;

  @NonNull
  public final AppCompatTextView tvMarkerCountry;

  @NonNull
  public final AppCompatTextView tvMarkerStreetName;

  /**
   * Called only from bind, after every lookup has returned a view, so no argument arrives here as
   * null.
   */
  private FragmentAddressMapLocationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView addressMapV2, @NonNull AppCompatTextView btnAdd,
      @NonNull AppCompatTextView btnClose, @NonNull CardView btnLocation,
      @NonNull AutoCompleteTextView etSearchAddress, @NonNull AppCompatEditText etSearchStore,
      @NonNull Guideline glMiddle, @NonNull AppCompatImageView ivCurrentPosition,
      @NonNull AppCompatImageView ivLocation, @NonNull AppCompatImageView ivStore,
      @NonNull LinearLayout lyMarkerContent, @NonNull ConstraintLayout mapFragmentContainer,
      @NonNull FrameLayout searchAddressLayout, @NonNull FrameLayout searchLocationLayout,
      @NonNull FrameLayout searchStoreLayout, @NonNull StoreListLayoutBinding storesContainer,
      @NonNull RoundedCornerLayout titleLayout, @NonNull AppCompatTextView titleTv,
      @NonNull AppCompatTextView tvMarkerCountry, @NonNull AppCompatTextView tvMarkerStreetName) {
    this.rootView = rootView;
    this.addressMapV2 = addressMapV2;
    this.btnAdd = btnAdd;
    this.btnClose = btnClose;
    this.btnLocation = btnLocation;
    this.etSearchAddress = etSearchAddress;
    this.etSearchStore = etSearchStore;
    this.glMiddle = glMiddle;
    this.ivCurrentPosition = ivCurrentPosition;
    this.ivLocation = ivLocation;
    this.ivStore = ivStore;
    this.lyMarkerContent = lyMarkerContent;
    this.mapFragmentContainer = mapFragmentContainer;
    this.searchAddressLayout = searchAddressLayout;
    this.searchLocationLayout = searchLocationLayout;
    this.searchStoreLayout = searchStoreLayout;
    this.storesContainer = storesContainer;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
    this.tvMarkerCountry = tvMarkerCountry;
    this.tvMarkerStreetName = tvMarkerStreetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build layout params for the root.
   */
  @NonNull
  public static FragmentAddressMapLocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressMapLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // always off here and done by hand below, so the root is added to the parent at most once.
    View root = inflater.inflate(R.layout.fragment_address_map_location_dialog, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so if both btn_add and title_tv were
   * absent the message would name btn_add.
   */
  @NonNull
  public static FragmentAddressMapLocationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed check leaves this block through break, skipping the return and reaching the error
    // path below it.
    missingId: {
      id = R.id.address_map_v2;
      MapView addressMapV2 = ViewBindings.findChildViewById(rootView, id);
      if (addressMapV2 == null) {
        break missingId;
      }

      id = R.id.btn_add;
      AppCompatTextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_location;
      CardView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.et_search_address;
      AutoCompleteTextView etSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (etSearchAddress == null) {
        break missingId;
      }

      id = R.id.et_search_store;
      AppCompatEditText etSearchStore = ViewBindings.findChildViewById(rootView, id);
      if (etSearchStore == null) {
        break missingId;
      }

      id = R.id.gl_middle;
      Guideline glMiddle = ViewBindings.findChildViewById(rootView, id);
      if (glMiddle == null) {
        break missingId;
      }

      id = R.id.iv_current_position;
      AppCompatImageView ivCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentPosition == null) {
        break missingId;
      }

      id = R.id.iv_location;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_store;
      AppCompatImageView ivStore = ViewBindings.findChildViewById(rootView, id);
      if (ivStore == null) {
        break missingId;
      }

      id = R.id.ly_marker_content;
      LinearLayout lyMarkerContent = ViewBindings.findChildViewById(rootView, id);
      if (lyMarkerContent == null) {
        break missingId;
      }

      // The root serves as the map container; this cast needs no lookup and leaves id unchanged,
      // and a root that is not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout mapFragmentContainer = (ConstraintLayout) rootView;

      id = R.id.search_address_layout;
      FrameLayout searchAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressLayout == null) {
        break missingId;
      }

      id = R.id.search_location_layout;
      FrameLayout searchLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationLayout == null) {
        break missingId;
      }

      id = R.id.search_store_layout;
      FrameLayout searchStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchStoreLayout == null) {
        break missingId;
      }

      id = R.id.stores_container;
      // Found as a plain View because it is the root of an included layout, which is then handed
      // to that layout's own binding.
      View storesContainer = ViewBindings.findChildViewById(rootView, id);
      if (storesContainer == null) {
        break missingId;
      }
      // The include gets a binding object of its own, so its inner views are not fields of this
      // class.
      StoreListLayoutBinding binding_storesContainer = StoreListLayoutBinding.bind(storesContainer);

      id = R.id.title_layout;
      RoundedCornerLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_marker_country;
      AppCompatTextView tvMarkerCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerCountry == null) {
        break missingId;
      }

      id = R.id.tv_marker_street_name;
      AppCompatTextView tvMarkerStreetName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerStreetName == null) {
        break missingId;
      }

      // Reached only when all lookups above found their views.
      return new FragmentAddressMapLocationDialogBinding((ConstraintLayout) rootView, addressMapV2,
          btnAdd, btnClose, btnLocation, etSearchAddress, etSearchStore, glMiddle,
          ivCurrentPosition, ivLocation, ivStore, lyMarkerContent, mapFragmentContainer,
          searchAddressLayout, searchLocationLayout, searchStoreLayout, binding_storesContainer,
          titleLayout, titleTv, tvMarkerCountry, tvMarkerStreetName);
    }
    // Reached only through a break, so id holds the failed lookup. It becomes a full resource name
    // such as "com.talrovik.app:id/btn_add".
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name, so a missing view in the
    // layout fails binding at once instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
