/*
 * Binds the views of a skeleton form of the order-history row: a CardView with six text views,
 * including a total_hint label, and no image view. It is a separate type from
 * ListItemOrderHistoryItemBinding, so a holder of one cannot be used where the other is expected,
 * even though several ids match. Control flows from inflate to bind to the private constructor,
 * and bind throws naming the first missing id.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class ListItemOrderHistoryItemSkeletonBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot, obtained by casting in bind. A non-CardView root throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView customerNameTv;

  @NonNull
  public final AppCompatTextView orderDateTv;

  @NonNull
  public final AppCompatTextView orderIdTv;

  @NonNull
  public final AppCompatTextView orderStatusTv;

  @NonNull
  public final AppCompatTextView priceTotalTv;

  @NonNull
  public final AppCompatTextView totalHint;

  /**
   * The constructor is reachable only from bind, after every child has been found.
   */
  private ListItemOrderHistoryItemSkeletonBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView customerNameTv, @NonNull AppCompatTextView orderDateTv,
      @NonNull AppCompatTextView orderIdTv, @NonNull AppCompatTextView orderStatusTv,
      @NonNull AppCompatTextView priceTotalTv, @NonNull AppCompatTextView totalHint) {
    this.rootView = rootView;
    this.customerNameTv = customerNameTv;
    this.orderDateTv = orderDateTv;
    this.orderIdTv = orderIdTv;
    this.orderStatusTv = orderStatusTv;
    this.priceTotalTv = priceTotalTv;
    this.totalHint = totalHint;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderHistoryItemSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderHistoryItemSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always told not to attach, so the card, not the parent, comes back. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_order_history_item_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderHistoryItemSkeletonBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Each id is stored before its lookup. A failure at any step therefore leaves that exact id
      // for the error message.
      id = R.id.customer_name_tv;
      AppCompatTextView customerNameTv = ViewBindings.findChildViewById(rootView, id);
      if (customerNameTv == null) {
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

      id = R.id.price_total_tv;
      AppCompatTextView priceTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTotalTv == null) {
        break missingId;
      }

      id = R.id.total_hint;
      AppCompatTextView totalHint = ViewBindings.findChildViewById(rootView, id);
      if (totalHint == null) {
        break missingId;
      }

      // All six lookups succeeded, so the holder is built with no null fields.
      return new ListItemOrderHistoryItemSkeletonBinding((CardView) rootView, customerNameTv,
          orderDateTv, orderIdTv, orderStatusTv, priceTotalTv, totalHint);
    }
    // This also covers a failure on the last check, total_hint, because id was reassigned just
    // before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
