/*
 * Shows a bottom-anchored dialog where the user picks a stored installment card or types a new
 * card number, checks that card's allowance through the activity-scoped CartViewModel, and passes
 * the accepted response to a CardSelectionListener. The card list comes either from newInstance or
 * from getQiCardList, and its LiveData fills QiCardAdapter. Tapping a listed card or saving a
 * typed number both call validateCustomerAllowance and share one allowance LiveData, so
 * isAddNewCard must be set before each call to tell the observer which path started it. An
 * accepted typed card also triggers a fresh list fetch. The add-card panel fades in and out over
 * the list.
 */
package com.talrovik.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.talrovik.app.databinding.FragmentCheckoutInstallmentsCardListBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.qicard.CardItem
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.ui.checkout.qucard.QiCardAdapter
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope on the main dispatcher, bound to a job that onDestroy cancels.
 */
class CheckoutInstallmentsCardListFragment : DialogFragment(), CoroutineScope {


    private var _binding: FragmentCheckoutInstallmentsCardListBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!


    /**
     * Scoped to the activity, so these LiveData objects are the ones other screens of that
     * activity use, and a newly registered observer receives the last value already posted.
     */
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    private var cardAdapter: QiCardAdapter? = null
    /**
     * When null or empty, initCardListView fetches the list from the view model. Otherwise the
     * list is shown directly.
     */
    private var cardList: ArrayList<CardItem>? = null
    private var cardSelectionListener: CardSelectionListener? = null
    private var customInfoDialogFragment: CustomInfoDialogFragment? = null
    /**
     * Holds the last response with a non-empty sessionId. Its identityNumber is overwritten before
     * it reaches the listener.
     */
    private var allowanceResult: QiCardAllowanceResponse? = null
    /**
     * Written in onPause with the layout manager state and read back by restoreRecyclerState when
     * the view is rebuilt while cardAdapter survives.
     */
    private var recyclerListStatus: Bundle? = null
    /**
     * The card most recently tapped. Its identity becomes the response identity when the request
     * came from the list.
     */
    private var selectedCardInfo: CardItem? = null

    /**
     * Identity preselected in the adapter. It is replaced by the trimmed typed number once Save
     * passes validation.
     */
    private var identityNumber: String? = null
    var selectedShippingMethod: ShippingMethod? = null
    var selectedAddress: Address? = null
    /**
     * True when the pending allowance request came from Save and false when it came from tapping a
     * listed card. The allowance observer branches on it.
     */
    private var isAddNewCard: Boolean = false

    companion object {
        const val TAG = "CheckoutInstallmentsCardListFragment"

        /**
         * Values go straight into fields rather than arguments, which is why onCreate dismisses a
         * restored instance. A null list keeps cardList null, so the list is fetched instead.
         */
        fun newInstance(
            list: ArrayList<CardItem>?,
            identityNumber: String? = null,
            listener: CardSelectionListener
        ): CheckoutInstallmentsCardListFragment {
            val fragment = CheckoutInstallmentsCardListFragment()
            fragment.cardSelectionListener = listener
            list?.let {
                fragment.cardList = it
            }
            fragment.identityNumber = identityNumber
            return fragment

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What newInstance set lives in fields that a dialog rebuilt by the system lacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCheckoutInstallmentsCardListBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val dispatcher = requireActivity().onBackPressedDispatcher

        // This callback is enabled and does nothing, so activity back presses are consumed while
        // this fragment is started. Closing goes through btnClose or dialog cancellation.
        dispatcher.addCallback(
            this,
            object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    return
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogWindowConfig()

        initAddCardView()
        initCardListView()
        observeEvents()
    }


    /**
     * Makes the window transparent and full size, anchors it to the bottom, dims the activity
     * behind it, and applies the slide_from_bottom animation style.
     */
    private fun setDialogWindowConfig() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window!!.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM

            // Add the dim-behind flag
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = params
        }

        dialog?.window?.attributes?.windowAnimations = R.style.slide_from_bottom
    }

