/*
 * Launches the manifest's launcher activity under Robolectric and checks that the splash screen
 * comes first with its loading image shown, then that it hands over to the main screen by itself.
 */
package com.talrovik.app

import com.talrovik.app.ui.SplashTalrovikV2Activity
import com.talrovik.app.v2.TalrovikMainV2Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsSplashThenHandsOverToMain() {
        AppDriver.backend
        val d = AppDriver().launch()
        assertTrue(d.current is SplashTalrovikV2Activity)
        assertTrue(d.view("loading_imageview").isShown)
        // The wait is ten seconds, and the test fails if the main screen has not become current by
        // then.
        assertTrue(d.waitFor(10000) { d.current is TalrovikMainV2Activity })
    }
}
