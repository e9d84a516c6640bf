package com.talrovik.app

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start (README): Robolectric creates TalrovikApp and launches the launcher activity of the manifest,
 * against the backend stand-in; the app runs on through the splash to the main screen, and each screen is
 * saved as a PNG under target/screens. Then it takes commands, from the property "commands" (separated by
 * ';') or else from standard input, one a line: click ID, tap TEXT, type ID TEXT, back, wait MS, shot [NAME],
 * quit.
 * A PNG is saved after each.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not a test (surefire does not pick it up): the session that [StartApp] runs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession {
    @Test
    fun run() {
        println("backend stand-in at " + AppDriver.backend.baseUrl())
        val dir = File(System.getProperty("screens", "target/screens"))
        val d = AppDriver().launch()
        var seen = d.current
        println("screen: " + d.shot(dir, seen.javaClass.simpleName))
        // The app runs on by itself (splash timer, loading) until it settles.
        repeat(20) {
            d.waitFor(1000) { d.current !== seen }
            if (d.current !== seen) {
                seen = d.current
                d.waitFor(3000) { false }
                println("screen: " + d.shot(dir, seen.javaClass.simpleName))
            }
        }
        val commands = System.getProperty("commands")?.takeIf { it.isNotBlank() }?.split(';')?.asSequence()
            ?: generateSequence { readLine() }
        for (line in commands.map { it.trim() }.filter { it.isNotEmpty() }) {
            val words = line.split(' ', limit = 3)
            val result = runCatching {
                when (words[0]) {
                    "click" -> d.click(words[1])
                    "type" -> d.type(words[1], words.getOrElse(2) { "" })
                    "tap" -> d.tap(line.substringAfter(' ').trim())
                    "back" -> d.back()
                    "wait" -> d.waitFor(words.getOrElse(1) { "1000" }.toLong()) { false }
                    "shot" -> Unit
                    "quit" -> return
                    else -> error("unknown command")
                }
                d.waitFor(1500) { false }
            }
            result.exceptionOrNull()?.let { println("$line: ${it.message}") }
            println("screen: " + d.shot(dir, words.getOrElse(1) { words[0] }.replace(Regex("\\W"), "_")))
        }
    }
}
