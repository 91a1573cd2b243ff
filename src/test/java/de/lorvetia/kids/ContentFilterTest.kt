/*
 * Opens the parent section's content filter through the activity-scoped ParentSectionViewModel and
 * flips the per-row switchAllow views. These write blacklist entries to storage as pairs of series
 * id and episode id: (201, 0) covers all of series 201 and (0, 301) the single video 301. Each
 * test then checks the entries in storage and their effect on the main screen, the view model or
 * the filter lists. Tab lists open in fragment_container, while episode and info screens open in
 * container, laid over them.
 */
package de.lorvetia.kids

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import de.lorvetia.kids.fragments.SeriesListFragment
import de.lorvetia.kids.fragments.VideoListFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterSeriesEpisodesFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterSeriesListFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterVideoListFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionSeriesInfoFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionVideoInfoFragment
import de.lorvetia.kids.adapter.SeriesAdapter
import de.lorvetia.kids.adapter.VideosAdapter
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContentFilterTest : AppTestSupport() {
    private lateinit var activity: ParentSectionActivity
    private val storage: LorveTiaKidsStorageService get() = service(LorveTiaKidsStorageService.SERVICE_NAME)

    /**
     * reified lets the as? cast check T at run time, so the wait ends only once a fragment of that
     * class is in the container and has its view.
     */
    private inline fun <reified T : Fragment> shown(containerId: Int): T {
        var found: T? = null
        waitUntil { found = activity.supportFragmentManager.findFragmentById(containerId) as? T; found?.view != null }
        return found!!
    }

    private fun rows(fragment: Fragment, count: Int): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the exact row count, so a list still loading keeps the wait going.
        waitUntil { list.adapter?.itemCount == count }
        return list
    }

    private fun openContentFilter() {
        activity = Robolectric.buildActivity(ParentSectionActivity::class.java).setup().get()
        // A provider on the activity returns the activity's own view model, so startFragment acts
        // on the screen just built.
        ViewModelProvider(activity)[ParentSectionViewModel::class.java].startFragment(ParentSectionFragmentTypes.CONTENT_FILTER)
    }

    private fun clickTab(title: String) {
        val tabs = activity.findViewById<ViewGroup>(R.id.tab_container)
        waitUntil { tabs.childCount > 0 }
        // Resolves to AppTestSupport's two-argument clickTab once the tabs exist.
        clickTab(tabs, title)
    }

    @Test
    fun blockedSeriesAndVideosVanishFromTheMainScreen() {
        openContentFilter()
        val series = rows(shown<ParentSectionContentFilterSeriesListFragment>(R.id.fragment_container), 3)
        // Row 0 is series 201; turning its switch off stores (201, 0), and the entry is polled for
        // rather than asserted at once.
        series.rowView(0).findViewById<SwitchCompat>(R.id.switchAllow).performClick()
        waitUntil { storage.isBlacklisted(201, 0) }

        clickTab("Videos")
        val videos = rows(shown<ParentSectionContentFilterVideoListFragment>(R.id.fragment_container), 3)
        videos.rowView(0).findViewById<SwitchCompat>(R.id.switchAllow).performClick()
        waitUntil { storage.isBlacklisted(0, 301) }
        // Video 301 is also a favourite, so the main screen's counter shows whether a blocked
        // favourite still counts.
        storage.addToFavList(301)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two series are left, one row of two.
        waitUntil {
            val list = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as? SeriesListFragment)
                ?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as? SeriesAdapter
            list?.itemCount == 1
        }
        // The blocked favourite is not counted: the label reads 0, not 1.
        assertEquals("0", main.findViewById<TextView>(R.id.fav_count_label).text)
        clickTab(main.findViewById(R.id.tab_container), "Videos")
        waitUntil {
            val list = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as? VideoListFragment)
                ?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as? VideosAdapter
            // Video 301 is gone, leaving 302 and 303 in their order.
            list?.list?.map { it.id } == listOf(302, 303)
        }
    }

    @Test
    fun aSeriesOpensItsEpisodesWithSwitchesAndAllowWholeSeries() {
        openContentFilter()
        val series = rows(shown<ParentSectionContentFilterSeriesListFragment>(R.id.fragment_container), 3)
        // The episode list opens in container over the series list, not in fragment_container.
        series.rowView(0).findViewById<View>(R.id.btnShowSeriesEpisodes).performClick()
        val episodes = shown<ParentSectionContentFilterSeriesEpisodesFragment>(R.id.container)
        val list = rows(episodes, 3)
        // Row 1 is episode 402; its switch stores (201, 402), and the view model then counts one
        // blocked episode for series 201.
        list.rowView(1).findViewById<SwitchCompat>(R.id.switchAllow).performClick()
        waitUntil { storage.isBlacklisted(201, 402) }
        val viewModel = ViewModelProvider(activity)[ParentSectionViewModel::class.java]
        assertEquals(1, runBlocking { viewModel.getBlockedEpisodes(201) })

        val wholeSeries = episodes.requireView().findViewById<SwitchCompat>(R.id.switchAllowCompleteSeries)
        // The whole-series switch stays on while only single episodes are blocked; each click then
        // adds or removes (201, 0).
        assertTrue(wholeSeries.isChecked)
        wholeSeries.performClick()
        waitUntil { storage.isBlacklisted(201, 0) }
        wholeSeries.performClick()
        waitUntil { !storage.isBlacklisted(201, 0) }
    }

    @Test
    fun theSeriesAndVideoInfoScreensShowTheirItem() {
        openContentFilter()
        val series = rows(shown<ParentSectionContentFilterSeriesListFragment>(R.id.fragment_container), 3)
        series.rowView(1).findViewById<View>(R.id.btnInfo).performClick()
        val seriesInfo = shown<ParentSectionSeriesInfoFragment>(R.id.container).requireView()
        waitUntil { seriesInfo.findViewById<TextView>(R.id.text_video_title).text == "Sternenfahrer" }
        assertEquals("Abenteuer im Weltall.", seriesInfo.findViewById<TextView>(R.id.description).text)

        // Back closes the series info laid over the list before the Videos tab is chosen.
        activity.onBackPressed()
        clickTab("Videos")
        val videos = rows(shown<ParentSectionContentFilterVideoListFragment>(R.id.fragment_container), 3)
        // The row's info layout is the click target here, where series rows use btnInfo.
        videos.rowView(2).findViewById<View>(R.id.btnInfoLayout).performClick()
        val videoInfo = shown<ParentSectionVideoInfoFragment>(R.id.container).requireView()
        waitUntil { videoInfo.findViewById<TextView>(R.id.text_video_title).text == "Experimente" }
        val age = videoInfo.findViewById<View>(R.id.layoutAgeRecommendation).findViewById<TextView>(R.id.textContent)
        assertEquals("ab 8 Jahre", age.text)
    }

    @Test
    fun videosThatANewAgeHidesLeaveTheFilterList() {
        openContentFilter()
        shown<ParentSectionContentFilterSeriesListFragment>(R.id.fragment_container)
        clickTab("Videos")
        val fragment = shown<ParentSectionContentFilterVideoListFragment>(R.id.fragment_container)
        val list = rows(fragment, 3)
        // Video 301's age recommendation becomes 5 before the age drops to 3;
        // refreshIfNeeded(false) must filter at once, since the count is asserted without a wait.
        storage.updateFavourites(JSONObject("""{"videos":[{"id":301,"ageRecommendation":5}]}"""), storage.currentTimeString())
        service<LorveTiaKidsPreferencesService>(LorveTiaKidsPreferencesService.SERVICE_NAME).currentFskAge(3)
        fragment.refreshIfNeeded(false)
        assertEquals(0, list.adapter?.itemCount ?: 0)
    }

    @Test
    fun aFetchThatFailsAfterTheScreenClosedShowsNothing() {
        activity = Robolectric.buildActivity(ParentSectionActivity::class.java).setup().get()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val fragment = ParentSectionContentFilterFragment()
        // commitNow adds and removes the fragment synchronously, so it is gone before its failed
        // fetch can answer.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // The sleep gives the background fetch real time to fail, and idling the looper runs
        // whatever it posted; with the screen closed, no dialog may appear.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun aSeriesWideEntryBlocksEveryEpisodeAndUnblockingLiftsIt() {
        // The activity is built only for its view model, which answers isBlacklisted from what it
        // last loaded.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        storage.addToBlacklist(201, 0)
        storage.addToBlacklist(202, 412)
        waitUntil { storage.getBlacklist().size == 2 }
        // The view model's answers change after refreshBlacklist, so each storage change is
        // followed by one and a wait.
        main.viewModel.refreshBlacklist()
        waitUntil { main.viewModel.isBlacklisted(201, 401) }
        // The series-wide entry blocks any episode id, 999 included, while (202, 412) blocks 412
        // alone and leaves 411.
        assertTrue(main.viewModel.isBlacklisted(201, 999))
        assertTrue(main.viewModel.isBlacklisted(202, 412))
        assertFalse(main.viewModel.isBlacklisted(202, 411))

        storage.removeFromBlacklist(201, 0)
        waitUntil { storage.getBlacklist().size == 1 }
        Thread.sleep(2_100)
        main.viewModel.refreshBlacklist()
        waitUntil { !main.viewModel.isBlacklisted(201, 401) }
    }
}
