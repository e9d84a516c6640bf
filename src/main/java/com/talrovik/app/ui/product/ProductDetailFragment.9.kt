package com.talrovik.app.ui.product

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Product
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.DateUtils
import com.talrovik.app.utils.dialog.OptionsDialog
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.toCurrency
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class ProductDetailFragment: BaseFragment<FragmentProductDetailBinding>(), CoroutineScope, IMainFragment {

    private var product: Product? = null



    private fun onDeliveryDateLoaded(deliveryTime: DeliveryTime) {
        if (deliveryTime.regions.isNullOrEmpty()) {
            viewBinding?.tvDeliveryTitle?.gone()
            viewBinding?.tvDeliverySubtitle?.gone()
            viewBinding?.tvShipping?.gone()
        } else {
            viewBinding?.tvDeliveryTitle?.visible()
            viewBinding?.tvDeliverySubtitle?.visible()
            viewBinding?.tvShipping?.visible()

            // selectDeliveryRegion replaces this text with the region-based date straight away.
            viewBinding?.tvDeliverySubtitle?.text =
                getString(
                    R.string.PRODUCT_DETAIL_DELIVERY_DATE,
                    DateUtils.getDeliveryDate(
                        deliveryTime.to
                    )
                )
            viewBinding?.tvShipping?.setOnClickListener {
                showRegionsDialog(deliveryTime)
            }
            // The else branch means regions is non-null and non-empty here, so the first region is
            // the default.
            selectDeliveryRegion(deliveryTime.to ?: deliveryTime.from, deliveryTime.regions!![0], deliveryTime.holidays)
        }
    }

    private fun showRegionsDialog(deliveryTime: DeliveryTime) {
        val dialog = OptionsDialog(requireContext(),
            deliveryTime.regions!!,
            object: OptionsDialog.DialogSelectHandler<DeliveryTime.RegionForDelivery>{
                override fun onSelect(delivery: DeliveryTime.RegionForDelivery?, position: Int) {
                    delivery?.let {
                        selectDeliveryRegion(deliveryTime.to ?: deliveryTime.from, it, deliveryTime.holidays)
                    }
                }
            }, { it.defaultName }
        )
        dialog.show()
    }

    private fun selectDeliveryRegion(deliveryDate: Date?,
                                     region: DeliveryTime.RegionForDelivery,
                                     holidays: List<String>) {
        viewBinding?.tvShipping?.text = region.defaultName
        // The base date is `to`, then `from`, then tomorrow. The region's deliveryDays are added
        // to it.
        val date = DateUtils.addDaysToDate(deliveryDate ?: DateUtils.addDayToDate(Date()),
            region.deliveryDays)
        val displayDate = DateUtils.getDeliveryDate(getNextAvailableDeliveryDate(date, holidays))
        val str = SpannableString(getString(R.string.PRODUCT_DETAIL_DELIVERY_DATE, displayDate))
        val span = ForegroundColorSpan(ContextCompat.getColor(
            requireContext(),
            R.color.greenColor
        ))
        // Only the date inside the formatted sentence is coloured. The exclusive flags stop text
        // added at either edge from taking the colour.
        val start = str.indexOf(displayDate, 0, false)
        str.setSpan(
            span,
            start,
            displayDate.length + start,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding?.tvDeliverySubtitle?.text = str
    }

    /**
     * Holidays are matched as yyyy-MM-dd strings in an English locale so the digits match. Each
     * hit moves one day and checks again, so two holidays in a row push the date two days.
     */
    private fun getNextAvailableDeliveryDate(date: Date, holidays: List<String>): Date {
        var myDate = date
        if (holidays.contains(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(myDate))) {
            myDate = DateUtils.addDayToDate(myDate)
            myDate = getNextAvailableDeliveryDate(myDate, holidays)
        }
        return myDate
    }

    // Keeps the children whose SKU fits every selected option value and sorts them.
    private fun onConfigurableProductChange(list: List<Pair<ConfigurableOptions, ConfigurableOptions.ConfigurableValues>>?) {
        // The offers section is hidden first so every early return leaves it hidden.
        viewBinding?.layoutOffers?.gone()

        if (list.isNullOrEmpty())
            return

        val listSkuBySeller = mutableListOf<String>()
        list.forEach {
            // The first option seeds the SKU list and each later option keeps only the SKUs they
            // share, so the result is their intersection.
            if (listSkuBySeller.isEmpty()) {
                listSkuBySeller.addAll(it.second.productsSku ?: mutableListOf())
            } else {
                listSkuBySeller.retainAll(it.second.productsSku ?: mutableListOf())
            }
        }
        if (listSkuBySeller.isEmpty())
            return

        val listFiltered = product?.childrenConfigurable
            ?.filter {
                listSkuBySeller.contains(it.sku)
            }
            ?.let { filtered ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // false sorts before true, so in-stock children come first and each group is
                    // ordered by ascending displayPrice.
                    filtered.sortedWith(
                        compareBy<Product> { it.isInOfStock != true }
                            .thenComparingDouble { it.displayPrice }
                    )
                } else {
                    filtered.sortedWith(
                        compareBy<Product>({ it.isInOfStock != true }, { it.displayPrice })
                    )
                }
            }

        // debug
        println("##CONFIGURABLE_OPTIONS 2222 list count = ${listFiltered?.size}")
        listFiltered?.forEach {
            println("##CONFIGURABLE_OPTIONS 2222 sku = ${it.sku}, " +
                    "seller = ${it.seller}," +
                    "isInOfStock = ${it.isInOfStock}, " +
                    "getDisplayPrice = ${it.displayPrice}")
        }


        if (listFiltered.isNullOrEmpty()) {
            return
        }
        // After sorting, the first entry is the cheapest in-stock child when one exists, and its
        // price is shown as the starting price.
        val firstProduct = listFiltered.first()
        val validSku = firstProduct.sku
        val currentChild = product?.findChildrenBySku(validSku)
        // The offers link only appears when more than one child matches.
        if (listFiltered.size > 1 && currentChild != null) {

            viewBinding?.layoutOffers?.visible()
            viewBinding?.tvOfferCountPrice?.text =
                String.format(requireContext().getString(R.string.PRODUCT_OFFER_COUNT_PRICE),
                    listFiltered.size.toString(),
                    requireContext().getString(R.string.offers_started_from),
                    currentChild.displayPrice.toCurrency(requireContext())
                )
            viewBinding?.tvOfferLink?.setOnClickListener {
                navigateToAllOffers(product ?: currentChild, listFiltered)
            }
        } else {
            viewBinding?.layoutOffers?.gone()
            viewBinding?.tvOfferLink?.setOnClickListener(null)
        }
        getConfigurableProduct(validSku)
    }
}
