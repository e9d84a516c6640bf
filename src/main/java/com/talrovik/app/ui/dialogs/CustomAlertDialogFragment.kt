/*
 * Shows a confirm dialog whose title, message and two buttons come from fields that newInstance
 * sets. In onViewCreated each null text hides its view, and each non-null text shows it. A button
 * shows and gets a listener only when its text is given. Because these fields are not saved,
 * BaseDialogFragment dismisses any rebuilt instance.
 */
package com.talrovik.app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrovik.app.databinding.DeleteDialogBinding
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class CustomAlertDialogFragment : BaseDialogFragment() {

    /**
     * Starts false, but newInstance sets it and defaults to true, so a dialog made there can be
     * cancelled unless the caller passes false.
     */
    private var isCancelable: Boolean? = false
    private var _binding: DeleteDialogBinding? = null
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
        _binding = DeleteDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calling super first applies the base window styling before the views are filled.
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
            // The listener only calls the callback; nothing here dismisses the dialog on click.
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

        // Comparing with true turns null into not cancelable.
        dialog?.setCancelable(true == isCancelable)
    }

    companion object {
        const val TAG = "CustomAlertDialogFragment"
        /**
         * For example, newInstance(title = "Delete?", positiveBtnText = "Yes", callback = cb)
         * shows the title and one button, hides the message and the negative button, and is
         * cancelable.
         */
        fun newInstance(
            title: String? = null,
            message: String? = null,
            positiveBtnText: String? = null,
            negativeBtnText: String? = null,
            isCancelable: Boolean? = true,
            callback: ButtonCallback
        ) =
            CustomAlertDialogFragment().apply {
                this.title = title
                this.message = message
                this.positiveBtnText = positiveBtnText
                this.negativeBtnText = negativeBtnText
                this.callback = callback
                this.isCancelable = isCancelable ?: false
            }
    }

}
