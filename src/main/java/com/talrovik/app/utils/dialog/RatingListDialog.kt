/*
 * Shows a full-screen dialog listing reviews through RatingsAdapter. When the list is empty, it
 * shows an empty-state panel instead, whose button closes the dialog and then runs addReview. The
 * layout is built once in onCreate. Window size, background and system bar colours are applied in
 * onStart, and show sets the entry animation before the window appears.
 */
package com.talrovik.app.utils.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.talrovik.app.R
import com.talrovik.app.adapter.RatingsAdapter
import com.talrovik.app.databinding.RatingListDialogBinding
import com.talrovik.app.domain.Review
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class RatingListDialog(
    context: Context,
    val reviews: List<Review>,
    val addReview: () -> Unit): Dialog(context) {

    private lateinit var binding: RatingListDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.binding = RatingListDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureView()
    }

    private fun configureView() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        val data = reviews.toMutableList()

        // The empty-state panel is made visible here, and the list is left without an adapter.
        if (data.isEmpty()) {
            binding.emptyReviewsLayout.emptyContainer.visible()
            binding.emptyReviewsLayout.zeroReviewsBtn.setOnClickListener {
                // Dismissing first means addReview runs after this dialog has closed.
                dismiss()
                addReview.invoke()
            }
        } else {
            // The empty-state button is detached and its panel hidden, so only the review list is
            // visible and interactive.
            binding.emptyReviewsLayout.zeroReviewsBtn.setOnClickListener(null)
            binding.emptyReviewsLayout.emptyContainer.gone()
            // The adapter receives its own mutable copy of the reviews, separate from the reviews
            // property.
            binding.rvRatings.adapter =
                RatingsAdapter(reviews.toMutableList())
        }
    }

    override fun show() {
        // The animation is set before super.show so it applies when the window first appears.
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        super.show()
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The transparent window background means only the inflated layout's own drawing is
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The status bar colour only takes effect when the translucent-status flag is cleared and
        // the window is allowed to draw system bar backgrounds.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = ContextCompat.getColor(context, R.color.colorPrimary)
        window?.navigationBarColor = ContextCompat.getColor(context, android.R.color.black)
    }
}
