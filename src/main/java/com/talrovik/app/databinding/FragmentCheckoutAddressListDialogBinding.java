/*
 * Binds the views of the fragment_checkout_address_list_dialog layout to typed fields. inflate
 * inflates the layout and hands the root to bind, which looks up each required child by id in a
 * fixed order. If one is missing, bind throws a NullPointerException naming the first missing id.
 * Only when all are found does bind call the private constructor, which just stores the views. The
 * root must be a RoundedCornerLayout, and it doubles as accountRoundedContainer.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;

public final class FragmentCheckoutAddressListDialogBinding implements ViewBinding {
  @NonNull
  private final RoundedCornerLayout rootView;

  /**
   * Same object as rootView. bind casts the root into this field instead of finding it among the
   * root's children.
   */
  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  /**
   * Here btn_add_new_address is an AppCompatTextView, while btn_add_new_address_2 below is an
   * AppCompatButton. bind requires both ids, so the layout must keep both views, each with the
   * class declared here.
   */
  @NonNull
  public final AppCompatTextView btnAddNewAddress;

  @NonNull
  public final AppCompatButton btnAddNewAddress2;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton chooseAddressBtn;

  @NonNull
  public final AppCompatImageView emptyAddressImage;

  @NonNull
  public final LinearLayoutCompat emptyContainer;

  /**
   * Typed as NestedScrollView. The assignment in bind casts to this type, so the layout view with
   * the frameLayout id must be a NestedScrollView or binding throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvEmptyDesc;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  private FragmentCheckoutAddressListDialogBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer,
      @NonNull AppCompatTextView btnAddNewAddress, @NonNull AppCompatButton btnAddNewAddress2,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatButton chooseAddressBtn,
      @NonNull AppCompatImageView emptyAddressImage, @NonNull LinearLayoutCompat emptyContainer,
      @NonNull NestedScrollView frameLayout, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout titleLayout, @NonNull AppCompatTextView tvEmptyDesc,
      @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnAddNewAddress2 = btnAddNewAddress2;
    this.btnClose = btnClose;
    this.chooseAddressBtn = chooseAddressBtn;
    this.emptyAddressImage = emptyAddressImage;
    this.emptyContainer = emptyContainer;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with a null parent and attachToParent false. The root is returned
   * detached and has no parent-derived layout parameters.
   */
  @NonNull
  public static FragmentCheckoutAddressListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false to the inflater, so the parent only supplies layout parameters. The
   * root is added to the parent afterwards, and only when attachToParent is true; that case needs
   * a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentCheckoutAddressListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkout_address_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if all eleven child ids resolve under rootView. Example: if
   * btn_add_new_address and btn_add_new_address_2 are found but btn_close is not, id is left as
   * R.id.btn_close at the break. The message then ends with package:id/btn_close, and
   * choose_address_btn and the later ids are never looked up.
   */
  @NonNull
  public static FragmentCheckoutAddressListDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast first, so a root of the wrong type fails with ClassCastException before
      // any child is searched.
      RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;

      id = R.id.btn_add_new_address;
      AppCompatTextView btnAddNewAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewAddress == null) {
        break missingId;
      }

      id = R.id.btn_add_new_address_2;
      AppCompatButton btnAddNewAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewAddress2 == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.choose_address_btn;
      AppCompatButton chooseAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseAddressBtn == null) {
        break missingId;
      }

      id = R.id.empty_address_image;
      AppCompatImageView emptyAddressImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddressImage == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayoutCompat emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      NestedScrollView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      AppCompatTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the cast at the top of the block
      // already succeeded.
      return new FragmentCheckoutAddressListDialogBinding((RoundedCornerLayout) rootView,
          accountRoundedContainer, btnAddNewAddress, btnAddNewAddress2, btnClose, chooseAddressBtn,
          emptyAddressImage, emptyContainer, frameLayout, recyclerView, titleLayout, tvEmptyDesc,
          tvEmptyTitle);
    }
    // Runs only after a break. id still holds the failed lookup, and getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
