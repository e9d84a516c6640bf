/*
 * Lets the user key in a number of reward points on an on-screen digit pad and hands it back
 * through a ViewModel shared with the activity. The total points LiveData is shown as it changes.
 * Digit buttons append to a result label that starts as the "-" placeholder, and Clear restores
 * that state. OK parses the label into usedPoints before going back.
 */
package com.talrovik.app.ui.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.databinding.RewardPointsInputLayoutBinding
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.viewmodel.utils.RewardsViewModel

class RewardsPointInputFragment : BaseFragment<RewardPointsInputLayoutBinding>() {
  private lateinit var rewardsViewModel: RewardsViewModel
  override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> RewardPointsInputLayoutBinding =
    RewardPointsInputLayoutBinding::inflate

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Scoped to the activity rather than the fragment, so other fragments of the same activity
    // share this instance and its usedPoints.
    rewardsViewModel =
      ViewModelProvider(requireActivity()).get(RewardsViewModel::class.java)
    rewardsViewModel.totalPoints.observe(viewLifecycleOwner, Observer {
      setTotalPoints(it)
    })
    configureView()
    initialize()
  }

  private fun configureView() {
    manageButtonBehaviour()
  }

  private fun setTotalPoints(points: Int) {
    binding.tvTotalPoints.text = points.toString()
  }

  private fun manageButtonBehaviour() {
    addValueHandlerToButton(binding.btn0, 0)
    addValueHandlerToButton(binding.btn1, 1)
    addValueHandlerToButton(binding.btn2, 2)
    addValueHandlerToButton(binding.btn3, 3)
    addValueHandlerToButton(binding.btn4, 4)
    addValueHandlerToButton(binding.btn5, 5)
    addValueHandlerToButton(binding.btn6, 6)
    addValueHandlerToButton(binding.btn7, 7)
    addValueHandlerToButton(binding.btn8, 8)
    addValueHandlerToButton(binding.btn9, 9)

    binding.btnClear.setOnClickListener {
      initialize()
    }

    binding.btnOk.setOnClickListener {
      // A label too long for an Int, such as "99999999999", throws here; usedPoints is then left
      // unchanged and the screen still goes back.
      try {
        rewardsViewModel.usedPoints.value = binding.tvResult.text.toString().toInt()
      } catch (e: NumberFormatException) {
      }
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }
  }

  private fun initialize() {
    binding.tvResult.text = "-"
    // OK and Clear stay disabled until a digit is pressed, so OK never parses the placeholder.
    binding.btnOk.isEnabled = false
    binding.btnClear.isEnabled = false
  }

  private fun addValueHandlerToButton(button: Button, value: Int) {
    button.setOnClickListener {
      // Drop the "-" placeholder before appending the pressed digit
      binding.tvResult.text = binding.tvResult.text.replace(Regex("-"), "") + "${value}"
      binding.btnOk.isEnabled = true
      binding.btnClear.isEnabled = true
    }
  }
}
