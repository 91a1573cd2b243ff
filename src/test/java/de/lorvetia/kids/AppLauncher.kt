/*
 * Each round polls the current activity's shadow for its next started intent and builds that
 * activity through create, start and resume. It then pauses and stops the one before. Five seconds
 * with no start end the walk on the activity to print.
 */
package de.lorvetia.kids

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The README's start command: launches the manifest's launcher activity as the Android host does,
 * follows the activities it starts and prints the visible texts of the screen that results.
 * Surefire leaves it out of the test run; build/start.sh runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher : AppTestSupport() {
    @Test
    fun launch() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var controller: ActivityController<out Activity> =
            Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<out Activity>, launcher).setup()
        while (true) {
            val current = controller
            val next = try {
                var started: android.content.Intent? = null
                // nextStartedActivity hands out each recorded intent once; on timeout, waitUntil's
                // check throws IllegalStateException, which the catch turns into the end of the
                // walk.
                waitUntil(5_000) { started = shadowOf(current.get()).nextStartedActivity; started != null }
                started!!
            } catch (e: IllegalStateException) {
                break
            }
            controller = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup()
            current.pause().stop()
            // Only an activity that called finish is destroyed; the others stay stopped.
            if (current.get().isFinishing) current.destroy()
        }
        // Idles the looper for three seconds so late work on the final screen can finish, then
        // drops the timeout exception.
        runCatching { waitUntil(3_000) { false } }
        println("== " + controller.get().javaClass.simpleName)
        printTexts(controller.get().window.decorView)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree prints
        // nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
