/*
 * Adds SMS User Consent handling on top of BaseFragment so a subclass can receive a numeric
 * verification code. A subclass calls startSmsRetrieval; when Play services matches an SMS it
 * broadcasts SMS_RETRIEVED_ACTION to smsVerificationReceiver, which launches the consent intent
 * through resultLauncher. If the user allows it, the message text returns in the result and
 * parseSmsMessage passes its first long digit run to onMessageCodeObtained. The receiver is
 * registered in onViewCreated and unregistered in onDestroyView, so retrieval should be started
 * only while the view exists.
 */
package com.talrovik.app.ui

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

abstract class BaseSmsRetrievalFragment<B: ViewBinding>: BaseFragment<B>() {

    companion object {
        const val RESOLVE_HINT = 231
    }

    private val SMS_CONSENT_REQUEST = 2

    abstract fun onMessageCodeObtained(code: String)

    /**
     * Registered in a property initializer, before the fragment is created, as the Activity Result
     * API requires; a result other than RESULT_OK or a missing message is ignored.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            result.data?.let { data ->
                data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let {
                    parseSmsMessage(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only holders of SmsRetriever.SEND_PERMISSION may deliver here; API 34 requires an export
        // flag, and exporting lets Play services reach the receiver.
        val phoneFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Registered on the activity so that onDestroyView can unregister it from the same context
            ContextCompat.registerReceiver(
                requireActivity(),
                smsVerificationReceiver,
                phoneFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(smsVerificationReceiver, phoneFilter,
                SmsRetriever.SEND_PERMISSION, null)
        }
    }

    protected fun requestHint() {
    }

    protected fun startSmsRetrieval() {
        val client = SmsRetriever.getClient(requireActivity())
        // A null sender number lets an SMS from any sender be offered for consent.
        val task = client.startSmsUserConsent(null);

        task.addOnSuccessListener {
            // Successfully started retriever, expect broadcast intent
        }

        task.addOnFailureListener {
            // Failed to start retriever
        }
    }

    private val smsVerificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                // Extras and status are assumed present; a broadcast lacking either throws here.
                // Codes other than SUCCESS, such as a timeout, do nothing.
                val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as Status?
                when (smsRetrieverStatus!!.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get consent intent
                        val consentIntent: Intent?
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            consentIntent = extras.getParcelable(
                                SmsRetriever.EXTRA_CONSENT_INTENT,
                                Intent::class.java
                            )
                        } else run {
                            consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                        }
                        try {
                            // Start activity to show consent dialog to user
                            consentIntent?.let {
                                resultLauncher.launch(consentIntent)
                            }
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }

    private fun parseSmsMessage(message: String) {
        // Walks digit runs in order and reports only the first longer than three characters: for
        // "Code 12: 48213", "12" is skipped and "48213" is passed on.
        val p = Pattern.compile("\\d+")
        val m = p.matcher(message)
        while (m.find()) {
            val code = m.group()
            if (code.isNullOrEmpty()) continue
            if (code.length > 3) { // Introducir el código encontrado
                onMessageCodeObtained(code)
                break
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unregisterReceiver(smsVerificationReceiver)
    }

    override fun onDestroy() {
        resultLauncher.unregister()
        super.onDestroy()
    }

}
