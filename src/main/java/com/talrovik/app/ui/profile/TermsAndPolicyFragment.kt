/*
 * Shows a terms or policy document, chosen by an identifier from the navigation arguments, inside
 * a WebView. onViewCreated reads the identifier, shows the host activity's loading indicator,
 * configures the WebView, asks the activity-scoped SettingsViewModel for the document, and then
 * observes its LiveData. A non-null title reveals the title bar, and non-null content is wrapped
 * in the page template and rendered. A separate progress LiveData drives the progress dialog.
 */
package com.talrovik.app.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import com.talrovik.app.BaseActivity
import com.talrovik.app.databinding.FragmentTermsAndPolicyBinding
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory

class TermsAndPolicyFragment : BaseFragment<FragmentTermsAndPolicyBinding>(), IMainFragment {
    private var identifierVal: String? = null

    /**
     * Scoping to the activity means the same view model instance outlives this fragment's view,
     * and the factory runs only when the activity has no instance yet.
     */
    val settingsViewModel by activityViewModels<SettingsViewModel> {
        SettingsViewModelFactory(requireActivity(), SettingsRepository())
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTermsAndPolicyBinding =
        FragmentTermsAndPolicyBinding::inflate

    override fun isActionBarShowed(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fromBundle throws IllegalArgumentException if the identifier is missing or null, so
        // every navigation to this screen must supply it.
        identifierVal = TermsAndPolicyFragmentArgs.fromBundle(requireArguments()).identifier

        showLoading()

        // The WebView is configured before any observer can call loadUrl, so the content is
        // rendered with these settings.
        configureWebView()

        showLoading()

        binding.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // The request is sent before the observer is attached, but LiveData hands its latest value
        // to a newly active observer, so a fast response is still shown.
        settingsViewModel.getTermsAndPrivacy(identifierVal)
        settingsViewModel.termsAndPrivacyLiveData.observe(viewLifecycleOwner) {
            // Title and content are handled independently: a response with only a title shows the
            // header and leaves the WebView empty.
            it?.title?.let {
                binding.titleLayout.visible()
                binding.screenTitle.text = it
            }
           it?.content?.let {
               loadUrl(it)
           }
        }
        settingsViewModel.progress.observe(viewLifecycleOwner) {
            // Tying the observers to viewLifecycleOwner removes them when the view is destroyed,
            // so they never touch a stale binding.
            manageProgressDialog(it)
        }
    }

    private fun configureWebView() {
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isScrollContainer = false
        binding.webView.settings.apply {
            this.useWideViewPort = true
            this.builtInZoomControls = false
            this.javaScriptEnabled = true
            this.javaScriptCanOpenWindowsAutomatically = true
            this.displayZoomControls = false
            this.allowContentAccess = true
            this.domStorageEnabled = true
            // With LOAD_NO_CACHE, every load fetches resources again instead of reading the
            // WebView cache.
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            this.setSupportZoom(false)
            this.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            this.userAgentString = "Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36"
        }
        binding.webView.webChromeClient = object : WebChromeClient() {}
        // A plain WebViewClient keeps navigations from links inside this WebView rather than
        // handing them to another app.
        binding.webView.webViewClient = WebViewClient()
    }

    /**
     * Casting requires the host activity to be a BaseActivity, and any other host throws
     * ClassCastException.
     */
    private fun showLoading() {
        (requireActivity() as BaseActivity).showLoading()
    }

    private fun dismissLoading() {
        (requireActivity() as BaseActivity).dismissLoading()
    }

    // Wraps the HTML content in the page template and renders it with local assets as base
    private fun loadUrl(content: String) {
        // Using the asset folder as the base URL lets relative links in the template resolve to
        // files bundled in the app, and the null history URL leaves no entry for going back.
        binding.webView.loadDataWithBaseURL(
            "file:///android_asset/",
            ServiceConstants.getTermsAndPolicyContent(content),
            "text/html",
            "utf-8",
            null
        )
    }
}
