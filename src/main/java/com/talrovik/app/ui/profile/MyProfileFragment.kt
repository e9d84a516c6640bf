/*
 * Builds the account screen of the main area: sign-in and sign-up entry points, profile links, a
 * language picker, reward points, social links, a dial button and a logout confirmation. The
 * layout is set up once in initView, and onResume runs again on each return to decide between the
 * signed-in and guest layouts and to reload user, cart and points data. Settings, cart, user and
 * brand ViewModels are scoped to the host activity, so this screen shares their LiveData with
 * other screens. Logout clears stored session data, resets that shared LiveData and then reruns
 * initView and onResume so the screen redraws.
 */
package com.talrovik.app.ui.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.talrovik.app.R
import com.talrovik.app.adapter.CurrencyMenuAdapter
import com.talrovik.app.adapter.LanguageMenuAdapter
import com.talrovik.app.databinding.FragmentMyProfileBinding
import com.talrovik.app.domain.CurrencySettings
import com.talrovik.app.domain.Lang
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomAlertDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.Utils
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.logoutV2
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

/**
 * Hosts the profile screen inside the main activity's navigation graph; the binding type comes
 * from BaseFragment and is inflated through getInflateOnBreadingBinding.
 */
class MyProfileFragment : BaseFragment<FragmentMyProfileBinding>(), IMainFragment {

