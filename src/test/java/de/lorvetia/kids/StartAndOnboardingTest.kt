/*
 * Robolectric tests of where StartActivity leads and of OnboardingActivity's slides and buttons.
 * StartActivity starts the next screen only after asynchronous work. nextScreenOf therefore polls
 * shadowOf(activity).nextStartedActivity until an intent appears; that call hands each intent out
 * only once. The first start leads to onboarding and a later one to MainActivity, so that test
 * depends on both runs happening in order within it.
 */
package de.lorvetia.kids

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class StartAndOnboardingTest : AppTestSupport() {

    private fun nextScreenOf(controller: ActivityController<StartActivity>): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(controller.get()).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun startOpensOnboardingOnTheFirstRunAndMainLater() {
        val first = Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals(OnboardingActivity::class.java.name, nextScreenOf(first).component!!.className)
        assertTrue(first.get().isFinishing)
        first.pause().stop().destroy()

        val later = Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextScreenOf(later).component!!.className)
    }

    @Test
    fun anAnswerAfterTheStartScreenStoppedOpensNothing() {
        // Stopped straight away, before its asynchronous work can answer. It then gets up to 4 s
        // to start anything.
        val start = Robolectric.buildActivity(StartActivity::class.java).create().start().resume().pause().stop()
        // peekNextStartedActivity leaves the intent in place, so the assertNull below would still
        // see one. runCatching keeps this wait's timeout from failing the test.
        runCatching { waitUntil(4_000) { shadowOf(start.get()).peekNextStartedActivity() != null } }
        assertNull(shadowOf(start.get()).nextStartedActivity)
    }

    @Test
    fun onboardingShowsThreeSlidesWithDotsArrowsMailAndStartButton() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val binding = activity.binding
        val pager: ViewPager2 = binding.viewpager2
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, binding.slideDots.childCount)
        // The left arrow is hidden on the first slide and the right arrow on the last. The clicks
        // below check both ends.
        assertEquals(View.GONE, binding.navigateLeft.visibility)

        binding.navigateRight.performClick()
        waitUntil { pager.currentItem == 1 }
        assertEquals(View.VISIBLE, binding.navigateLeft.visibility)
        binding.navigateRight.performClick()
        waitUntil { pager.currentItem == 2 }
        assertEquals(View.GONE, binding.navigateRight.visibility)
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0. The holder for page 2
        // exists only once that page is laid out, hence the wait.
        val pages = pager.getChildAt(0) as RecyclerView
        waitUntil { pages.findViewHolderForAdapterPosition(2) != null }
        val mail = pages.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Button>(R.id.buttonEmail)
        assertEquals(View.VISIBLE, mail.visibility)
        binding.navigateLeft.performClick()
        waitUntil { pager.currentItem == 1 }

        binding.buttonStartPage.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
