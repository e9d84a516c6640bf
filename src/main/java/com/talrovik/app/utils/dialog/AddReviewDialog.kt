/*
 * Full-screen dialog for writing a product review. onCreate starts fetching a reCAPTCHA client in
 * the owner's lifecycle scope. Submit checks the title, detail, nickname and star rating, gets a
 * token from the client, passes the built AddReview and the token to the handler set through
 * setDataHandler, and then closes. If the client is not ready yet, submit shows an error and
 * starts another fetch instead.
 */
package com.talrovik.app.utils.dialog

import android.app.Application
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.databinding.AddReviewDialogBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.utils.PreferencesManager
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.launch

/**
 * Review form: checks the fields, gets a reCAPTCHA token and hands the review with the token to
 * the data handler.
 */
class AddReviewDialog(
    val activity: BaseActivity,
    val product: Product,
    val lifecycleOwner: LifecycleOwner
) : Dialog(activity) {

    private lateinit var binding: AddReviewDialogBinding
    /**
     * Optional: without a handler a valid submit still builds the review and closes the dialog,
     * and nothing receives it.
     */
    private var dataHandler: ClickDataHandler<AddReview>? = null
    /**
     * Stays null until getClient succeeds.
     */
    private var recaptchaClient: RecaptchaClient? = null

    fun setDataHandler(handler: ClickDataHandler<AddReview>) {
        dataHandler = handler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = AddReviewDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeRecaptchaClient()
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSubmit.setOnClickListener { send() }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the content exists: a full-screen, transparent window lets the
        // layout's own background show.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initializeRecaptchaClient() {
        lifecycleOwner.lifecycleScope.launch {
            // getClient returns a Result; only success is kept, and a failure leaves the client
            // null.
            Recaptcha.getClient(context.applicationContext as Application, "YOUR_RECAPTCHA_SITE_KEY")
                .onSuccess { recaptchaClient = it }
        }
    }

    // Marks every empty required field; the rating needs at least one star.
    private fun isValid(): Boolean {
        val required = context.getString(R.string.field_is_required_error)
        var valid = true
        for (layout in listOf(binding.layoutTitle, binding.layoutDetail, binding.layoutNickname)) {
            // Whitespace-only text counts as empty.
            val empty = layout.editText?.text.isNullOrBlank()
            layout.error = if (empty) required else null
            if (empty) valid = false
        }
        // For example, all three fields filled with no stars gives false, and only the rating
        // shows an error.
        val noRating = binding.ratingStar.getValue() == 0
        binding.editRatingError.error = if (noRating) required else null
        return valid && !noRating
    }

    private fun send() {
        if (!isValid()) return
        // A local copy, so the client checked for null is the one used inside the coroutine.
        val client = recaptchaClient
        if (client == null) {
            activity.showErrorDialog(message = context.getString(R.string.RECAPTCHA_ERROR))
            // Starts a new fetch; the user has to tap submit again once it succeeds.
            initializeRecaptchaClient()
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            client.execute(RecaptchaAction.LOGIN)
                .onSuccess { token ->
                    dataHandler?.onClick(createReview(), token)
                    // Closes only after a token is obtained; on failure the dialog stays open with
                    // the input kept.
                    dismiss()
                }
                .onFailure { activity.showErrorDialog(message = context.getString(R.string.RECAPTCHA_ERROR)) }
        }
    }

    /**
     * The rating goes in as a one-element list, and the customer id is null when no customer is
     * stored.
     */
    private fun createReview() = AddReview(
        product.id,
        binding.editTitle.text.toString(),
        binding.editDetail.text.toString(),
        binding.editNickname.text.toString(),
        arrayListOf(AddReview.ReviewValue(binding.ratingStar.getValue())),
        PreferencesManager.instance.customer?.id
    )
}