    /**
     * Kept in a field so the dialog's own button callbacks, created before show() is called, can
     * reach the instance and dismiss it.
     */
    private var logoutDialogFragment: CustomAlertDialogFragment? = null
    /**
     * activityViewModels scopes the model to the host activity, so the factory runs only when that
     * activity has no SettingsViewModel yet; later screens reuse the same instance and its
     * LiveData.
     */
    val settingsViewModel: SettingsViewModel by activityViewModels {
        SettingsViewModelFactory(requireActivity(), SettingsRepository())
    }
    /**
     * Shared with the activity like the other models; logout writes empty lists and zero points
     * into it directly so every screen observing the cart sees the reset.
     */
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(
            requireContext(),
            CartRepository(),
            ProductRepository(),
        )
    }

    /**
     * Its userLiveData is observed in onResume and cleared on logout; getMe refills it for a
     * signed-in user.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }

    /**
     * Holds the last points value as text so goToMyRewards can pass it on; it stays "0" until the
     * points LiveData first emits.
     */
    private var userPoints: String = "0"

    /**
     * Supplies the generated inflate function reference that BaseFragment uses to create the
     * binding.
     */
    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyProfileBinding =
        FragmentMyProfileBinding::inflate


    override fun isActionBarShowed(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Create the callback
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback is enabled from the start and tied to this fragment's lifecycle, so
                // while the fragment is started it takes every back press. In TalrovikMainV2Activity
                // that press goes home; in any other host it does nothing.
                if (requireActivity() is TalrovikMainV2Activity) {
                    (requireActivity() as TalrovikMainV2Activity).navigateToHome()
                }
            }
        }

        // Registering with this fragment as the lifecycle owner means the dispatcher drops the
        // callback by itself when the fragment is destroyed, so no manual removal is needed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view setup lives in initView rather than here so the logout flow can call it again
        // and rebuild the screen.
        initView()

    }

    /**
     * Declared with the same activity scope as the other models, though nothing on this screen
     * reads it.
     */
    val brandsViewModel: BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(requireActivity(), BrandsRepository())
    }

    private fun initView() {

        // Observing points
        settingsViewModel.totalUserPoints.observe(viewLifecycleOwner) { points ->
            userPoints = (points ?: 0).toString()
            // A null points value is shown as "0"; for Arabic the confirm-points label goes in
            // front of the formatted text, and other languages show only the formatted string with
            // the count filled in.
            binding.userPointsTv.text = if (PreferencesManager.getInstance().language == "ar") {
                getString(R.string.CHECKOUT_CONFIRM_REWARD_POINTS) + " " + String.format(requireActivity().getString(R.string.MY_ACCOUNT_REWARD_POINTS), userPoints)
            } else {
                String.format(requireActivity().getString(R.string.MY_ACCOUNT_REWARD_POINTS), userPoints)
            }
        }

        // Null emissions are ignored, so the language list keeps its previous rows until a
        // non-null list arrives.
        settingsViewModel.settingLangsLiveData.observe(viewLifecycleOwner){
            it?.let { langs -> onLangsLoaded(langs) }
        }

        settingsViewModel.settingsCurrenciesLiveData.observe(viewLifecycleOwner){
            it?.let { settings -> onSettingsLoaded(settings) }
        }

        // Must run before any language or currency data reaches the adapters, since onLangsLoaded
        // and onSettingsLoaded cast the adapters this sets; LiveData delivers only once the view
        // lifecycle is started, which is after initView returns.
        configureRecycler()

        settingsViewModel.getLangs()

        binding.loginBtn.setOnClickListener {
            startActivity(Intent(requireContext(), AuthActivity::class.java))
            // Plays pop_to_top for the incoming auth screen; the 0 means the screen being left
            // gets no exit animation.
            requireActivity().overridePendingTransition(R.anim.pop_to_top, 0)
        }

        binding.signupBtn.setOnClickListener {
            val intent = Intent(requireContext(), AuthActivity::class.java)
            // The same AuthActivity is opened in both cases; this extra is what marks the request
            // as sign-up rather than login.
            intent.putExtra("is_signup", true)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.pop_to_top, 0)
        }

        binding.profileLayout.setOnClickListener {
            goToMyAccount()
        }

        binding.addressBookLayout.setOnClickListener {
            goToAddressBook()
        }

        binding.myOrdersLayout.setOnClickListener {
            goToMyOrders()
        }

        binding.rewardsLayout.setOnClickListener {
            goToMyRewards()
        }

        binding.logoutLayout.setOnClickListener{
            onLogoutClicked(getString(R.string.MY_ACCOUNT_LOGOUT_CONFIRM), null, getString(R.string.LOGOUT_ACTION), null)
        }

        binding.languageLayout.setOnClickListener {
            // Toggles the inline language list and swaps the arrow icon to match, so the arrow
            // always reflects whether the list is open.
            if(binding.rvLanguages.isVisible){
                binding.rvLanguages.gone()
                binding.languageArrow.setImageResource(R.drawable.ic_arrow)
            } else {
                binding.rvLanguages.visible()
                binding.languageArrow.setImageResource(R.drawable.ic_arrow_expand)
            }
        }

        binding.selectedLanguageTv.text = Utils.selectedLanguage
        // Shows an empty label when no currency has been chosen yet.
        binding.selectedCurrencyTv.text = Utils.selectedCurrency?.code ?: ""

        // The currency row and its list are hidden here, so currency rows only appear if something
        // else makes these views visible again.
        binding.currencyLayout.gone()
        binding.rvCurrencies.gone()
        binding.currencyLayout.setOnClickListener{

        }

        binding.termsConditionsLayout.setOnClickListener {
            goToTermsAndConditions()
        }

        binding.privacyPolicyLayout.setOnClickListener {
            goToPrivacyPolicy()
        }

        binding.helpCenterLayout.setOnClickListener {

        }

        binding.fbBtn.setOnClickListener {
            // First tries the installed Facebook app returned by isFacebookAppInstalled; if
            // starting that intent throws for any reason, the same link is opened again with no
            // package so any browser or handler can take it.
            val facebookIntent = Intent(Intent.ACTION_VIEW)
            val facebookUrl: Uri = Uri.parse("https://www.facebook.com/example_store/")
            if (facebookUrl != null) {
                try {
                    facebookIntent.setData(facebookUrl)

                    val appPackage = isFacebookAppInstalled(requireContext())
                    // A null result leaves the intent without a package, so the system picks any
                    // app that can view the link.
                    if (appPackage != null)
                        facebookIntent.setPackage(appPackage)

                    startActivity(facebookIntent)
                } catch (e: java.lang.Exception) {
                    // A second failure is swallowed, so the tap does nothing rather than crash.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, facebookUrl))
                    } catch (e2: Exception) {
                    }

                }

            }
        }

        binding.instagramBtn.setOnClickListener {
            val uri = Uri.parse("https://www.instagram.com/example_store/")
            val likeIng = Intent(Intent.ACTION_VIEW, uri)

            // Pinning the package sends the link straight to the Instagram app; when that app is
            // missing, startActivity throws ActivityNotFoundException and the fallback below opens
            // the plain link.
            likeIng.setPackage("com.instagram.android")

            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {

                }
            }
        }

        binding.tiktokBtn.setOnClickListener {
            val uri = Uri.parse("https://www.tiktok.com/@example_store")

            // Intent creation sits inside the try as well, so only a missing activity for the
            // pinned package leads to the unpinned retry.
            try {
                val likeIng = Intent(Intent.ACTION_VIEW, uri)
                likeIng.setPackage("com.ss.android.ugc")
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {

                }
            }
        }

        binding.phoneNumberBtn.setOnClickListener {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + "555 01 234")
                ContextCompat.startActivity(requireContext(), intent, null)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this.context,
                    "You can't perform this action",
                    Toast.LENGTH_LONG
                ).show()
            }
        }


    }

    // Returns the package of an installed Facebook app, "" if it is disabled, or null if none is found
    private fun isFacebookAppInstalled(context: Context?): String? {
        // Each candidate is probed with getApplicationInfo, which throws when that package is not
        // installed, and the next candidate is tried only from the catch block. The first
        // installed one decides the result: enabled gives its id, disabled gives "" without
        // checking later ones. Example: main app absent, lite app installed and enabled gives the
        // lite id. API 33 and above must use the ApplicationInfoFlags overload; older versions use
        // the int-flags form.
        val packageManager = context?.getPackageManager() ?: return null
        return try {
            val mainPkg = "com.facebook.katana"
            val applicationInfo: ApplicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getApplicationInfo(mainPkg, PackageManager.ApplicationInfoFlags.of(0L))
            } else {
                packageManager.getApplicationInfo(mainPkg, 0)
            }
            if (applicationInfo.enabled) mainPkg else ""
        } catch (e: Exception) {
            try {
                val liteId = "com.facebook.lite"
                val applicationInfo: ApplicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getApplicationInfo(liteId, PackageManager.ApplicationInfoFlags.of(0L))
                } else {
                    packageManager.getApplicationInfo(liteId, 0)
                }
                if (applicationInfo.enabled) liteId else ""
            } catch (e2: Exception) {
                try {
                    val androidId = "com.facebook.android"
                    val applicationInfo: ApplicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                        packageManager.getApplicationInfo(androidId, PackageManager.ApplicationInfoFlags.of(0L))
                    } else {
                        packageManager.getApplicationInfo(androidId, 0)
                    }
                    if (applicationInfo.enabled) androidId else ""
                } catch (e3: Exception) {
                    try {
                        val testId = "com.example.facebook"
                        val applicationInfo: ApplicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                            packageManager.getApplicationInfo(testId, PackageManager.ApplicationInfoFlags.of(0L))
                        } else {
                            packageManager.getApplicationInfo(testId, 0)
                        }
                        if (applicationInfo.enabled) testId else ""
                    } catch (e4: Exception) {
                        null
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to this screen, so login state changes made in AuthActivity or
     * elsewhere show up without rebuilding the view.
     */
    override fun onResume() {
        super.onResume()

        // For a signed-in user the profile, cart and points are requested again and the account
        // sections are shown; guests get the login buttons and the generic title instead.
        if(PreferencesManager.getInstance().isLoggedUser()) {
            userViewModel.getMe()
            // The activity's cart id is taken again from the stored quote, the customer's cart after a login.
            cartViewModel.getCart(PreferencesManager.getInstance().token.accessToken ?: "")

            // Fetch user points
            PreferencesManager.getInstance().customer?.let {
                // Points are requested only when a customer record is stored, so a token alone
                // without a customer shows no fresh points.
                settingsViewModel.getNewUserRewardPoints(PreferencesManager.getInstance().token.accessToken!!)
            }

            binding.loginContainer.gone()
            binding.loggedInContainer.visible()
            binding.logoutLayout.visible()
            binding.pointsLayout.visible()
        }else{
            binding.loginContainer.visible()
            binding.loggedInContainer.gone()
            binding.logoutLayout.gone()
            binding.userDisplayNameTv.text = getString(R.string.my_account)
            binding.pointsLayout.gone()
        }

        // onResume runs many times with the fragment itself as owner, so the old observer is
        // removed first; without this each resume would add another observer and each user update
        // would run the block once per visit.
        userViewModel.userLiveData.removeObservers(this)
        userViewModel.userLiveData.observe(this){
            if (it != null){
                binding.pointsLayout.visible()
                // A non-null user shows first and last name joined by a space; a null user, as set
                // on logout, falls back to the guest title.
                binding.userDisplayNameTv.text = it.firstname + " " + it.lastname
            }else{
                setAnonymousUserData()
            }
        }
    }

    /**
     * Same guest appearance as the signed-out branch of onResume, used when the observed user
     * turns null.
     */
    private fun setAnonymousUserData(){
        binding.userDisplayNameTv.text = getString(R.string.my_account)
        binding.pointsLayout.gone()
    }

    private fun goToMyAccount() {
        val navController = findNavController()

        // Navigates only while this screen is still the current destination; a second quick tap
        // after navigation started finds another destination and does nothing, which avoids
        // NavController failing to resolve this action from the wrong screen.
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.myProfileFragment) {
            val action: NavDirections =
                MyProfileFragmentDirections.actionMyProfileFragmentToEditMyAccountV2Fragment()
            navController.navigate(action)
        }
    }

    private fun goToAddressBook() {
        val navController = findNavController()
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.myProfileFragment) {
            val action: NavDirections =
                MyProfileFragmentDirections.actionMyProfileFragmentToAddressBookFragment()
            navController.navigate(action)
        }
    }

    private fun goToMyOrders() {
        val navController = findNavController()
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.myProfileFragment) {
            val action: NavDirections =
                MyProfileFragmentDirections.actionMyProfileFragmentToOrderHistoryFragment()
            navController.navigate(action)
        }
    }

    private fun goToMyRewards() {
        val navController = findNavController()
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.myProfileFragment) {
            val action: NavDirections =
                MyProfileFragmentDirections.actionMyProfileFragmentToMyRewardsFragment(userPoints)
            navController.navigate(action)
        }
    }

    private fun goToPrivacyPolicy() {
        val navController = findNavController()
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.myProfileFragment) {
            val action: NavDirections =
                MyProfileFragmentDirections.actionMyProfileFragmentToTermsAndPolicyFragment("privacy_policy")
            navController.navigate(action)
        }
    }

    private fun goToTermsAndConditions() {
        val navController = findNavController()
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.myProfileFragment) {
            val action: NavDirections =
                MyProfileFragmentDirections.actionMyProfileFragmentToTermsAndPolicyFragment("terms_conditions")
            navController.navigate(action)
        }
    }

    private fun onLogoutClicked(
        title: String,
        message: String?,
        positiveBtnText: String,
        negativeBtnText: String?
    ) {
        // A null negative text falls back to the localized cancel label, so the dialog always has
        // a cancel button.
        logoutDialogFragment = CustomAlertDialogFragment.newInstance(
            title, message, positiveBtnText,
            negativeBtnText ?: getString(R.string.UTILS_CANCEL), null, object : ButtonCallback {
                override fun onPositive() {
                    // The push token is deleted using the access token read now, before the logout
                    // calls below run.
                    PreferencesManager.getInstance().token.accessToken?.let {
                        userViewModel.deleteFcmToken(it)
                    }

                    logoutV2()
                    PreferencesManager.getInstance().logout()

                    // Passing null means no callback is wanted for when the cookie removal
                    // finishes.
                    CookieManager.getInstance().removeAllCookies(null)

                    // Setting these shared LiveData values to null makes every observer, including
                    // the one registered in onResume, switch to the signed-out state at once.
                    userViewModel.userLiveData.value = null
                    userViewModel.orderHistoryLiveData.value = null
                    userViewModel.getAddresses()

                    PreferencesManager.getInstance().clearCartQuoteId()
                    // The quote id is cleared first so this cart request runs with no stored
                    // quote; the token falls back to an empty string when none is stored.
                    cartViewModel.getCart(PreferencesManager.getInstance().token.accessToken ?: "")
                    cartViewModel.cartItemsLiveData.value = arrayListOf()
                    cartViewModel.cartItemsLiveData2.value = arrayListOf()
                    // postValue queues the zero for the main thread, so observers see it slightly
                    // after the direct value writes above.
                    cartViewModel.totalUserPoints.postValue(0)

                    // Rebuilding the view and rerunning the resume logic redraws the screen for
                    // the new login state while this fragment stays in place.
                    initView()
                    onResume()


                    if (logoutDialogFragment != null) {
                        // dismissNow removes the dialog right away instead of queueing the
                        // dismissal.
                        logoutDialogFragment!!.dismissNow()
                    }
                }

                override fun onNegative() {
                    if (logoutDialogFragment != null) {
                        logoutDialogFragment!!.dismissNow()
                    }
                }
            })
        if (logoutDialogFragment != null) {
            logoutDialogFragment!!.show(
                childFragmentManager,
                "CustomAlertDialogFragment"
            )
        }
    }

    /**
     * Both lists get layout managers that refuse vertical scrolling, so they never scroll on their
     * own, and both start hidden.
     */
    private fun configureRecycler() {
        binding.rvLanguages.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        binding.rvLanguages.gone()

        binding.rvCurrencies.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        binding.rvCurrencies.gone()


        val languageMenuAdapter = LanguageMenuAdapter()
        binding.rvLanguages.adapter = languageMenuAdapter
        languageMenuAdapter.onItemClick = object : ClickDataHandler<Lang> {
            override fun onClick(data: Lang) {
                // The language change is applied, then the host activity is finished and started
                // again with its own intent so the screen is recreated under the new language.
                Log.i("ExampleStore", "CHanging lang ${data.code}")
                Utils.changeLanguage(requireContext(), data.code)
                binding.selectedLanguageTv.text = data.code

                val intent = requireActivity().intent
                requireActivity().finish()
                startActivity(intent)
            }
        }
        // The selected row is built from the stored language code alone; the non-null assertion
        // throws if no language has been stored.
        languageMenuAdapter.selectedItem = Lang(PreferencesManager.getInstance().language!!, "")

        val currencyMenuAdapter = CurrencyMenuAdapter()
        binding.rvCurrencies.adapter = currencyMenuAdapter
        currencyMenuAdapter.onItemClick = object : ClickDataHandler<String> {
            override fun onClick(data: String) {
                // Stores the full currency looked up from the settings model, then restarts the
                // main activity so the new currency takes effect.
                PreferencesManager.getInstance().setCurrency(settingsViewModel.getCurrencyByCode(data))
                binding.selectedCurrencyTv.text = settingsViewModel.getCurrencyByCode(data).code
                val intent = Intent(requireContext(), TalrovikMainV2Activity::class.java)
                startActivity(intent)
                requireActivity().finish()
            }
        }
        // Left null when no currency is stored, in which case the adapter gets no preselected row.
        currencyMenuAdapter.selectedItem = PreferencesManager.getInstance().currency?.code
    }

    private fun onLangsLoaded(langs: List<Lang>) {
        // Fails with a cast error if the adapter is not the one configureRecycler set, so that
        // method must keep installing LanguageMenuAdapter.
        val languageMenuAdapter = binding.rvLanguages.adapter as LanguageMenuAdapter
        languageMenuAdapter.addData(langs, true)
    }

    private fun onSettingsLoaded(currencySettings: CurrencySettings) {
        val currencyMenuAdapter = binding.rvCurrencies.adapter as CurrencyMenuAdapter
        // Only the list of available currency codes reaches the adapter; the rest of the settings
        // object is not used here.
        currencyMenuAdapter.addData(currencySettings.availableCurrencyCodes, true)
    }
}
