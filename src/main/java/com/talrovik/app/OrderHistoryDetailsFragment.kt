/*
 * Fragment whose only code hands BaseFragment the generated binding's inflate function, letting
 * the base class build the FragmentOrderHistoryDetailsBinding view with the inflater, parent and
 * attach flag.
 */
package com.talrovik.app

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrovik.app.databinding.FragmentOrderHistoryDetailsBinding
import com.talrovik.app.ui.BaseFragment

class OrderHistoryDetailsFragment : BaseFragment<FragmentOrderHistoryDetailsBinding>() {

    override fun getInflateOnBreadingBinding(): (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean)
    -> FragmentOrderHistoryDetailsBinding = FragmentOrderHistoryDetailsBinding::inflate

}
