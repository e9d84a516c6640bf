/*
 * Shows a full-screen dialog where the user reports a lower price seen for a product. It checks
 * the entered price and link, gets a reCAPTCHA token and hands a PriceCheaper form to
 * ProductsViewModel. onCreate inflates the binding, starts fetching the reCAPTCHA client, wires
 * the buttons and text watchers, then observes the view model's success signal. Every edit re-runs
 * validation to enable or disable the send button. The recaptcha flag, shared between the client
 * fetch and send, decides whether a token can be requested; otherwise an info dialog offers to
 * retry the fetch. A success emission dismisses the dialog and removes the observers.
 */
package com.talrovik.app.utils.dialog

import android.app.Application
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talrovik.app.databinding.SeenItCheaperDialogBinding
import com.talrovik.app.domain.ExchangeRates
import com.talrovik.app.domain.PriceCheaper
import com.talrovik.app.domain.Product
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.configureClickableEditText
import com.talrovik.app.utils.getIp
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.launch

class SeenItCheaperDialog(
    val activity: AppCompatActivity,
    val product: Product,
    val currencies: List<String>,
    val exangeRates: List<ExchangeRates>,
    val productViewModel: ProductsViewModel,
    val lifecycleOwner: LifecycleOwner
) : Dialog(activity) {

    /**
     * Holds the info dialog currently shown, so showInfoDialogWithCallback can dismiss it before
     * showing another.
     */
    var customInfoDialogFragment: CustomInfoDialogFragment? = null

    /**
     * Becomes true only when the client fetch succeeds; send checks it before touching
     * recaptchaClient, which stays unassigned until then.
     */
    private var recaptcha: Boolean? = false

    private lateinit var recaptchaClient: RecaptchaClient

    private lateinit var binding: SeenItCheaperDialogBinding

    /**
     * Read once from preferences at construction, then replaced by the currency picker and read by
     * currencyToDollar when the form is built.
     */
    var currency: String = PreferencesManager.instance.currency!!.code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // binding must be assigned before configureView and observe, which both read it.
        binding = SeenItCheaperDialogBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The fetch runs asynchronously in lifecycleOwner's scope, so a tap on send before it
        // completes sees recaptcha false and gets the retry dialog.
        initializeRecaptchaClient()

        configureView()

        observe()
    }

    private fun initializeRecaptchaClient() {
        lifecycleOwner.lifecycleScope.launch {
            Recaptcha.getClient(
                context.applicationContext as Application,
                "YOUR_RECAPTCHA_SITE_KEY"
            )
                .onSuccess {
                    recaptchaClient = it
                    recaptcha = true
                }
                .onFailure {
                    recaptcha = false
                }
        }
    }

    private fun configureView() {
        binding.run {
            btnSend.setOnClickListener { send() }
            btnClose.setOnClickListener { close() }
            // Starts disabled; the watchers below re-enable it once isValid passes.
            btnSend.isEnabled = false
            // Each field gets its own watcher instance, and every one of them just calls
            // checkAllCompleted on each change.
            editCurrency.addTextChangedListener(getTextWatcher())
            editPhonenumber.addTextChangedListener(getTextWatcher())
            editMessage.addTextChangedListener(getTextWatcher())
            editPrice.addTextChangedListener(getTextWatcher())
            editProductLink.addTextChangedListener(getTextWatcher())
            editYourname.addTextChangedListener(getTextWatcher())
        }

        // The handler passed here opens the currency picker for this field.
        binding.editCurrency.configureClickableEditText {
            showCurrenciesDialog()
        }

        // Setting the text also fires the watcher added above, so validation runs once with the
        // initial currency.
        binding.editCurrency.setText(currency)
    }

    private fun observe() {
        // The observer is bound to lifecycleOwner, not to this dialog, so close removes it
        // explicitly.
        productViewModel.onSeenCheaperSuccess.observe(lifecycleOwner) {
            onFormSent()
        }
    }

    override fun show() {
        val window = window
        val wlp = window?.attributes
        // The animation style is set on the window attributes before super.show so it is used when
        // the window appears.
        wlp?.windowAnimations = com.talrovik.app.R.style.DialogAnimation
        super.show()
    }

    private fun showCurrenciesDialog() {
        OptionsDialog(
            context,
            currencies,
            currency,
            object : OptionsDialog.DialogSelectHandler<String> {
                override fun onSelect(item: String?, index: Int) {
                    // A null selection leaves currency unchanged, but validation still re-runs.
                    item?.let {
                        currency = it
                        binding.editCurrency.setText(it)
                    }
                    checkAllCompleted()
                }
            },
            null
        ).show()
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart so the layout applies each time the dialog starts; the transparent
        // drawable replaces the default dialog background behind the layout.
        window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            statusBarColor = ContextCompat.getColor(context, com.talrovik.app.R.color.colorPrimary)
            navigationBarColor = ContextCompat.getColor(context, android.R.color.black)
        }
    }

    // A price above zero and a product link are required before sending.
    private fun isValid(): Boolean {
        return try {
            // Example: "0" or "-3" fail the price check and "12.5" passes; a non-numeric entry
            // such as "1,5" throws NumberFormatException, which is caught below as invalid.
            if (binding.editPrice.text.toString().isNotEmpty() && !(binding.editPrice.text.toString().toDouble() <= 0)
                && binding.editProductLink.text.toString().isNotEmpty()
            )
                true
            else false
        } catch (e: NumberFormatException) {
            false
        }
    }

    private fun getTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                checkAllCompleted()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {}

        }
    }

    private fun checkAllCompleted() {
        binding.btnSend.isEnabled = isValid()
    }


    private fun send() {
        // Only a true flag means recaptchaClient was assigned; null or false leads to the retry
        // dialog.
        if (recaptcha == true) {
            lifecycleOwner.lifecycleScope.launch {
                // Requests a token for the LOGIN action; on success the token string goes into the
                // form.
                recaptchaClient.execute(RecaptchaAction.LOGIN)
                    .onSuccess {
                        productViewModel.sendCheaperForm(createPriceChaper(it))
                    }
                    .onFailure {
                        // Any exception from showing the dialog here is swallowed, leaving the
                        // form open with no message.
                        try {
                            showInfoDialogWithCallback(
                                null,
                                context.getString(com.talrovik.app.R.string.UTILS_DEFAULT_NETWORK_ERROR),
                                context.getString(com.talrovik.app.R.string.UTILS_OK),
                            ) { initializeRecaptchaClient() }
                        } catch (_: Exception) {
                        }
                    }
            }
        } else {
            // The positive button retries the client fetch; the user must tap send again
            // afterwards.
            showInfoDialogWithCallback(
                null,
                context.getString(com.talrovik.app.R.string.UTILS_DEFAULT_NETWORK_ERROR),
                context.getString(com.talrovik.app.R.string.UTILS_OK),
            ) { initializeRecaptchaClient() }
        }

    }

    private fun onFormSent() {
        close()
    }

    private fun close() {
        // Dismisses first, then drops every observer lifecycleOwner holds on onSeenCheaperSuccess,
        // not only the one added in observe.
        dismiss()
        productViewModel.onSeenCheaperSuccess.removeObservers(lifecycleOwner)
    }

    private fun createPriceChaper(recaptchaToken: String): PriceCheaper {
        // Optional text fields are sent as null when empty, while the link is sent as entered; the
        // price is parsed again here, relying on isValid having gated the send button.
        return PriceCheaper(
            PreferencesManager.instance.customer?.id,
            null,
            currencyToDollar(binding.editPrice.text.toString()),
            product.id,
            if (binding.editPhonenumber.text.isNotEmpty()) binding.editPhonenumber.text.toString() else null,
            if (binding.editYourname.text.isNotEmpty()) binding.editYourname.text.toString() else null,
            if (binding.editMessage.text.isNotEmpty()) binding.editMessage.text.toString() else null,
            binding.editProductLink.text.toString(),
            recaptchaToken,
            getIp()
        )
    }

    // IQD amounts are converted using the IQD exchange rate; other currencies are sent as entered.
    private fun currencyToDollar(amount: String): Double {
        return if (currency == "IQD") {
            // Example: with currency IQD, an amount of "1310" and an IQD rate of 1310, the price
            // sent is 1.0. The first entry in exangeRates whose currencyTo is IQD is used.
            amount.toDouble() / exangeRates.first { it.currencyTo == "IQD" }.rate
        } else amount.toDouble()
    }

    fun showInfoDialogWithCallback(
        title: String? = null,
        infoMessage: String,
        positiveText: String? = context.getString(com.talrovik.app.R.string.UTILS_ACCEPT),
        onPositiveClicked: () -> Unit,
    ) {
        // Dismisses any previous info dialog so that only one is shown at a time.
        customInfoDialogFragment?.dismiss()
        customInfoDialogFragment = CustomInfoDialogFragment.newInstance(
            title = title,
            message = infoMessage,
            positiveBtnText = positiveText,
            callback = object : ButtonCallback {
                override fun onNegative() {
                    // Both buttons dismiss immediately; only the positive one runs the callback
                    // first.
                    customInfoDialogFragment?.dismissNow()
                }

                override fun onPositive() {
                    onPositiveClicked.invoke()
                    customInfoDialogFragment?.dismissNow()
                }
            })
        customInfoDialogFragment?.show(activity.supportFragmentManager, "CustomInfoDialogFragment")
    }
}