    private fun observeEvents() {

        //first we observe the allowance API
        cartViewModel.cardAllowanceLiveData.observe(viewLifecycleOwner) { allowanceResponse ->
            if (allowanceResponse?.sessionId.isNullOrEmpty()) {
                manageProgressDialog(false)
                if (isAddNewCard) {
                    //manage ui here
                    Glide.with(this@CheckoutInstallmentsCardListFragment)
                        .load(R.drawable.ic_card_error)
                        .into(binding.cardImage)
                    binding.errorSupportLayout.visible()
                    binding.layoutYourCardNumber.error=allowanceResponse?.message?:""
                } else {
                    binding.errorSupportLayout.visible()
                    allowanceResponse?.message?.let {
                        showInfoDialog(infoMessage = it.ifEmpty {
                            getString(R.string.QI_CARD_SERVICE_ERROR)
                        })
                    }
                }
                return@observe
            }

            binding.errorSupportLayout.gone()
            allowanceResult = allowanceResponse

            // Logic for saving card identity
            if (isAddNewCard){
                allowanceResult?.identityNumber = identityNumber
                //Fetching card list
                 cartViewModel.getQiCardList(
                     PreferencesManager.instance.getCustomer()?.id,
                    PreferencesManager.instance.getToken().accessToken
                    )
            } else {
                manageProgressDialog(false)
                allowanceResult?.identityNumber = selectedCardInfo?.identity
            }

            // The listener fires on both paths, after identityNumber has been filled in.
            allowanceResult?.let {
                cardSelectionListener?.onCardSelected(it)
            }
        }

        //then we observe card list
        cartViewModel.cardListLiveData.observe(viewLifecycleOwner){ cardListResponse ->
            manageProgressDialog(false)
            // A null response, null items or an empty list all open the add-card panel and leave
            // cardList unchanged.
            if (cardListResponse?.items.isNullOrEmpty()){
                navigateToAddCard()
                return@observe
            }else{
                cardList = cardListResponse?.items
            }

            cardList?.let {
                // Sorts in place in descending order of identity, so identities B, A, C are listed
                // as C, B, A.
                if (it.size > 1){
                    it.sortByDescending {itemToSort ->
                        itemToSort.identity
                    }
                }

                cardAdapter?.addList(it)
                // Marks the card whose identity equals identityNumber as selected.
                cardAdapter?.selectedIdentity = identityNumber
                binding.emptyContainer.gone()
            } ?: navigateToAddCard()

        }

    }


    private fun initCardListView() {

        // Set close button listener
        binding.btnClose.setOnClickListener {
            cardSelectionListener?.onCancel()
        }

        // Pull-to-refresh is turned off. The list reloads only through getQiCardList calls made
        // here and after a typed card is accepted.
        binding.swipeRefresh.apply {
            isRefreshing = false
            isEnabled = false
        }

        // Initialize RecyclerView and adapter
        if (cardAdapter == null) {
            initRecyclerView()
        } else {
            restoreRecyclerState()
        }

        // Initialize Add Card button
        binding.btnAddNewCard2.setOnClickListener { navigateToAddCard() }
        binding.btnAddNewCard.setOnClickListener { navigateToAddCard() }


        // An empty list shows the progress dialog until the card list observer answers. A list
        // from newInstance is shown at once.
        if (cardList.isNullOrEmpty()) {
            manageProgressDialog(true)
            cartViewModel.getQiCardList(
                PreferencesManager.instance.getCustomer()?.id,
                PreferencesManager.instance.getToken().accessToken
            )
        } else {
            manageProgressDialog(false)
            // The branch above guarantees cardList is non-empty here, so the !! holds.
            cardAdapter?.addList(cardList!!)
            cardAdapter?.selectedIdentity = identityNumber
            binding.emptyContainer.gone()
        }


    }

