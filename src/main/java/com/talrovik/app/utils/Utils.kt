package com.talrovik.app.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.domain.Currency
import com.talrovik.app.domain.Product
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.locale.LocaleUtils

import java.net.NetworkInterface
import java.net.SocketException
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Walks every network interface and keeps the host address of a site-local address that is neither
 * loopback nor link-local. It returns an empty string if nothing qualifies or enumeration throws
 * SocketException. The break leaves only the inner loop, so a match on a later interface replaces
 * one found earlier, and the result is the first qualifying address of the last interface that has
 * one.
 */
fun getIp(): String {

    var ipAddr = ""
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val network = interfaces.nextElement()
            val addresses = network.inetAddresses

            while (addresses.hasMoreElements()) {
                val addr = addresses.nextElement()
                if (!addr.isLoopbackAddress && !addr.isLinkLocalAddress && addr.isSiteLocalAddress) {
                    ipAddr = addr.hostAddress
                    break
                }
            }
        }
    } catch (ex: SocketException) {
        // for now eat exceptions
    }

    return ipAddr
}


fun String.isEmailValid(): Boolean {
    val p: Pattern
    val m: Matcher
    p = Pattern.compile(
        "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?",
        Pattern.CASE_INSENSITIVE
    )
    m = p.matcher(this)
    if (m.matches()) {
        return true
    }
    return false
}

/**
 * TYPE_NULL keeps the input method in its limited key-event mode, and the focus listener turns
 * gaining focus into a click that receives this EditText.
 */
fun EditText.configureClickableEditText(clickListener: View.OnClickListener) {
    inputType = InputType.TYPE_NULL
    onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {

            // Disabled before clickListener runs and enabled again only when focus is later lost,
            // so focus can arrive again and fire the next click.
            isEnabled = false
            clickListener.onClick(this)

        } else {
            isEnabled = true
        }
    }
}

/**
 * Loads url as a bitmap, with a thumbnail request at a quarter of the size shown first. The image
 * is centred inside and sized to 550 by 550 pixels when fixedSize is set, otherwise to the view's
 * current width and height, which are 0 before the first layout. A null url reaches Glide as a
 * null model, which shows the fallback drawable when withPlaceholder is set.
 */
fun ImageView.loadProductImage(
    url: String?,
    withPlaceholder: Boolean = true,
    fixedSize: Boolean = true
) {
    val secureUrl = if (url?.startsWith("http://") == true) {
        url.replace("http://", "https://")
    } else {
        url
    }

    var requestBuilder = Glide.with(context)
        .asBitmap()
        .load(secureUrl)
        .thumbnail(0.25f)

    if (withPlaceholder) {
        requestBuilder = requestBuilder
            .error(R.drawable.ic_placeholder)
            .fallback(R.drawable.ic_placeholder)
            .placeholder(R.drawable.ic_placeholder)
    }

    requestBuilder
        .centerInside()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(if (fixedSize) 550 else width, if (fixedSize) 550 else height)
        .dontAnimate()
        .into(this)
}

/**
 * Builds the same request as the three-argument overload, but the caller's placeholder resource
 * serves only as the error and fallback drawable, and nothing is shown while loading. Because
 * placeholder has no default and follows defaulted parameters, callers pass it by name or supply
 * all four arguments.
 */
fun ImageView.loadProductImage(
    url: String?,
    withPlaceholder: Boolean = true,
    fixedSize: Boolean = true,
    placeholder: Int
) {
    val secureUrl = if (url?.startsWith("http://") == true) {
        url.replace("http://", "https://")
    } else {
        url
    }

    var requestBuilder = Glide.with(context)
        .asBitmap()
        .load(secureUrl)
        .thumbnail(0.25f)

    if (withPlaceholder) {
        requestBuilder = requestBuilder
            .error(placeholder)
            .fallback(placeholder)
    }

    requestBuilder
        .centerInside()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(if (fixedSize) 550 else width, if (fixedSize) 550 else height)
        .dontAnimate()
        .into(this)
}

/**
 * Loads url as a Drawable with corners rounded by radius pixels, falling back to 32 at each of the
 * three places radius is read. The listener returns false from both callbacks, so Glide still
 * applies its normal handling and puts the result or the error drawable on the view.
 */
