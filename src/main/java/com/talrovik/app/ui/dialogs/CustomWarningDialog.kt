/*
 * Shows a warning dialog built from optional texts, an optional icon and a cancelable flag, and
 * forwards clicks on its two buttons to a ButtonCallback. newInstance writes the options straight
 * into fields of a new instance. onCreateView then inflates the binding, and onViewCreated reads
 * each field: when the field is set it shows and fills the matching view, and when it is null it
 * hides that view.
 */
package com.talrovik.app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrovik.app.databinding.WariningAlertDialogBinding
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class CustomWarningDialog : BaseDialogFragment() {
    private var _binding: WariningAlertDialogBinding? = null
    /**
     * Non-null access to _binding; it throws if read before onCreateView assigns _binding, so use
     * it only from onViewCreated onward.
     */
    private val binding get() = _binding!!

    private var title: String? = null
    private var message: String? = null
    private var positiveBtnText: String? = null
    private var negativeBtnText: String? = null
    private var callback: ButtonCallback? = null
    /**
     * onViewCreated applies this with == true, so null acts as false, and the safe call on dialog
     * skips it entirely when no Dialog exists.
     */
    private var isCancelable: Boolean? = false
    private var alertIcon: Int? = null

    companion object {

        const val TAG = "CustomWarningDialog"

        fun newInstance(
            title: String? = null,
            message: String? = null,
            positiveBtnText: String? = null,
            negativeBtnText: String? = null,
            isCancelable: Boolean? = false,
            alertIcon: Int? = null,
            callback: ButtonCallback
        ): CustomWarningDialog {
            val dialog = CustomWarningDialog()
            dialog.title = title
            dialog.message = message
            dialog.positiveBtnText = positiveBtnText
            dialog.negativeBtnText = negativeBtnText
            dialog.callback = callback
            // A null argument is stored as false, so the dialog stays non-cancelable unless true
            // is passed.
            dialog.isCancelable = isCancelable ?: false
            dialog.alertIcon = alertIcon
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WariningAlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set Alert icon
        alertIcon?.let {
            // Every optional element follows this pattern: a non-null value makes the view visible
            // and fills it, and null hides it with gone().
            binding.iconWarning.visible()
            binding.iconWarning.setImageResource(it)
        } ?: binding.iconWarning.gone()

        //set title
        title?.let {
            binding.dialogTitle.visible()
            binding.dialogTitle.text = it
        } ?: binding.dialogTitle.gone()

        //set message
        message?.let {
            binding.dialogMessage.visible()
            binding.dialogMessage.text = it
        } ?: binding.dialogMessage.gone()

        //set positive button
        positiveBtnText?.let {
            binding.dialogPositiveBtn.visible()
            binding.dialogPositiveBtn.text = it
            // The listener only forwards the click, and nothing here dismisses the dialog.
            binding.dialogPositiveBtn.setOnClickListener {
                callback?.onPositive()
            }
        } ?: binding.dialogPositiveBtn.gone()

        //set negative button
        negativeBtnText?.let {
            binding.dialogNegativeBtn.visible()
            binding.dialogNegativeBtn.text = it
            binding.dialogNegativeBtn.setOnClickListener {
                callback?.onNegative()
            }
        } ?: binding.dialogNegativeBtn.gone()


        //set Cancelable
        dialog?.setCancelable(isCancelable == true)
    }
}
