/*
 * Runs the sign-in and sign-up flow by chaining view-model events in order: a validated SMS starts
 * registration, and registration success logs in with the same credentials. Login then loads the
 * user and sends the FCM token, the loaded user triggers cart fusion, and fused carts close the
 * activity with RESULT_OK. Progress and network-error events from all three view models feed one
 * shared progress dialog and one error dialog.
 */
package com.talrovik.app.ui.auth

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.databinding.ActivityAuthBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AuthActivity : BaseActivity(), CoroutineScope {

    /**
     * Parent job for coroutines launched in this scope; it runs them on the main thread and
     * cancels them in onDestroy.
     */
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    private lateinit var binding: ActivityAuthBinding

    val authViewModel: AuthViewModel by viewModels {
        AuthViewModelFactory(this, AuthRepository())
    }

    val cartViewModel: CartViewModel by viewModels {
        CartViewModelFactory(this, CartRepository(), ProductRepository())
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Observers are bound to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        observe()

        //if signup was requested, we open the registration fragment
        intent.extras?.getBoolean("is_signup")?.let {
            if (it) {
                val navHost =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val navController = navHost.navController
                navController.navigate(R.id.registerFragment)
            }
        }
    }

    private fun observe() {
        authViewModel.validateSmsSuccess.observe(this) {
            onSmsValidated()
        }
        authViewModel.registrationSuccess.observe(this) {
            onRegisterSuccedded()   //loggin in with the registered phone and password
        }
        authViewModel.loginSuccess.observe(this) {
            onLoginSuccedded()
        }
        authViewModel.progress.observe(this) {
            manageProgressDialog(this, it)
        }
        authViewModel.networkError.observe(this) {
            onNetworkError()
        }

        cartViewModel.cartsFusedEvents.observe(this) {
            onCartsFused()
        }

        cartViewModel.progress.observe(this) {
            manageProgressDialog(this, it)
        }

        cartViewModel.networkError.observe(this) {
            onNetworkError()
        }

        userViewModel.userLiveData.observe(this) {
            onUserLoaded()
        }

        userViewModel.progress.observe(this) {
            manageProgressDialog(this, it)
        }
    }

    private fun onRegisterSuccedded() {
        // Relies on registrationRequest still holding the request sent to register; if it is null,
        // the !! throws.
        val authRequest = authViewModel.registrationRequest!!
        authViewModel.login(authRequest.customer.getPhoneNumber(), authRequest.password)
    }

    private fun onLoginSuccedded() {
        // Both calls are made together; cart fusion waits only for the user data, not for the
        // token send.
        userViewModel.getMe()
        userViewModel.sendFcmToken()
    }

    private fun onUserLoaded() {
        cartViewModel.fuseCartsWhenLoggedIn()
    }

    private fun onSmsValidated() {
        authViewModel.register(authViewModel.registrationRequest!!)
    }

    private fun onCartsFused() {
        // Returns the launching intent unchanged as the result data.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finish() {
        super.finish()
        // Passing 0 gives the revealed activity no enter animation, while this one slides out with
        // pop_out_bottom.
        overridePendingTransition(0, R.anim.pop_out_bottom)
    }

    private fun onNetworkError() {
        // Every network error, from auth or cart calls, shows this same generic message.
        val message = getString(R.string.UTILS_DEFAULT_NETWORK_ERROR)
        showErrorDialog(message = message)
    }

    companion object {
        const val PHONE_CODE = "extra.phone.code"
        const val PHONE = "extra.phone"
    }
}
