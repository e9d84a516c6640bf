package com.talrovik.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrovik.app.service.ServiceConstants
import com.talrovik.stub.BackendStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The host's part, for the start and the tests: the backend stand-in on 127.0.0.1 with the app's base URL
 * setting pointed at it, a display (screenshots) and a finger (click, type, back by view id name), over
 * Robolectric. Activities that the app starts are launched as Android would launch them.
 */
class AppDriver {
    val app: TalrovikApp get() = ApplicationProvider.getApplicationContext()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    val current: Activity get() = stack.last().get()
    private var shots = 0
    /** Intents for activities outside the app (a browser page, say), in the order started. */
    val outside = ArrayList<Intent>()

    /** Starts the launcher activity that the manifest declares, or [intent]. */
    fun launch(intent: Intent? = null): AppDriver {
        val i = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(i)
        idle()
        return this
    }

    private fun start(i: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(i.component!!.className) as Class<Activity>
        // As on Android, the activity that the new one covers pauses and stops (and resumes when it is on top again).
        val below = stack.lastOrNull()?.takeIf { !it.get().isFinishing && it !in stopped }?.pause()
        stack.add(Robolectric.buildActivity(cls, i).setup())
        below?.stop()?.let { stopped.add(it) }
    }

    /** Runs the main looper (advancing the clock by [ms]) and follows activities started or finished. */
    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component?.packageName == app.packageName) start(next) else outside.add(next)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A finished activity that was started for a result hands it to the one below, as Android does.
        for (i in stack.size - 1 downTo 1) stack[i].get().takeIf { it.isFinishing }?.let { a ->
            runCatching { shadowOf(stack[i - 1].get()).receiveResult(a.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent) }
        }
        stack.removeAll { it.get().isFinishing && stack.size > 1 }
        stack.lastOrNull()?.takeIf { stopped.remove(it) }?.restart()?.resume()?.postResume()
    }

    /** Lets the app work (network on its own threads, the main looper here) until [cond] or [timeoutMs]. */
    fun waitFor(timeoutMs: Long = 15000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle(50)
            if (runCatching(cond).getOrDefault(false)) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun viewOrNull(idName: String): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
            .takeIf { it != 0 } ?: app.resources.getIdentifier(idName, "id", "android")
        if (id == 0) return null
        return dialog()?.window?.decorView?.findViewById<View>(id)?.takeIf { it.isShown }
            ?: current.window.decorView.findViewById(id)
    }

    fun view(idName: String): View = viewOrNull(idName) ?: error("no view $idName on ${current.javaClass.simpleName}")

    fun click(idName: String) { view(idName).performClick(); idle() }

    fun type(idName: String, text: String) { (view(idName) as EditText).setText(text); idle() }

    /**
     * Taps the shown view whose text is [text], the one on top (dialogs first, then the later-drawn views), through
     * its nearest clickable parent; an item of an AdapterView through performItemClick.
     */
    fun tap(text: String) {
        val roots = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView }
        var v = (roots + current.window.decorView).firstNotNullOfOrNull { find(it, text) } ?: error("no '$text' shown")
        while (!v.isClickable) {
            val parent = v.parent
            if (parent is AdapterView<*>) {
                val pos = parent.getPositionForView(v)
                parent.performItemClick(v, pos, parent.getItemIdAtPosition(pos)); idle(); return
            }
            v = parent as? View ?: break
        }
        v.performClick(); idle()
    }

    private fun find(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is ViewGroup) for (i in root.childCount - 1 downTo 0) find(root.getChildAt(i), text)?.let { return it }
        return root.takeIf { it is TextView && it.text.toString() == text }
    }

    /** Rebuilds the top activity as a rotation does, its fragments restored from the saved state. */
    fun recreate() { stack.last().recreate(); idle() }

    fun back() { dialog()?.onBackPressed() ?: current.onBackPressed(); idle() }

    /** Saves what the screen shows (the activity and a dialog over it) as a PNG. */
    fun shot(dir: File, name: String): File {
        val decor = current.window.decorView
        val w = decor.width.takeIf { it > 0 } ?: 720
        val h = decor.height.takeIf { it > 0 } ?: 1280
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate(((w - d.width) / 2).toFloat(), ((h - d.height) / 2).toFloat())
            d.draw(canvas)
            canvas.restore()
        }
        dir.mkdirs()
        val file = File(dir, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        /** One backend stand-in per JVM; the app's base URL setting points at it. */
        val backend: BackendStub by lazy {
            BackendStub.start().also { ServiceConstants.baseUrl = it.baseUrl() }
        }

        /** A call to the stand-in's API as another client would make it (JSON in and out); fails unless it answers 200. */
        fun api(method: String, path: String, body: String? = null): JsonObject =
            (URL(backend.baseUrl() + "api/" + path).openConnection() as HttpURLConnection).run {
                requestMethod = method
                setRequestProperty("Content-Type", "application/json")
                if (body != null) { doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
                val text = (if (responseCode < 400) inputStream else errorStream).bufferedReader().readText()
                check(responseCode == 200) { "$path: $text" }
                JsonParser.parseString(text).asJsonObject
            }

        /** A new customer, signed up through the backend's own calls (SMS code, then create); returns the phone. */
        fun newCustomer(first: String, last: String, password: String): String {
            val phone = "+9647" + (100000000 + (Math.random() * 899999999).toLong())
            api("POST", "ext/vaimo-otp/phone/send", """{"mobile_number":"$phone"}""")
            api("POST", "ext/vaimo-otp/phone/verify", """{"mobile_number":"$phone","otp":"${backend.lastOtp(phone)}"}""")
            api("POST", "user/create", """{"customer":{"firstname":"$first","lastname":"$last","email":"${phone.drop(1)}@example.com",
                "custom_attributes":[{"attribute_code":"mobilenumber","value":"$phone"}]},"password":"$password"}""")
            return phone
        }
    }
}