fun AppCompatImageView.loadSliderImage(
    url: String?,
    withPlaceholder: Boolean = true,
    animate: Boolean = true,
    radius: Int? = 32
) {
    // Upgrade plain http URLs to https
    val secureUrl = if (url?.startsWith("http://") == true) {
        url.replace("http://", "https://")
    } else {
        url
    }

    var requestBuilder = Glide.with(context)
        .load(secureUrl)
        .transform(RoundedCorners(radius ?: 32))
        .apply(RequestOptions.bitmapTransform(RoundedCorners(radius ?: 32)))
        .listener(object : RequestListener<Drawable> {
            // Returning false leaves the error and fallback handling to Glide.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }
            // Returning false lets Glide set the drawable on the target itself.
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }
        })

    // While loading, the rounded skeleton background is shown; ic_placeholder appears on error or
    // when url is null.
    if (withPlaceholder) {
        val placeholderRes = R.drawable.ic_placeholder
        val placeholderR = R.drawable.ic_placeholder
        val skeleton = R.drawable.skeleton_rounded_background

        requestBuilder = requestBuilder
            .error(placeholderRes)
            .fallback(placeholderR)
            .placeholder(skeleton)
    }

    requestBuilder.fitCenter()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(RoundedCorners(radius ?: 32))
        .into(this)
}

/**
 * url is an Int that Glide loads as a drawable resource id. The image is cropped to a circle, with
 * a quarter-size thumbnail first, and placeholders are off by default here, unlike the string
 * loaders.
 */
fun AppCompatImageView.loadCircleImage(
    url: Int?,
    withPlaceholder: Boolean = false,
    animate: Boolean = true
) {
    var requestBuilder = Glide.with(context)
        .load(url)
        .circleCrop()
        .thumbnail(0.25f)

    if (withPlaceholder) {

        val placeholder = R.drawable.ic_placeholder
        val error = R.drawable.ic_placeholder
        requestBuilder = requestBuilder
            .error(error)
            .fallback(error)
            .placeholder(placeholder)

    }

    requestBuilder.circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(this)

}

/**
 * Builds the same request as loadProductImage but as a Drawable decoded in RGB_565, which uses 2
 * bytes per pixel where ARGB_8888 uses 4. The load into this view has already been started when
 * requestBuilder is returned.
 */
fun ImageView.loadBrandImage(
    url: String?,
    withPlaceholder: Boolean = true,
    fixedSize: Boolean = true
): RequestBuilder<Drawable> {
    val secureUrl = if (url?.startsWith("http://") == true) {
        url.replace("http://", "https://")
    } else {
        url
    }

    var requestBuilder = Glide.with(context)
        .load(secureUrl)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .format(DecodeFormat.PREFER_RGB_565)

    if (withPlaceholder) {
        requestBuilder = requestBuilder
            .error(R.drawable.ic_placeholder)
            .fallback(R.drawable.ic_placeholder)
            .placeholder(R.drawable.ic_placeholder)
    }

    requestBuilder
        .centerInside()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(if (fixedSize) 550 else width, if (fixedSize) 550 else height)
        .dontAnimate()
        .into(this)

    return requestBuilder
}

fun View.setVisibility(visible: Boolean) {
    // false maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun toInteger(amount: Double): Int? {
    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)

    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2
    numberFormat.isGroupingUsed = false
    val value = numberFormat.format(amount)
    return value.toDoubleOrNull()?.toInt()
}

/**
 * Uses USD and ratio 1.0 when no currency is stored. With withText, IQD gets zero decimals and the
 * label after the number; every other currency gets two decimals and the label first. For example
 * 10.0 at IQD ratio 1500.0 gives "15,000" followed by a space and the IQD string, while 10.0 in
 * USD gives the USD string then "10.00".
 */
fun Double.toCurrency(context: Context, withText: Boolean = true): String {
    val currency = PreferencesManager.getInstance().currency
    val code = currency?.code ?: "USD"
    val ratio = currency?.ratio ?: 1.0

    val convertedAmount = this * ratio

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    return if (withText) {
        if (code == "IQD") {
            numberFormat.minimumFractionDigits = 0
            numberFormat.maximumFractionDigits = 0
            "${numberFormat.format(convertedAmount)}${getCurrencyTextByLang(context, currency)}"
        } else {
            "${getCurrencyTextByLang(context, currency)}${
                numberFormat.format(convertedAmount)
            }"
        }
    } else {
        val value = numberFormat.format(convertedAmount)
        // Strip the currency symbol from the formatted number
        value.replace(numberFormat.currency.symbol, "")
    }
}

/**
 * Formats at two decimals with the USD label in front, whatever currency is stored. For example
 * 1234.5 gives the label followed by "1,234.50".
 */
fun Double.toUSDCurrency(context: Context, withText: Boolean = true): String {
    val ratio = PreferencesManager.getInstance().currencyExchangeRate

    // The stored exchange rate is not applied here
    val value = this * (1.0)

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    return "${context.getString(R.string.CURRENCY_USD)}${numberFormat.format(value)}"
}

