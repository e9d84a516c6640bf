/*
 * Generic fragment base that inflates a view binding supplied by the subclass and offers helpers
 * for a single-button information dialog. onCreateView stores the subclass's binding in _binding,
 * and binding reads it until onDetach clears it. Both dialog helpers keep at most one dialog in
 * baseInfoDialogFragment, dismissing the previous one before building a new one.
 */
package com.talrovik.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.talrovik.app.R
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.ui.dialogs.CustomWarningDialog

abstract class BaseFragment<B: ViewBinding> : Fragment() {

    var _binding: B? = null
    /**
     * Non-null accessor; throws NullPointerException when read before onCreateView or after
     * onDetach.
     */
    val binding get() = _binding!!

    private var alertDialogFragment: CustomWarningDialog? = null
    var baseInfoDialogFragment: CustomInfoDialogFragment? = null

    /**
     * Returns a function shaped like a generated binding's static inflate method, so a subclass
     * can return a method reference to it.
     */
    abstract fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = getInflateOnBreadingBinding()(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        _binding = null
    }

    /**
     * The default button text is read from resources at call time, so the fragment must be
     * attached; both buttons just close the dialog.
     */
    fun showInfoDialog(title: String? = null, infoMessage: String, buttonPositive: String? = getString(R.string.UTILS_ACCEPT)) {
        baseInfoDialogFragment?.dismiss()
        baseInfoDialogFragment = CustomInfoDialogFragment.newInstance(
            title, infoMessage, buttonPositive, isCancelable = true, callback = object: ButtonCallback {
                override fun onPositive() {
                    baseInfoDialogFragment?.dismissNow()
                }

                override fun onNegative() {
                    baseInfoDialogFragment?.dismissNow()
                }

            }
        )
        baseInfoDialogFragment?.show(requireActivity().supportFragmentManager, CustomInfoDialogFragment::class.java.simpleName)
    }

    fun showInfoDialogWithCallback(title: String? = null, infoMessage: String,
                      buttonPositive: String? = getString(R.string.UTILS_ACCEPT), onPositiveClicked: () -> Unit) {
        baseInfoDialogFragment?.dismiss()
        baseInfoDialogFragment = CustomInfoDialogFragment.newInstance(
            title, infoMessage, buttonPositive, isCancelable = true, callback = object: ButtonCallback {
                override fun onPositive() {
                    // The caller's action runs before the dialog is removed.
                    onPositiveClicked()
                    baseInfoDialogFragment?.dismissNow()
                }

                override fun onNegative() {
                    baseInfoDialogFragment?.dismissNow()
                }
            }
        )
        // Uses this fragment's child fragment manager, whereas showInfoDialog uses the activity's.
        baseInfoDialogFragment?.show(childFragmentManager, CustomInfoDialogFragment::class.java.simpleName)
    }

}