    private fun initAddCardView() {

        setAddCardAnimation()

        // Set "Back" button click listener
        binding.btnCancel.setOnClickListener { hideAddCardView() }


        // Set call center number redirection
        binding.callCenterNumber.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:5550100")
            startActivity(intent)
        }

        // Handle Save button click with input validation
        binding.btnSave.onDebouncedListener {
            //Validate card number
            val cardNumber = binding.addCardNumberEditText.text
            // The raw text length, measured before trimming, must be 9 to 16. A null text fails
            // because `in` on a null Int is false. For example, 12 characters pass, while 8
            // characters show the error image and support layout.
            if (cardNumber?.length in 9..16) {
                identityNumber = cardNumber.toString().trim()
                //After successful validation we check and reset all cardNumber error related UI
                if (!binding.layoutYourCardNumber.error.isNullOrEmpty()){
                    Glide.with(this@CheckoutInstallmentsCardListFragment)
                        .load(R.drawable.ic_card_green)
                        .into(binding.cardImage)
                    binding.layoutYourCardNumber.error = null
                }
                // Set before the request so the allowance observer treats the reply as a typed
                // card.
                isAddNewCard = true
                //start UI Loading
                manageProgressDialog(true)
                // Sends the typed number with no card id, along with the save checkbox state.
                cartViewModel.validateCustomerAllowance(
                    PreferencesManager.instance.getToken().accessToken ?: "",
                    cardNumber.toString().trim(),
                    binding.saveCardCheckBox.isChecked,
                    null)
                binding.errorSupportLayout.gone()
            } else {
                // Show the invalid card state
                Glide.with(this@CheckoutInstallmentsCardListFragment)
                    .load(R.drawable.ic_card_error)
                    .into(binding.cardImage)
                binding.errorSupportLayout.visible()
            }
        }

