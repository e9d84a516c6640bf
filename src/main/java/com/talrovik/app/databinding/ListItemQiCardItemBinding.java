/*
 * Holds the views of one list_item_qi_card_item row: a CardView containing the text view
 * card_id_tv and two image views, img_selected and set_default_btn. Both inflate overloads inflate
 * the layout without attaching and then call bind. bind looks the three children up in that order
 * and either returns a holder with every field set or throws with the first missing id.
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

public final class ListItemQiCardItemBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot, set by casting the bound view. The layout's top element
   * must be a CardView or bind throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView cardIdTv;

  @NonNull
  public final AppCompatImageView imgSelected;

  @NonNull
  public final AppCompatImageView setDefaultBtn;

  /**
   * The constructor is private, so the only way to get an instance is bind, which rejects a
   * missing child before construction.
   */
  private ListItemQiCardItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView cardIdTv, @NonNull AppCompatImageView imgSelected,
      @NonNull AppCompatImageView setDefaultBtn) {
    this.rootView = rootView;
    this.cardIdTv = cardIdTv;
    this.imgSelected = imgSelected;
    this.setDefaultBtn = setDefaultBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemQiCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemQiCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself. A parent, if given, only lends
    // layout params unless attachToParent adds the card afterwards.
    View root = inflater.inflate(R.layout.list_item_qi_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemQiCardItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The first failing lookup ends the block with its id still in the variable. For example, if
      // set_default_btn is absent but the others are present, the message names set_default_btn.
      id = R.id.card_id_tv;
      AppCompatTextView cardIdTv = ViewBindings.findChildViewById(rootView, id);
      if (cardIdTv == null) {
        break missingId;
      }

      id = R.id.img_selected;
      AppCompatImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.set_default_btn;
      AppCompatImageView setDefaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (setDefaultBtn == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views, so none of the fields is null.
      return new ListItemQiCardItemBinding((CardView) rootView, cardIdTv, imgSelected, setDefaultBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
