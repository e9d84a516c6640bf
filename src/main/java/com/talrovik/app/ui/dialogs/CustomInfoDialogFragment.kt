/*
 * Shows an info dialog whose title, message and two buttons come from fields set by newInstance,
 * each hidden when its text is null. A button shows and sends its click to the ButtonCallback only
 * when its text is given. Like its base, it holds its setup only in fields, so it closes when
 * rebuilt from saved state. After the views are filled, setDialogWindowSize can restyle the window
 * that the base class already styled, this time at full width.
 */
package com.talrovik.app.ui.dialogs

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.drawable.toDrawable
import com.talrovik.app.databinding.InfoDialogBinding
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class CustomInfoDialogFragment : BaseDialogFragment() {

    /**
     * Only the value true selects the full-width layout; false and null keep the base class's
     * wrap-sized window.
     */
    private var isParentActivity: Boolean? = false
    /**
     * Unlike the alert dialog, newInstance defaults this to false, so info dialogs can't be
     * cancelled unless the caller asks.
     */
    private var isCancelable: Boolean? = false
    private var _binding: InfoDialogBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    private var callback: ButtonCallback? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveBtnText: String? = null
    private var negativeBtnText: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = InfoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title?.let {
            binding.dialogTitle.visible()
            binding.dialogTitle.text = it
        } ?: run {
            binding.dialogTitle.gone()
        }

        message?.let {
            binding.dialogMessage.visible()
            binding.dialogMessage.text = it
        } ?: run {
            binding.dialogMessage.gone()
        }

        positiveBtnText?.let {
            binding.dialogPositiveBtn.visible()
            binding.dialogPositiveBtn.text = it
            // The click only reaches the callback; the dialog stays open unless that callback
            // closes it.
            binding.dialogPositiveBtn.setOnClickListener {
                callback?.onPositive()
            }
        } ?: run {
            binding.dialogPositiveBtn.gone()
        }

        negativeBtnText?.let {
            binding.dialogNegativeBtn.visible()
            binding.dialogNegativeBtn.text = it
            binding.dialogNegativeBtn.setOnClickListener {
                callback?.onNegative()
            }
        } ?: run {
            binding.dialogNegativeBtn.gone()
        }

        // A null isCancelable compares unequal to true, so the dialog is not cancelable.
        dialog?.setCancelable(true == isCancelable)
        // This runs after super.onViewCreated, so its MATCH_PARENT width replaces the WRAP_CONTENT
        // width set by the base class.
        setDialogWindowSize()
    }

    /**
     * This acts only when isParentActivity is exactly true. It makes the window full width, wrap
     * height, centered and transparent, and sets FLAG_DIM_BEHIND.
     */
    private fun setDialogWindowSize() {
        if (isParentActivity == true) {
            dialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The !! throws if the dialog or its window is null.
            dialog?.window!!.apply {
                val params = attributes.apply {
                    gravity = Gravity.CENTER
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
                attributes = params
            }
        }
    }

    companion object {
        const val TAG = "CustomInfoDialogFragment"
        /**
         * For example, newInstance(message = "Saved", positiveBtnText = "OK", isParentActivity =
         * true, callback = cb) shows only the message and one button in a full-width window that
         * can't be cancelled.
         */
        fun newInstance(
            title: String? = null,
            message: String? = null,
            positiveBtnText: String? = null,
            negativeBtnText: String? = null,
            isCancelable: Boolean? = false,
            isParentActivity: Boolean? = false,
            callback: ButtonCallback
        ) =
            CustomInfoDialogFragment().apply {
                this.title = title
                this.message = message
                this.positiveBtnText = positiveBtnText
                this.negativeBtnText = negativeBtnText
                this.isCancelable = isCancelable ?: false
                this.callback = callback
                // Stored as given, even null, because setDialogWindowSize checks for exactly true.
                this.isParentActivity = isParentActivity
            }
    }

}
