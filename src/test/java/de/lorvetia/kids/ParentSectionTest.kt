/*
 * Robolectric tests of ParentSectionActivity: the multiplication gate in front of the settings,
 * the settings buttons, the back stack across recreation, and what the chosen age does to storage
 * queries. The helpers drive the gate the way a user would. openGate builds the activity and waits
 * for the entry fragment, answerOf reads the task and multiplies it, and enter taps the on-screen
 * digit keys found by their labels and then continue. screen waits until the container holds a
 * fragment of the requested type that has a view, because fragment transactions and view creation
 * finish after the click returns. openGate and the recreate test reassign controller and activity,
 * so later steps use the current instance.
 */
package de.lorvetia.kids

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionAgeClassificationFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionEntryFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionNotificationsFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionSettingsFragment
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ParentSectionTest : AppTestSupport() {
    private lateinit var controller: ActivityController<ParentSectionActivity>
    private lateinit var activity: ParentSectionActivity

    private inline fun <reified T : Fragment> screen(): T {
        var found: T? = null
        // as? T gives null while another fragment type is shown, so the wait continues until the
        // transaction to T has completed and its view exists. Because of that, found!! below never
        // sees null.
        waitUntil { found = activity.supportFragmentManager.findFragmentById(R.id.container) as? T; found?.view != null }
        return found!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search for a visible TextView whose text equals label; the first match in child
     * order wins. Hidden views with the same text are skipped. Returns null if none matches, which
     * callers turn into a failure with !!.
     */
    private fun key(root: View, label: String): View? {
        if (root is TextView && root.text == label && root.visibility == View.VISIBLE) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) key(root.getChildAt(i), label)?.let { return it }
        return null
    }

    private fun openGate(): View {
        controller = Robolectric.buildActivity(ParentSectionActivity::class.java).setup()
        activity = controller.get()
        return screen<ParentSectionEntryFragment>().requireView()
    }

    private fun enter(gate: View, answer: Int) {
        val keyboard = gate.findViewById<View>(R.id.keyboard)
        // Taps each decimal digit of answer in order, e.g. 56 taps 5 and then 6.
        answer.toString().forEach { key(keyboard, it.toString())!!.performClick() }
        gate.findViewById<View>(R.id.btn_continue).performClick()
    }

    /**
     * A task text such as "7 × 8" splits on the spaced sign into 7 and 8, giving 56. Text in any
     * other form makes toInt throw.
     */
    private fun answerOf(gate: View) = gate.text(R.id.txt_task).split(" × ").map { it.toInt() }.let { it[0] * it[1] }

    private fun openSettings(): View {
        val gate = openGate()
        enter(gate, answerOf(gate))
        return screen<ParentSectionSettingsFragment>().requireView()
    }

    @Test
    fun aWrongAnswerShowsTheErrorLookAndTheRightOneOpensTheSettings() {
        val gate = openGate()
        val answer = answerOf(gate)
        assertEquals(View.GONE, gate.findViewById<View>(R.id.txt_failure).visibility)
        // The wrong answer entered is one more than the right one, e.g. 42 gives 43, except that
        // 64 gives 63.
        enter(gate, if (answer == 64) 63 else answer + 1)
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.txt_failure).visibility)

        gate.findViewById<View>(R.id.btn_backspace).performClick()
        gate.findViewById<View>(R.id.btn_backspace).performClick()
        // After two backspaces the error look is gone and the first field is back to a single
        // space, so the right answer can be entered fresh.
        assertEquals(View.GONE, gate.findViewById<View>(R.id.txt_failure).visibility)
        assertEquals(" ", gate.text(R.id.ziffer1))
        enter(gate, answer)
        screen<ParentSectionSettingsFragment>()
    }

    @Test
    fun theDigitFieldsFillInOrderAndANewTaskClearsThem() {
        val gate = openGate()
        val keyboard = gate.findViewById<View>(R.id.keyboard)
        // Three keys are tapped, but only the first two fields are checked. Continue is visible
        // once digits are entered.
        listOf("4", "7", "9").forEach { key(keyboard, it)!!.performClick() }
        assertEquals("4", gate.text(R.id.ziffer1))
        assertEquals("7", gate.text(R.id.ziffer2))
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.btn_continue).visibility)
        gate.findViewById<View>(R.id.btn_new_task).performClick()
        assertEquals(" ", gate.text(R.id.ziffer1))
        // A new task empties the fields and hides continue as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, gate.findViewById<View>(R.id.btn_continue).visibility)
    }

    @Test
    fun theSettingsButtonsOpenTheirScreens() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.btnFAQ).performClick()
        // nextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.btnOnboarding).performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.btnInfo).performClick()
        assertEquals("Version 2.3.2 (58)", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.version).text)
        settings.findViewById<View>(R.id.btnHelp).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.email).performClick()
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        // The donate entry is found through the activity, not through the settings fragment's view
        // like the buttons above.
        activity.findViewById<View>(R.id.layoutDonate).performClick()
        assertEquals(app.getString(R.string.donate_url), shadowOf(activity).nextStartedActivity.dataString)
        settings.findViewById<View>(R.id.btnContentFilter).performClick()
        screen<ParentSectionContentFilterFragment>()
        activity.onBackPressed()
        // After back, the settings view is looked up again, since the fragment shown from the back
        // stack may have a new view.
        screen<ParentSectionSettingsFragment>().requireView().findViewById<View>(R.id.btnAgeClassification).performClick()
        screen<ParentSectionAgeClassificationFragment>()
    }

    @Test
    fun aRecreatedScreenKeepsItsBackStack() {
        openSettings()
        activity.findViewById<View>(R.id.layoutNotification).performClick()
        screen<ParentSectionNotificationsFragment>()
        // recreate rebuilds the activity from its saved state. The later back press landing on
        // settings shows that the back stack was restored as well.
        controller.recreate()
        activity = controller.get()
        screen<ParentSectionNotificationsFragment>()
        activity.onBackPressed()
        screen<ParentSectionSettingsFragment>()
    }

    @Test
    fun theChosenAgeFiltersWhatTheMainScreenLists() {
        openSettings().findViewById<View>(R.id.btnAgeClassification).performClick()
        val ages = screen<ParentSectionAgeClassificationFragment>().requireView()
        // Tapping "3" on the age keyboard saves age 3 at once, with no confirm step.
        key(ages.findViewById(R.id.keyboard), "3")!!.performClick()
        val preferences: LorveTiaKidsPreferencesService = service(LorveTiaKidsPreferencesService.SERVICE_NAME)
        assertEquals(3, preferences.currentFskAge())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val storage: de.lorvetia.kids.services.LorveTiaKidsStorageService = service("LorveTiaKidsStorageService")
        // Waits until main has put more than one child into its tab container before storage is
        // queried.
        waitUntil { main.findViewById<ViewGroup>(R.id.tab_container).childCount > 1 }
        // Checked after main loaded with age 3 chosen: one series stays in playlist 101 and one
        // video in playlist 102.
        assertEquals(listOf(201), storage.getPlaylistSeriesFiltered(101, -1, false).map { it.id })
        assertEquals(listOf(301), storage.getPlaylistVideosFilteredUnsorted(102, 0, -1, false).map { it.id })

        ages.findViewById<View>(R.id.btnAll).performClick()
        // Choosing all ages stores -1.
        assertEquals(-1, preferences.currentFskAge())
    }
}