        // Mirror the typed card number into the viewer
        binding.addCardNumberEditText.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Each edit copies the whole text into cardNumberViewer, so the viewer always
                    // mirrors the input.
                    binding.cardNumberViewer.setText(s.toString())
                }

            })

            // Tapping the viewer moves focus to the real input and asks the input method to show
            // the keyboard.
            binding.cardNumberViewer.setOnClickListener {
                binding.addCardNumberEditText.requestFocus()
                val imm = (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                imm?.showSoftInput(binding.addCardNumberEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

    }

    private fun setAddCardAnimation() {
        // Create fade-in animation
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 2000
        }

        // Create fade-out animation
        val fadeOut = AlphaAnimation(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            startOffset = 2000
            duration = 2000
        }

        // Combine animations into a sequence
        AnimationSet(false).apply {
            addAnimation(fadeIn)
            addAnimation(fadeOut)
        }

    }

    /**
     * Wraps a click listener so the view disables itself on a click and re-enables after delay
     * milliseconds via a posted Runnable.
     */
    inline fun View.onDebouncedListener(
        delay: Long = 2000L,
        crossinline listener: (View) -> Unit
    ) {
        val target = this
        val enableAgain = Runnable { target.isEnabled = true }
        target.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicks that arrive while the view is disabled are dropped. With the default 2000
                // ms, two taps one second apart run the listener once.
                if (target.isEnabled) {
                    target.isEnabled = false
                    target.postDelayed(enableAgain, delay)
                    listener(view)
                }
            }
        })
    }

    /**
     * Only reveals the in-dialog panel; no fragment transaction happens.
     */
    private fun navigateToAddCard() {
        showAddCardView()
    }

    private fun hideAddCardView() {
        val fadeOut = AlphaAnimation(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            startOffset = 1500
            duration = 1500
        }

        //Apply animation immediately
        AnimationSet(false).apply {
            addAnimation(fadeOut)
        }.also {
            binding.addCardContainer.animation = it
            // The property animation fades alpha to 0 and only then sets the container gone, so
            // the panel stays laid out until the fade ends.
            binding.addCardContainer.animate().alpha(0f).withEndAction {
                binding.addCardContainer.gone()
            }
        }
    }

    private fun showAddCardView() {
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 1000
        }
        //Apply animation immediately
        AnimationSet(false).apply {
            addAnimation(fadeIn)
        }.also {
            binding.addCardContainer.animation = it
            // The container becomes visible when the alpha animation starts, so a panel left at
            // alpha 0 by hideAddCardView fades back in.
            binding.addCardContainer.animate()
                .withStartAction { binding.addCardContainer.visible() }
                .alpha(1f)

        }
    }

    private fun showEmptyView() {
        binding.emptyContainer.visible()
    }

    private fun initRecyclerView() {
        manageProgressDialog(true)

        // Initialize adapter and send only identityNumber
        cardAdapter = QiCardAdapter { clickedCard ->
            selectedCardInfo = clickedCard
            val cardID = clickedCard.entityId
            if (cardID.isNullOrEmpty()) return@QiCardAdapter
            else {
                isAddNewCard = false
                manageProgressDialog(true)
                // Sends the card id with no number and saving off, after isAddNewCard has been
                // cleared so the reply follows the list path.
                cartViewModel.validateCustomerAllowance(
                    PreferencesManager.instance.getToken().accessToken?:"",
                    null,
                    false,
                    cardID
                )
            }
        }

        // Set adapter to RecyclerView
        binding.recyclerView.adapter = cardAdapter
    }


    private fun restoreRecyclerState() {
        // Runs only when a bundle was saved by onPause. It restores the scroll position, then
        // reattaches the surviving adapter.
        recyclerListStatus?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                binding.recyclerView.layoutManager?.onRestoreInstanceState(
                    bundle.getParcelable("CARD_KEY_RECYCLER_STATE", Parcelable::class.java)
                )
            }else{
                binding.recyclerView.layoutManager?.onRestoreInstanceState(
                    bundle.getParcelable("CARD_KEY_RECYCLER_STATE")
                )
            }

            binding.recyclerView.adapter = cardAdapter

            // An adapter with no items shows the empty container instead of the list.
            if ((binding.recyclerView.adapter?.itemCount ?: 0) > 0) {
                binding.emptyContainer.gone()
            } else {
                showEmptyView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause replaces the bundle, so only the latest layout manager state is kept.
        recyclerListStatus = Bundle()
        recyclerListStatus?.putParcelable(
            "CARD_KEY_RECYCLER_STATE",
            binding.recyclerView.layoutManager?.onSaveInstanceState()
        )
    }

    private val job = Job()
    /**
     * Coroutines launched in this scope run on the main thread and are cancelled with job in
     * onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Dialog cancellation is reported to the listener the same way as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        cardSelectionListener?.onCancel()
    }


    fun showInfoDialog(
        title: String? = null,
        infoMessage: String,
        buttonPositive: String? = getString(R.string.UTILS_ACCEPT),
    ) {

        // A dialog that is already visible is left alone, so repeated failures do not stack
        // dialogs. A hidden leftover instance is dismissed before a new one replaces it.
        if (customInfoDialogFragment?.isVisible == true) return

        customInfoDialogFragment?.dismiss()
        customInfoDialogFragment = CustomInfoDialogFragment.newInstance(
            title,
            infoMessage,
            buttonPositive,
            null,
            true,
            null,
            object : ButtonCallback {
                // Both buttons close the info dialog immediately and do nothing else.
                override fun onPositive() {
                    customInfoDialogFragment?.dismissNow()
                }

                override fun onNegative() {
                    customInfoDialogFragment?.dismissNow()
                }
            })
        customInfoDialogFragment?.isCancelable = true
        customInfoDialogFragment?.show(requireActivity().supportFragmentManager, "CustomInfoDialogFragment")
    }




}
