/*
 * Shows a splash screen for two seconds, then either blocks a rooted device with a dialog that
 * can't be dismissed or opens the main activity. onCreate installs the system splash, inflates the
 * layout, starts crash reporting and asks the view model to refresh the token when preferences
 * report a logged-in user. onStart loads the intro image and starts a coroutine timer, and onStop
 * cancels it, so the wait restarts each time the activity becomes visible again. The incoming
 * intent's extras, action and data are copied to the main activity's intent, so whatever launched
 * the splash reaches the main screen.
 */
package com.talrovik.app.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.databinding.ActivitySplashBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashTalrovikV2Activity : BaseActivity() {

    val authViewModel: AuthViewModel by viewModels {
        AuthViewModelFactory(this, AuthRepository())
    }

    private var customInfoDialogFragment: CustomInfoDialogFragment? = null
    private lateinit var binding: ActivitySplashBinding
    /**
     * The pending splash delay, or null when no timer is running; it is kept so startTimer and
     * onStop can cancel it.
     */
    private var timerJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate, the order the AndroidX splash screen API requires.
        val splashScreen: SplashScreen = installSplashScreen()

        super.onCreate(savedInstanceState)

        splashScreen.setKeepOnScreenCondition{
            // Dismiss the splash screen right away
            false
        }

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppCenter.start(application, "YOUR_APPCENTER_APP_SECRET", Crashes::class.java)

        // Refresh the token if the user is logged in
        val isUserLoggedIn = PreferencesManager.getInstance().isLoggedUser()
        if(isUserLoggedIn)
            authViewModel.refreshToken()
    }

    override fun onStart() {
        super.onStart()
        Glide.with(this)
            .load(R.drawable.ic_intro)
            .into(binding.loadingImageview)
        startTimer()
    }

    override fun onStop() {
        timerJob?.cancel()
        timerJob = null
        super.onStop()
    }

    private fun startTimer() {
        // Cancels any earlier timer first, so repeated onStart calls never leave two jobs that
        // would both call onFinishProcess.
        timerJob?.cancel()
        // The job belongs to lifecycleScope, so it is also cancelled when the activity is
        // destroyed.
        timerJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(SPLASH_TIME_OUT)
            onFinishProcess()
        }
    }

    private fun onFinishProcess() {
        if (isRooted()) {
            showInfoDialog(infoMessage = getString(R.string.ROOT_MESSAGE))
            FirebaseAnalyticEvents.sendIsRootedEvent(this)
        }
        else {
            goToMain()
        }
    }

    /**
     * Launch main Activity
     */
    private fun goToMain() {
        val mainActivityIntent = Intent(this, TalrovikMainV2Activity::class.java)

        val extras = intent.extras
        extras?.let {
            mainActivityIntent.putExtras(it)
        }
        // Action and data are copied too, because putExtras carries only the extras bundle.
        mainActivityIntent.action = intent.action
        mainActivityIntent.data = intent.data

        startActivity(mainActivityIntent)
        // Removes the splash from the back stack, so Back from the main activity does not return
        // here.
        finish()
    }

    /**
     * If device is rooted
     *
     * @return boolean is rooted
     */
    fun isRooted() : Boolean {
        // Returns true at the first of these su or Superuser paths that exists, and false if none
        // do.
        val paths = arrayOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su")
        for (path in paths) {
            if (File(path).exists()) return true
        }
        return false
    }

    /**
     * Show info dialog
     *
     * @param title
     * @param infoMessage
     * @param buttonPositive button text for positive button
     */
    fun showInfoDialog(title: String? = null, infoMessage: String, buttonPositive: String? = getString(
        R.string.UTILS_OK)){
        customInfoDialogFragment = null
        // The dialog's positive button is the only way out, and it closes the app.
        customInfoDialogFragment = CustomInfoDialogFragment.newInstance(title, infoMessage, buttonPositive,
            callback = object :
            ButtonCallback {
            override fun onPositive() {
                // Finishes this activity and removes its task from recents, so the app exits
                // instead of continuing.
                finishAndRemoveTask()
            }

            override fun onNegative() {
            }
        })

        // Not cancelable, so Back or an outside tap can't dismiss it and let the user past the
        // root check.
        customInfoDialogFragment?.isCancelable = false

        // Skipped once destroyed or once state is saved, because showing a fragment then fails.
        if (!isDestroyed && !supportFragmentManager.isStateSaved) customInfoDialogFragment?.show(supportFragmentManager, "CustomInfoDialogFragment")
    }

    companion object {
        /**
         * Two-second delay in milliseconds, measured from each onStart.
         */
        private const val SPLASH_TIME_OUT = 2000L
    }
}
