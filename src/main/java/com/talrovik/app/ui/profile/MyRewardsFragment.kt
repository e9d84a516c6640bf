/*
 * Sets up the rewards screen. It reads the points argument, makes the close button act like back,
 * and fills a text view with one bulleted line per entry of a string array resource. It uses the
 * binding only after super.onViewCreated.
 */
package com.talrovik.app.ui.profile

import android.os.Bundle
import android.text.SpannableString
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentMyRewardsBinding
import com.talrovik.app.ui.BaseFragment

class MyRewardsFragment: BaseFragment<FragmentMyRewardsBinding>() {

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyRewardsBinding =
        FragmentMyRewardsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments or no points key, this falls back to a plain 0, without the
        // quote marks the navigation default carries.
        val points = arguments?.getString("points")?:"0"
        onUserTotalPoints(points)
        binding.btnClose.setOnClickListener {
            // Going through the dispatcher runs any registered back callbacks, just as the system
            // back would.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        val stringArray = resources.getStringArray(R.array.MY_REWARD_HOW_TO_EARN_DESC_STEPS)
        for(i in stringArray.indices){
            val spannableString = SpannableString(stringArray[i])
            // BulletSpan(15) leaves a 15-pixel gap after the bullet, and the span covers the whole
            // entry, for example 0 to 12 for a 12-character step.
            spannableString.setSpan(BulletSpan(15), 0, stringArray[i].length, 0)
            binding.howToEarnListTv.append(spannableString)
            // A newline follows every entry, including the last, so the text always ends with a
            // line break.
            binding.howToEarnListTv.append("\n")
        }

    }

    private fun onUserTotalPoints(points:String) {

    }


}
