/*
 * Exposes the views of one order-history list row, rooted at a CardView: six text views plus a
 * payment-type image. inflate builds the row from list_item_order_history_item and hands it to
 * bind. bind resolves each child in a fixed order and returns a fully populated holder, or throws
 * an exception naming the first id it could not find. bind can also be called on an
 * already-inflated view, as long as its root is a CardView.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ListItemOrderHistoryItemBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind supplies it by casting, so the layout's top-level
   * element must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView customerNameTv;

  @NonNull
  public final AppCompatTextView itemsQuyTv;

  @NonNull
  public final AppCompatTextView orderDateTv;

  @NonNull
  public final AppCompatTextView orderIdTv;

  @NonNull
  public final AppCompatTextView orderStatusTv;

  @NonNull
  public final AppCompatImageView paymentTypeImage;

  @NonNull
  public final AppCompatTextView priceTotalTv;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ListItemOrderHistoryItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView customerNameTv, @NonNull AppCompatTextView itemsQuyTv,
      @NonNull AppCompatTextView orderDateTv, @NonNull AppCompatTextView orderIdTv,
      @NonNull AppCompatTextView orderStatusTv, @NonNull AppCompatImageView paymentTypeImage,
      @NonNull AppCompatTextView priceTotalTv) {
    this.rootView = rootView;
    this.customerNameTv = customerNameTv;
    this.itemsQuyTv = itemsQuyTv;
    this.orderDateTv = orderDateTv;
    this.orderIdTv = orderIdTv;
    this.orderStatusTv = orderStatusTv;
    this.paymentTypeImage = paymentTypeImage;
    this.priceTotalTv = priceTotalTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container. The card is not attached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the card itself. When attaching is
    // requested, it happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_order_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderHistoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The check order decides which id is reported. For example, if order_date_tv and
      // price_total_tv are both absent, the lookup stops at order_date_tv, id still holds that
      // value, and the message names order_date_tv.
      id = R.id.customer_name_tv;
      AppCompatTextView customerNameTv = ViewBindings.findChildViewById(rootView, id);
      if (customerNameTv == null) {
        break missingId;
      }

      // The field name itemsQuyTv follows the layout id items_quy_tv. This view is required like
      // every other one.
      id = R.id.items_quy_tv;
      AppCompatTextView itemsQuyTv = ViewBindings.findChildViewById(rootView, id);
      if (itemsQuyTv == null) {
        break missingId;
      }

      id = R.id.order_date_tv;
      AppCompatTextView orderDateTv = ViewBindings.findChildViewById(rootView, id);
      if (orderDateTv == null) {
        break missingId;
      }

      id = R.id.order_id_tv;
      AppCompatTextView orderIdTv = ViewBindings.findChildViewById(rootView, id);
      if (orderIdTv == null) {
        break missingId;
      }

      id = R.id.order_status_tv;
      AppCompatTextView orderStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTv == null) {
        break missingId;
      }

      id = R.id.payment_type_image;
      AppCompatImageView paymentTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeImage == null) {
        break missingId;
      }

      id = R.id.price_total_tv;
      AppCompatTextView priceTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTotalTv == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded, so every field handed to the
      // constructor is non-null.
      return new ListItemOrderHistoryItemBinding((CardView) rootView, customerNameTv, itemsQuyTv,
          orderDateTv, orderIdTv, orderStatusTv, paymentTypeImage, priceTotalTv);
    }
    // Resolves the numeric id to its full resource name, e.g. "com.talrovik.app:id/order_id_tv", so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
