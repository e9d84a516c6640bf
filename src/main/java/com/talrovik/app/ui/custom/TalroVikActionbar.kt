/*
 * A custom FrameLayout toolbar that inflates its layout into itself and exposes the cart, search
 * and category-title child views for callers to drive. Both inflating constructors bind the same
 * views and set up a hidden version label whose click opens the Lynx logcat viewer. Callers change
 * the cart badge, cart visibility and category title through small setters that only touch text
 * and visibility.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.content.Intent
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.talrovik.app.databinding.RyantoolbarBinding
import com.talrovik.app.domain.Product
import com.github.pedrovgs.lynx.LynxActivity
import com.github.pedrovgs.lynx.LynxConfig

class TalroVikActionbar : FrameLayout {

    var cancelNextEditTextChange = false
    lateinit var editTextWatcher: TextWatcher

    /**
     * Contract a host implements to receive search show and hide, product clicks, submitted
     * queries and autocomplete requests, handed in through event.
     */
    interface ISearch {
        fun showSearch()
        fun hideSearch()
        fun onProductClick(product: Product)
        fun onSearch(query: String, searching: Boolean)
        fun onSearchAutoComplete(query: String)
    }

    var cartContainer: ViewGroup
    var tvNumItems: TextView
    var searchContainer: ViewGroup
    var btnSearch: ImageView
    var editSearch: EditText
    var tvCategoryTitle: TextView
    var event: ISearch? = null

    /**
     * Delegates with null attrs, so it shares the two-argument constructor's inflation and view
     * binding.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Passing this with attachToParent true adds the inflated views as children of the toolbar
        // itself, so the fields below refer to views already on screen.
        val binding = RyantoolbarBinding.inflate(LayoutInflater.from(context), this, true)
        cartContainer = binding.cartContainer
        tvNumItems = binding.tvCartItemsMarker
        searchContainer = binding.searchContainer
        btnSearch = binding.btnSearch
        editSearch = binding.editSearch
        tvCategoryTitle = binding.tvCategoryName
        binding.tvVersion.text = "v2.9.4"
        binding.tvVersion.setOnClickListener { sendLogcatMail() }
        // The label gets its text and click handler but starts GONE, so it cannot be tapped until
        // something makes it visible.
        binding.tvVersion.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Repeats the two-argument setup because this constructor must pass defStyle to super and
        // so cannot delegate.
        val binding = RyantoolbarBinding.inflate(LayoutInflater.from(context), this, true)
        cartContainer = binding.cartContainer
        tvNumItems = binding.tvCartItemsMarker
        searchContainer = binding.searchContainer
        btnSearch = binding.btnSearch
        editSearch = binding.editSearch
        tvCategoryTitle = binding.tvCategoryName
        binding.tvVersion.text = "v2.9.4"
        binding.tvVersion.setOnClickListener { sendLogcatMail() }
        binding.tvVersion.visibility = View.GONE
    }

    // Opens the Lynx logcat viewer filtered to network traffic
    fun sendLogcatMail() {
        val lynxConfig = LynxConfig()
        // Keeps at most 4000 trace lines and shows only those matching the "okhttp" filter text.
        lynxConfig.setMaxNumberOfTracesToShow(4000).setFilter("okhttp")
        val intent: Intent = LynxActivity.getIntent(context, lynxConfig)
        context.startActivity(intent, null)
    }

    fun setCartVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the cart's space in the toolbar, so neighbouring views
        // do not shift.
        cartContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setCartItemsQuantity(quantity: Int) {
        tvNumItems.text = quantity.toString()
        // For example, a quantity of 0 hides the badge completely, while 3 shows "3".
        tvNumItems.visibility = if (quantity > 0) View.VISIBLE else View.GONE
    }

    fun showCategoryTitle(title: String) {
        // Sets the title text and makes the view visible.
        tvCategoryTitle.visibility = View.VISIBLE
        tvCategoryTitle.text = title
    }

    fun hideCategoryTitle() {
        tvCategoryTitle.visibility = View.GONE
    }
}
