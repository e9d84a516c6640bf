/*
 * Maps the shipping_address_layout_v2 layout to typed view fields. Both inflate overloads end in
 * bind, which finds four required children by id and builds the holder, or throws naming the first
 * id it could not find. The shippingAddressLayout field is the root CardView itself, not a
 * separate child.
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

public final class ShippingAddressLayoutV2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView addressIcon;

  @NonNull
  public final AppCompatTextView addressTv;

  @NonNull
  public final AppCompatTextView cityAndCountryTv;

  @NonNull
  public final AppCompatTextView editAddressTv;

  /**
   * Assigned from the same cast of rootView as the root, so it is the instance getRoot returns.
   */
  @NonNull
  public final CardView shippingAddressLayout;

  private ShippingAddressLayoutV2Binding(@NonNull CardView rootView,
      @NonNull AppCompatImageView addressIcon, @NonNull AppCompatTextView addressTv,
      @NonNull AppCompatTextView cityAndCountryTv, @NonNull AppCompatTextView editAddressTv,
      @NonNull CardView shippingAddressLayout) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressTv = addressTv;
    this.cityAndCountryTv = cityAndCountryTv;
    this.editAddressTv = editAddressTv;
    this.shippingAddressLayout = shippingAddressLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingAddressLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingAddressLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a non-null parent only supplies layout params and the
    // addView below does the attaching; attachToParent true with a null parent makes that call
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.shipping_address_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingAddressLayoutV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a null result breaks out with id naming the
    // first missing view and skips the rest.
    missingId: {
      id = R.id.address_icon;
      AppCompatImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.address_tv;
      AppCompatTextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.city_and_country_tv;
      AppCompatTextView cityAndCountryTv = ViewBindings.findChildViewById(rootView, id);
      if (cityAndCountryTv == null) {
        break missingId;
      }

      id = R.id.edit_address_tv;
      AppCompatTextView editAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (editAddressTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a CardView.
      CardView shippingAddressLayout = (CardView) rootView;

      return new ShippingAddressLayoutV2Binding((CardView) rootView, addressIcon, addressTv,
          cityAndCountryTv, editAddressTv, shippingAddressLayout);
    }
    // Resolves the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
