/*
 * Builds the navigation action from the order history screen to the order details screen, passing
 * the chosen OrderItem in a Bundle under "orderItem". The constructor is private, so these
 * directions are created only through the companion factory.
 */
package com.talrovik.app.ui.profile.orderhistory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.R
import com.talrovik.app.domain.OrderItem
import java.io.Serializable

class OrderHistoryFragmentDirections private constructor() {
  private data class ActionOrderHistoryFragmentToOrderHistoryDetailsFragment(
    public val orderItem: OrderItem
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_orderHistoryFragment_to_orderHistoryDetailsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type is checked at runtime, and Parcelable takes precedence over Serializable; if
        // OrderItem implements neither, reading arguments throws instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(OrderItem::class.java)) {
          result.putParcelable("orderItem", this.orderItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderItem::class.java)) {
          result.putSerializable("orderItem", this.orderItem as Serializable)
        } else {
          throw UnsupportedOperationException(OrderItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionOrderHistoryFragmentToOrderHistoryDetailsFragment(orderItem: OrderItem):
        NavDirections = ActionOrderHistoryFragmentToOrderHistoryDetailsFragment(orderItem)
  }
}
