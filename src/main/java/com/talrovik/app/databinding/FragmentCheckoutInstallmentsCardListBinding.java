/*
 * Wraps the inflated fragment_checkout_installments_card_list layout and exposes each required
 * child view as a final, non-null field, so callers avoid repeated lookups. Both inflate methods
 * build the view tree and hand it to bind. bind looks up every view by id in a fixed order and
 * passes them all to the private constructor, which makes bind the only place instances are
 * created. If a required view is absent, bind stops at the first gap and throws
 * NullPointerException naming that id, so a partial binding is never returned. The root
 * RoundedCornerLayout is exposed twice, through getRoot and as accountRoundedContainer.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCheckoutInstallmentsCardListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; like every field here, it is assigned once in the
   * constructor, so a binding stays tied to the one view tree it was built from.
   */
  @NonNull
  private final RoundedCornerLayout rootView;

  /**
   * Not found by id: bind fills this by casting the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final ConstraintLayout addCardContainer;

  @NonNull
  public final FrameLayout addCardFrameLayout;

  @NonNull
  public final TextInputEditText addCardNumberEditText;

  @NonNull
  public final ConstraintLayout addCardTitleLayout;

  /**
   * A text view, while btnAddNewCard2 below is a button bound from a separate id. If either view's
   * class changes in the layout, the type here must change too, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btnAddNewCard;

  @NonNull
  public final AppCompatButton btnAddNewCard2;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView callCenterNumber;

  @NonNull
  public final AppCompatImageView cardImage;

  @NonNull
  public final AppCompatTextView cardNumberViewer;

  @NonNull
  public final AppCompatTextView confirmOrderDesc;

  @NonNull
  public final AppCompatImageView emptyAddressImage;

  @NonNull
  public final LinearLayoutCompat emptyContainer;

  @NonNull
  public final LinearLayout errorSupportLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextInputLayout layoutYourCardNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatCheckBox saveCardCheckBox;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView tvAddCardTitle;

  @NonNull
  public final AppCompatTextView tvEmptyDesc;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  /**
   * Private, so instances come only from bind. It stores each argument without checks and relies
   * on bind to have rejected nulls first. Many parameters share a type, so a swapped argument in
   * bind's call would still compile but bind the wrong view; the order there must match this list.
   */
  private FragmentCheckoutInstallmentsCardListBinding(@NonNull RoundedCornerLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer,
      @NonNull ConstraintLayout addCardContainer, @NonNull FrameLayout addCardFrameLayout,
      @NonNull TextInputEditText addCardNumberEditText,
      @NonNull ConstraintLayout addCardTitleLayout, @NonNull AppCompatTextView btnAddNewCard,
      @NonNull AppCompatButton btnAddNewCard2, @NonNull AppCompatTextView btnCancel,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView btnSave,
      @NonNull AppCompatTextView callCenterNumber, @NonNull AppCompatImageView cardImage,
      @NonNull AppCompatTextView cardNumberViewer, @NonNull AppCompatTextView confirmOrderDesc,
      @NonNull AppCompatImageView emptyAddressImage, @NonNull LinearLayoutCompat emptyContainer,
      @NonNull LinearLayout errorSupportLayout, @NonNull FrameLayout frameLayout,
      @NonNull TextInputLayout layoutYourCardNumber, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatCheckBox saveCardCheckBox, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ConstraintLayout titleLayout, @NonNull AppCompatTextView tvAddCardTitle,
      @NonNull AppCompatTextView tvEmptyDesc, @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.addCardContainer = addCardContainer;
    this.addCardFrameLayout = addCardFrameLayout;
    this.addCardNumberEditText = addCardNumberEditText;
    this.addCardTitleLayout = addCardTitleLayout;
    this.btnAddNewCard = btnAddNewCard;
    this.btnAddNewCard2 = btnAddNewCard2;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.callCenterNumber = callCenterNumber;
    this.cardImage = cardImage;
    this.cardNumberViewer = cardNumberViewer;
    this.confirmOrderDesc = confirmOrderDesc;
    this.emptyAddressImage = emptyAddressImage;
    this.emptyContainer = emptyContainer;
    this.errorSupportLayout = errorSupportLayout;
    this.frameLayout = frameLayout;
    this.layoutYourCardNumber = layoutYourCardNumber;
    this.recyclerView = recyclerView;
    this.saveCardCheckBox = saveCardCheckBox;
    this.swipeRefresh = swipeRefresh;
    this.titleLayout = titleLayout;
    this.tvAddCardTitle = tvAddCardTitle;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container; use the
   * three-argument form when the layout must size itself against a parent.
   */
  @NonNull
  public static FragmentCheckoutInstallmentsCardListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutInstallmentsCardListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand, so a given parent is
    // used only to build LayoutParams and the returned root is always the layout's own root, never
    // the parent.
    View root = inflater.inflate(R.layout.fragment_checkout_installments_card_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a non-null parent; a null one throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutInstallmentsCardListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step assigns it before searching, so after a
    // break it names the view that was not found.
    int id;
    // The labelled block lets every failed lookup jump to the one shared error path after it;
    // control leaves the block only through break, because the success path returns from inside.
    missingId: {
      // The root itself is cast, not searched for. This runs before any lookup, so a root of
      // another type fails with ClassCastException rather than the missing-id error.
      RoundedCornerLayout accountRoundedContainer = (RoundedCornerLayout) rootView;

      id = R.id.add_card_container;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. Its generic result is cast to the declared type at this assignment, so an id placed on
      // a different view class throws ClassCastException instead of reaching the null check.
      ConstraintLayout addCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (addCardContainer == null) {
        break missingId;
      }

      id = R.id.add_card_frame_layout;
      FrameLayout addCardFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardFrameLayout == null) {
        break missingId;
      }

      id = R.id.add_card_number_edit_text;
      TextInputEditText addCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (addCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.add_card_title_layout;
      ConstraintLayout addCardTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardTitleLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_new_card;
      AppCompatTextView btnAddNewCard = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewCard == null) {
        break missingId;
      }

      // Checked after btnAddNewCard, so if both ids are absent only btn_add_new_card is reported.
      id = R.id.btn_add_new_card2;
      AppCompatButton btnAddNewCard2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewCard2 == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.call_center_number;
      AppCompatTextView callCenterNumber = ViewBindings.findChildViewById(rootView, id);
      if (callCenterNumber == null) {
        break missingId;
      }

      id = R.id.card_image;
      AppCompatImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_number_viewer;
      AppCompatTextView cardNumberViewer = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberViewer == null) {
        break missingId;
      }

      id = R.id.confirm_order_desc;
      AppCompatTextView confirmOrderDesc = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderDesc == null) {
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

      id = R.id.error_support_layout;
      LinearLayout errorSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorSupportLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_your_card_number;
      TextInputLayout layoutYourCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutYourCardNumber == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_card_check_box;
      AppCompatCheckBox saveCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckBox == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_card_title;
      AppCompatTextView tvAddCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCardTitle == null) {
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

      // Reached only when every lookup succeeded. rootView is cast again for the root field, which
      // cannot fail because the same cast already passed at the top of the block.
      return new FragmentCheckoutInstallmentsCardListBinding((RoundedCornerLayout) rootView,
          accountRoundedContainer, addCardContainer, addCardFrameLayout, addCardNumberEditText,
          addCardTitleLayout, btnAddNewCard, btnAddNewCard2, btnCancel, btnClose, btnSave,
          callCenterNumber, cardImage, cardNumberViewer, confirmOrderDesc, emptyAddressImage,
          emptyContainer, errorSupportLayout, frameLayout, layoutYourCardNumber, recyclerView,
          saveCardCheckBox, swipeRefresh, titleLayout, tvAddCardTitle, tvEmptyDesc, tvEmptyTitle);
    }
    // getResourceName gives the full "package:type/entry" form, e.g. "com.talrovik.app:id/btn_save",
    // which makes the message name the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so fixing it may reveal the next. The
    // local name matches the label, which Java allows because labels and variables live in
    // separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