fun toPatTab(amount: Double): Double {
    val ratio = PreferencesManager.getInstance().currencyExchangeRate
    val value = amount * (1.0)

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    // Convert formatted string back to Double for return
    return numberFormat.format(value).toDoubleOrNull() ?: value
}

/**
 * Applies the caller's ratio rather than the stored one and formats with zero decimals. In "en"
 * the IQD label follows the number after two spaces; in any other language it comes first, with a
 * leading space. For example 10.0 at 1500.0 in English gives "15,000", two spaces, then the label.
 */
fun forceToIQDCurrency(amount: Double, context: Context, ratio: Double): String {
    val value = amount * ratio

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    numberFormat.minimumFractionDigits = 0
    numberFormat.maximumFractionDigits = 0

    return if (PreferencesManager.getInstance().language == "en") {
        numberFormat.format(value) + "  " + context.getString(R.string.CURRENCY_IQD)
    } else {
        " ${context.getString(R.string.CURRENCY_IQD)} ${numberFormat.format(value)}"
    }
}

/**
 * Converts the same way as toCurrency, but with withText a space separates number and label, and
 * their order follows the stored language rather than the currency. "en" puts the number first
 * with the getCurrencyTextByLang2 label; other languages put the getCurrencyTextByLang label
 * first.
 */
fun Double.toCurrencyWithCurrencyText(context: Context, withText: Boolean = true): String {
    val currency = PreferencesManager.getInstance().currency
    val code = currency?.code ?: "USD"
    val ratio = currency?.ratio ?: 1.0

    val value = this * ratio

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    return if (withText) {
        if (code == "IQD") {
            numberFormat.minimumFractionDigits = 0
            numberFormat.maximumFractionDigits = 0
        }

        if (PreferencesManager.getInstance().language == "en") {
            "${numberFormat.format(value)} ${getCurrencyTextByLang2(context, currency)}"
        } else {
            "${getCurrencyTextByLang(context, currency)} ${numberFormat.format(value)}"
        }
    } else {
        val formatted = numberFormat.format(value)
        formatted.replace(numberFormat.currency.symbol, "")
    }
}

/**
 * Applies the ratio argument but still reads the stored code for IQD rounding and labels. The
 * labelled form appears only when withText is set and ratio is positive. A null, zero or negative
 * ratio, or withText false, gives a two-decimal number followed by the USD string; for example 5.0
 * with a null ratio gives "5.00" and the label.
 */
fun Double.toCurrencyWithCurrencyText(
    context: Context,
    withText: Boolean = true,
    ratio: Double?
): String {
    val currency = PreferencesManager.getInstance().currency
    val code = currency?.code ?: "USD"
    val multiplier = ratio ?: 1.0

    val value = this * multiplier

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    return if (withText && ratio != null && ratio > 0.0) {
        if (code == "IQD") {
            numberFormat.minimumFractionDigits = 0
            numberFormat.maximumFractionDigits = 0
        }

        val result = if (PreferencesManager.getInstance().language == "en") {
            "${numberFormat.format(value)} ${getCurrencyTextByLang2(context, currency)}"
        } else {
            "${getCurrencyTextByLang(context, currency)} ${numberFormat.format(value)}"
        }
        result
    } else {
        // Fallback
        numberFormat.format(value) + context.getString(R.string.CURRENCY_USD)
    }
}

/**
 * Applies no ratio and always uses zero decimals, with the label after the number; that label is
 * the IQD one only when the stored code is IQD. For example 15000.4 gives "15,000" followed by the
 * label.
 */
fun Double.toFormatIQDCurrency(context: Context, withText: Boolean = true): String {
    val currency = PreferencesManager.getInstance().currency

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 0
    numberFormat.maximumFractionDigits = 0

    return if (withText) {
        "${numberFormat.format(this)}${getCurrencyTextByLang(context, currency)}"
    } else {
        val formatted = numberFormat.format(this)
        formatted.replace(numberFormat.currency.symbol, "")
    }
}

/**
 * Converts by the stored ratio. With withText false the result matches toCurrency's labelled
 * output; with withText true it is the bare number, still with zero decimals for IQD.
 */
