/*
 * Maps the shipping_method_list_item layout, a CardView row, to typed fields for its selection
 * image, hint text, method icon and method label. inflate builds the tree and hands it to bind;
 * bind looks up the four children in order and either returns the holder or throws
 * NullPointerException naming the first absent id. Fields are final, so a binding stays tied to
 * the one tree it was built from.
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

public final class ShippingMethodListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgSelected;

  @NonNull
  public final AppCompatTextView methodHintTv;

  @NonNull
  public final AppCompatImageView shippingMethodIcon;

  @NonNull
  public final AppCompatTextView shippingMethodTv;

  private ShippingMethodListItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgSelected, @NonNull AppCompatTextView methodHintTv,
      @NonNull AppCompatImageView shippingMethodIcon, @NonNull AppCompatTextView shippingMethodTv) {
    this.rootView = rootView;
    this.imgSelected = imgSelected;
    this.methodHintTv = methodHintTv;
    this.shippingMethodIcon = shippingMethodIcon;
    this.shippingMethodTv = shippingMethodTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attaching happens only through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shipping_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingMethodListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips construction and falls through to the throw with
    // id still set to the failed lookup; e.g. if method_hint_tv is absent, id holds that id and
    // the icon and label are never searched.
    missingId: {
      id = R.id.img_selected;
      AppCompatImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.method_hint_tv;
      AppCompatTextView methodHintTv = ViewBindings.findChildViewById(rootView, id);
      if (methodHintTv == null) {
        break missingId;
      }

      id = R.id.shipping_method_icon;
      AppCompatImageView shippingMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodIcon == null) {
        break missingId;
      }

      id = R.id.shipping_method_tv;
      AppCompatTextView shippingMethodTv = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodTv == null) {
        break missingId;
      }

      // The root cast assumes a CardView and throws ClassCastException otherwise.
      return new ShippingMethodListItemBinding((CardView) rootView, imgSelected, methodHintTv,
          shippingMethodIcon, shippingMethodTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
