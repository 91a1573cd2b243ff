/*
 * Drives MainActivity with its real services: tabs are built from the fetched playlists, fragments
 * are read from fragment_container, and every step that loads data is followed by a waitUntil. In
 * the test data, series 201 holds episodes 401 to 403 and the Videos playlist, id 102, holds
 * videos 301 to 303. The favourites tab comes last and shows a heart with its count.
 */
package de.lorvetia.kids

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.lorvetia.kids.adapter.VideosAdapter
import de.lorvetia.kids.fragments.SeriesListFragment
import de.lorvetia.kids.fragments.VideoListFragment
import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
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

@RunWith(RobolectricTestRunner::class)
class BrowseTest : AppTestSupport() {
    private lateinit var main: MainActivity
    private val storage: LorveTiaKidsStorageService get() = service(LorveTiaKidsStorageService.SERVICE_NAME)
    private val tabs: ViewGroup get() = main.findViewById(R.id.tab_container)

    private fun openMain() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for at least two tabs, the point at which the tab row has been filled from the
        // playlists.
        waitUntil { tabs.childCount > 1 }
    }

    /**
     * Sorted by left edge so the order is the one on screen, not the container's child order.
     */
    private fun tabViews() = (0 until tabs.childCount).map { tabs.getChildAt(it) }.sortedBy { it.left }

    /**
     * Tabs laid out with width 0 take no space and are skipped; a tab with no title view is the
     * favourites tab and reads as a heart plus its counter, such as ♥0.
     */
    private fun tabTitles() = tabViews().filter { it.layoutParams.width != 0 }
        .map { it.findViewById<TextView>(R.id.title)?.text?.toString() ?: "♥" + it.findViewById<TextView>(R.id.fav_count_label).text }

    private fun currentFragment() = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun videoList(): VideosAdapter {
        lateinit var adapter: VideosAdapter
        // Polls until the current fragment is a VideoListFragment whose list has a VideosAdapter;
        // also() captures it inside the condition, so adapter is set whenever the wait returns.
        waitUntil {
            val list = (currentFragment() as? VideoListFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            (list?.adapter as? VideosAdapter)?.also { adapter = it } != null
        }
        return adapter
    }

    private fun rowItem(list: RecyclerView, row: Int): View = list.rowView(row).findViewById(R.id.item1)

    @Test
    fun mainShowsOneColouredTabPerPlaylistWithContentAndTheFavourites() {
        openMain()
        assertEquals(listOf("Serien", "Videos", "♥0"), tabTitles())
        assertEquals(101, tabViews().first().tag)
        assertTrue(currentFragment() is SeriesListFragment)
        // Storage still holds all three playlists, while the assert above shows no tab for Bald.
        assertEquals(listOf("Serien", "Videos", "Bald"), storage.getPlaylists().map { it.title })
    }

    @Test
    fun withoutAConnectionADialogOffersRetry() {
        val manager = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The active network is kept so it can be restored once the failure has been seen.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.error_connection_failed), dialog.findViewById<TextView>(android.R.id.message)!!.text)

        connectivity.setActiveNetworkInfo(network)
        // Presses positive on every shown AlertDialog; with the network back, that retry must fill
        // the tabs.
        ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>()
            .forEach { it.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() }
        waitUntil { tabs.childCount > 1 }
    }

    @Test
    fun aSeriesListsItsEpisodesSortedBothWaysAndBackReturns() {
        openMain()
        val seriesList = (currentFragment() as SeriesListFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { seriesList.adapter?.itemCount == 2 }
        rowItem(seriesList, 0).performClick()
        // Both must hold: series marks the fragment as a series' episode list, and three rows mean
        // its load finished.
        waitUntil { (currentFragment() as? VideoListFragment)?.series != null && videoList().list.size == 3 }
        assertEquals(listOf(401, 402, 403), videoList().list.map { it.id })

        // Sorting is checked with no wait in between, so the button reverses the adapter's list at
        // once: 401, 402, 403 becomes 403, 402, 401.
        currentFragment()!!.requireView().findViewById<View>(R.id.button_sort).performClick()
        assertEquals(listOf(403, 402, 401), videoList().list.map { it.id })

        main.onBackPressed()
        waitUntil { currentFragment() is SeriesListFragment }
    }

    @Test
    fun aVideoListPlaysItsVideosAndShowsTheDialogForAnOutdatedOne() {
        openMain()
        clickTab(tabs, "Videos")
        waitUntil { videoList().list.size == 3 }
        assertEquals(listOf(301, 302, 303), videoList().list.map { it.id })

        // The service moves video 302 out of its schedule; the favourites refresh merges that in.
        storage.updateFavourites(JSONObject("""{"videos":[{"id":302,"schedulingStart":"2098-01-01T00:00:00Z"}]}"""), storage.currentTimeString())
        (currentFragment() as VideoListFragment).refresh()
        val list = currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 is video 302, whose merged scheduling start now lies in the future, so its play
        // button shows a dialog and starts no activity.
        rowItem(list, 1).findViewById<View>(R.id.play_button).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(main).nextStartedActivity)

        rowItem(list, 0).findViewById<View>(R.id.play_button).performClick()
        // Row 0 is video 301, still in schedule, so its intent carries video id 301 and playlist
        // id 102.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        assertEquals(301, intent.getIntExtra("EXTRA_VIDEO_ID", 0))
        assertEquals(102, intent.getIntExtra("EXTRA_PLAYLIST_ID", 0))
    }

    @Test
    fun theHeartAddsAndRemovesAFavouriteAndTheCounterFollows() {
        openMain()
        clickTab(tabs, "Videos")
        waitUntil { videoList().list.size == 3 }
        val list = currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rowItem(list, 0).findViewById<View>(R.id.favourite_button_heart).performClick()
        // The counter updates at once, from ♥0 to ♥1, without a wait.
        assertEquals("♥1", tabTitles().last())
        assertEquals(listOf(301), storage.getFavouriteVideos(-1).map { it.id })

        tabViews().last().performClick()
        waitUntil { (currentFragment() as? VideoListFragment)?.isFavouriteTab() == true && videoList().list.size == 1 }
        val favourites = currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Removing the heart inside the favourites tab sets the counter back to ♥0 and empties the
        // stored favourites.
        rowItem(favourites, 0).findViewById<View>(R.id.favourite_button_heart).performClick()
        assertEquals("♥0", tabTitles().last())
        assertEquals(0, storage.getFavouriteVideos(-1).size)
    }

    @Test
    fun aFavouriteThatANewAgeHidesLeavesTheList() {
        openMain()
        // Makes 302 a favourite straight in storage, without the heart, before the favourites tab
        // opens.
        storage.addToFavList(302)
        tabViews().last().performClick()
        waitUntil { (currentFragment() as? VideoListFragment)?.isFavouriteTab() == true && videoList().list.size == 1 }
        // After the age changes, refreshIfNeeded must notice it and drop the row; the count is
        // asserted with no wait, so that filtering happens at once.
        service<LorveTiaKidsPreferencesService>(LorveTiaKidsPreferencesService.SERVICE_NAME).currentFskAge(3)
        (currentFragment() as VideoListFragment).refreshIfNeeded()
        val list = currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(0, list.adapter?.itemCount ?: 0)
    }

    @Test
    fun aFailedFavouritesFetchIsTriedAgainAtOnce() {
        val api: LorveTiaKidsApiService = service(LorveTiaKidsApiService.SERVICE_NAME)
        val manager = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        var answer: Boolean? = null
        // The return value is false in both calls, so the outcome arrives only through the
        // callback: false while offline.
        assertFalse(api.fetchFavourites(arrayOf(301)) { ok, _ -> answer = ok })
        waitUntil { answer == false }

        connectivity.setActiveNetworkInfo(network)
        // Called straight after the failure, this fetch must reach the network and answer true, so
        // a failure holds back no later try.
        assertFalse(api.fetchFavourites(arrayOf(301)) { ok, _ -> answer = ok })
        waitUntil { answer == true }
    }
}
