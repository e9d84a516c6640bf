package com.talrovik.app.ui.product

import android.annotation.SuppressLint
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Review
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

class ProductDetailFragment :
    BaseFragment<FragmentProductDetailBinding>(),
    CoroutineScope,
    IMainFragment {

    private var product: Product? = null
    private var productId: Long? = -1L

    private var categoryIds: List<Category>? = null
    private var adapter: CategoryProductsAdapterPaged? = null

    private var realProduct: Product? = null
    private var productLink: List<String>? = null

    @SuppressLint("StringFormatMatches")
    private fun printReviews(reviews: List<Review>) {
        getViewBinding()?.tvNumReviews?.text = String.format(
            resources.getString(
                R.string.PRODUCT_DETAIL_NUMBER_OF_REVIEWS_BUTTON_TITLE,
                reviews.size.toString()
            )
        )
        val r1 = reviews.map { it.ratings }
        val countPerson = r1.size
        val valuesPerson = mutableListOf<Review.Rating>()
        reviews.forEach { valuesPerson.addAll(it.ratings) }
        val sum = valuesPerson.sumOf { it.value }
        // The divisor is the number of reviews, and the sum covers every rating in every review.
        // For example, two reviews rated 4 and 5 give 9 / 2 = 4.5.
        val average = if (countPerson > 0) sum.toDouble() / countPerson else 0.0
        getViewBinding()?.ratingLayout?.setData(average)
        getViewBinding()?.overallStarRating?.setData(average)

        // An average below 1 shows "0". A fractional average shows one decimal (4.5 gives "4.5"),
        // and a whole one shows no decimals (4.0 gives "4").
        val avgPoint = when {
            average < 1 -> { "0" }
            average - average.toInt() > 0 -> String.format("%.1f", average)
            else -> average.roundToInt().toString()
        }

        getViewBinding()?.tvRatingValue?.text = avgPoint
        getViewBinding()?.tvRatingVal?.text = avgPoint
        getViewBinding()?.tvOverallNumReviews?.text = resources.getString(
            R.string.PRODUCT_DETAIL_TOTAL_RATINGS,
            reviews.size.toString()
        )

        val all = mutableListOf<Review.Rating>()
        reviews.forEach { all.addAll(it.ratings) }
        // Each bar gets the count of ratings with that value over the number of reviews. A rating
        // outside 1..5 counts in no bar.
        getViewBinding()?.reviewStar5?.setData(
            all.count { it.value == 5 }, countPerson
        )
        getViewBinding()?.reviewStar4?.setData(
            all.count { it.value == 4 }, countPerson
        )
        getViewBinding()?.reviewStar3?.setData(
            all.count { it.value == 3 }, countPerson
        )
        getViewBinding()?.reviewStar2?.setData(
            all.count { it.value == 2 }, countPerson
        )
        getViewBinding()?.reviewStar1?.setData(
            all.count { it.value == 1 }, countPerson
        )
    }

    private fun onProductDetailLoaded(product: Product?) {
        // A null result is ignored, and the previously shown product stays.
        if (product == null) return
        this.product = product
        this.realProduct = this.product

        // A configurable parent skips Flix media, rewards and the related search. It only stores
        // categories and related links, then shows its options.
        if (!product.isParentConfigurableProduct()) {
            // Flix media language code
            val lang = PreferencesManager.getInstance().language
            val langFlix = if (lang != "ar") "j1" else "jo"
            val sku = realProduct?.sku
            // Without a SKU the Flix section is hidden.
            if (realProduct != null && sku != null) checkFlixMedia(langFlix, sku) else hideFlixMedia()

            printRealProduct(product)

            val productReward = productViewModel.productReward.value
            // A reward loaded for a different product id yields no points.
            val rewardPoints = if (productReward?.productId != null && realProduct?.id != null && productReward.productId == realProduct?.id) {
                println("###REWARD_POINTS product.finalPrice = ${product.finalPrice}")
                println("###REWARD_POINTS product.ProductId = ${product.id}")
                println("###REWARD_POINTS productReward.ProductId = ${productReward.productId}")
                println("###REWARD_POINTS productReward.moneyStep = ${productReward.moneyStep}")
                println("###REWARD_POINTS productReward.pointAmount = ${productReward.pointAmount}")
                val moneyStep = productReward.moneyStep?.toDoubleOrNull() ?: 0.0
                val pointAmount = productReward.pointAmount?.toIntOrNull() ?: 0
                // For example, a price of 250, a step of 10 and an amount of 2 give 50 points. A
                // zero or unparsable step gives null.
                if (moneyStep > 0) ((product.finalPrice / moneyStep) * pointAmount).roundToInt() else null
            } else null
            printRewardText(rewardPoints)

            categoryIds = realProduct?.category
            // Only "related" links with a non-empty SKU are kept, ordered by position. With no
            // links, productLink keeps its previous value.
            realProduct?.productLink?.filter { it.linkType?.lowercase() == "related"
                    && !it.sku.isNullOrEmpty()
            }?.sortedBy { it.position }?.map { it.sku?:"" }?.let { productLink = it }
            // Paging restarts at page 0 before the first search.
            adapter?.setCurrentPage(0)
            searchProducts(0)

            getViewBinding()?.layoutOffers?.gone()
        } else {
            categoryIds = realProduct?.category
            realProduct?.productLink?.filter { it.linkType?.lowercase() == "related"
                    && !it.sku.isNullOrEmpty()
            }?.sortedBy { it.position }?.map { it.sku?:"" }?.let { productLink = it }
            printConfigurableOptions(product)
        }
    }

    private fun hideFlixMedia() {
        getViewBinding()?.tvFlixTitle?.gone()
        getViewBinding()?.flixMediaWebview?.gone()
        getViewBinding()?.skeletonLayoutFlixMedia?.gone()
    }

    private fun showFlixMedia() {
        getViewBinding()?.tvFlixTitle?.visible()
        getViewBinding()?.flixMediaWebview?.visible()
        getViewBinding()?.skeletonLayoutFlixMedia?.visible()
        getViewBinding()?.shimmerPlaceholder?.visible()
        getViewBinding()?.skeletonLayoutFlixMedia?.showSkeleton()
    }
}