fun Double.toCurrencyFormatted(context: Context, withText: Boolean = true): String {
    val currency = PreferencesManager.getInstance().currency
    val code = currency?.code ?: "USD"
    val ratio = currency?.ratio ?: 1.0

    val value = ratio * this

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    // The currency label is added only when withText is false
    if (!withText) {
        if (code == "IQD") {
            numberFormat.minimumFractionDigits = 0
            numberFormat.maximumFractionDigits = 0

            Log.d("PRICESSS", "OWA_numberFormat= ${numberFormat}")
            Log.d("PRICESSS", "OWA_value= ${value}")
            Log.d("PRICESSS", "OWA_numberFormat.format(value)= ${numberFormat.format(value)}")


            return "${numberFormat.format(value)}${getCurrencyTextByLang(context, currency)}"
        } else {
            return "${getCurrencyTextByLang(context, currency)}${numberFormat.format(value)}"
        }

    }

    if (code == "IQD") {
        numberFormat.minimumFractionDigits = 0
        numberFormat.maximumFractionDigits = 0
    }

    Log.d("PRICESSS", "OWA_numberFormat= ${numberFormat}")
    Log.d("PRICESSS", "OWA_value= ${value}")
    Log.d("PRICESSS", "OWA_numberFormat.format(value)= ${numberFormat.format(value)}")


    val numberOnly = numberFormat.format(value).replace(numberFormat.currency.symbol, "")

    return numberOnly
}

/**
 * Never adds a label. Only IQD with withText set gets zero decimals, so 10.0 at IQD ratio 1500.0
 * gives "15,000" with withText and "15,000.00" without.
 */
fun Double.toAmount(context: Context, withText: Boolean = true): String {
    val currency = PreferencesManager.getInstance().currency
    val code = currency?.code ?: "USD"
    val ratio = currency?.ratio ?: 1.0

    val value = this * ratio

    val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    numberFormat.minimumFractionDigits = 2
    numberFormat.maximumFractionDigits = 2

    if (withText) {
        if (code == "IQD") {
            numberFormat.minimumFractionDigits = 0
            numberFormat.maximumFractionDigits = 0

            return numberFormat.format(value)
        } else {
            return numberFormat.format(value)
        }
    }

    val numberOnly = numberFormat.format(value)

    return numberOnly
}

/**
 * Returns the stored code, with the same "USD" default the formatters use.
 */
fun Double.getCurrencyCode(context: Context, withText: Boolean = true): String {
    val currency = PreferencesManager.getInstance().currency

    return currency?.code ?: "USD"
}

/**
 * Prefixes the IQD string with a space so it stays separate from the number when callers append
 * it. Any other currency, including null, gets CURRENCY_USD.
 */
fun getCurrencyTextByLang(context: Context, currency: Currency?): String {
    return if (currency?.code == "IQD") {
        " ${context.getString(R.string.CURRENCY_IQD)}"
    } else {
        context.getString(R.string.CURRENCY_USD)

    }
}

/**
 * Differs from getCurrencyTextByLang only in using SETTINGS_CURRENCY_USD for currencies other than
 * IQD.
 */
fun getCurrencyTextByLang2(context: Context, currency: Currency?): String {
    return if (currency?.code == "IQD") {
        " ${context.getString(R.string.CURRENCY_IQD)}"
    } else {
        context.getString(R.string.SETTINGS_CURRENCY_USD)

    }
}

/**
 * Shares plain text built from PRODUCT_DETAIL_SHARE_TEXT. The text holds the product name, the
 * price formatted by toCurrency in the stored currency with its label, and the share URL from
 * ServiceConstants for urlKey and previousPage. requireContext throws if the fragment is not
 * attached, so call this only while it is attached.
 */
fun Fragment.shareProduct(product: Product, previousPage: String? = null) {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(
            Intent.EXTRA_TEXT, getString(
                R.string.PRODUCT_DETAIL_SHARE_TEXT,
                product.name,
                product.price.toCurrency(requireContext()),
                ServiceConstants.generateShareUrl(product.urlKey, previousPage)
            )
        )
    }

    startActivity(Intent.createChooser(sendIntent, ""))
}

/**
 * Language and currency helpers over the stored preferences and LocaleUtils.
 */
object Utils {
    /**
     * Falls back to "en" when LocaleUtils returns null.
     */
    fun getSystemLanguage(context: Context?): String = LocaleUtils.getSystemLanguage(context) ?: "en"

    /**
     * Saves the language before applying the locale change; the price formatters read this same
     * stored value to order amount and label.
     */
    fun changeLanguage(context: Context, language: String) {
        PreferencesManager.getInstance().language = language
        LocaleUtils.changeAppLanguage(context)
    }

    /**
     * Read from PreferencesManager on each access, so it reflects changeLanguage at once.
     */
    val selectedLanguage: String? get() = PreferencesManager.getInstance().language

    /**
     * Gives the same Currency the price formatters read; null is treated there as USD at ratio
     * 1.0.
     */
    val selectedCurrency: Currency? get() = PreferencesManager.getInstance().currency
}
