/*
 * Runs the main kids screen: a row of tabs, one per non-empty playlist that still has whitelisted
 * videos plus a closing favourites tab, each showing its controller's fragment in the fragment
 * container. TabManager owns the tabs and calls back into onTabActivated, which sets the page
 * title and swaps the fragment. Playlists, favourites and series clips are fetched through
 * kidsApi, stored by kidsStorage on a background task, and then pushed to the tabs through
 * onNewDataReceived. A periodic timer polls for notifications and shows at most one unseen one per
 * response, while an idle handler cleans the blacklist after ten seconds without user input. The
 * current tab title, series id and sort direction survive recreation through the saved-state
 * bundle and are applied after the next playlist load.
 */
package de.lorvetia.kids

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.fenronia.components.TypefaceTextView
import com.fenronia.extensions.threadTask
import com.fenronia.util.DisplayUnitCalculator

import com.google.gson.Gson

import de.lorvetia.kids.model.LorveTiaNotificationItem
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.SeriesItem
import de.lorvetia.kids.model.VideoItemBaseInfo
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.tab_navigation.TabControllerMain
import de.lorvetia.kids.tab_navigation.TabManager
import de.lorvetia.kids.util.GeneralPurposeMillisecondsTimer
import de.lorvetia.kids.util.TimeHelper

import java.util.Date

import org.json.JSONObject

/**
 * Listens to favourite changes from kidsStorage between onResume and onPause so the favourites
 * counter on the tab stays current.
 */
class MainActivity : LorveTiaKidsActivity(), LorveTiaKidsStorageService.OnFavouriteChangedListener {


    /**
     * Set to true in onResume and false in onPause; every reload method returns early while it is
     * false, so no fetch starts for a paused screen.
     */
    private var isActive = false

    /**
     * Filled only by onRestoreInstanceState and read only by reloadPlayLists, and only when no
     * current tab is known yet.
     */
    var restoredSeriesId: Int? = null
    var restoredCurTabItemTitle: String? = null
    var restoredSortDirection: Boolean = false

    lateinit var tabManager: TabManager
    private val settingsButton by lazy { findViewById<View>(R.id.button_settings) }
    private val starButton by lazy { findViewById<View>(R.id.star) }

    /**
     * Stays null until createTabs has built the favourites tab, so updateFavCounter does nothing
     * before the first tab build.
     */
    private var favCountLabel: TextView? = null

    /**
     * Holds -6dp converted to pixels; as a negative start margin it makes each tab overlap the tab
     * to its left.
     */
    private var horizontalTabOffset = 0
    private var defaultColor = 0
    private var favouritesTabColor = 0

    lateinit var viewModel: MainViewModel

    /**
     * The handler and runnable together form an idle timer: the runnable does not repost itself,
     * so cleanupBlacklist runs once per quiet period of cleanupDelayMs (10 s).
     */
    private lateinit var cleanupHandler: Handler
    private lateinit var cleanupRunnable: Runnable
    private var cleanupDelayMs: Long = 1000L * 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        defaultColor = ContextCompat.getColor(this, R.color.brandGreen)
        favouritesTabColor = ContextCompat.getColor(this, R.color.colorFavouritesTab)
        horizontalTabOffset = DisplayUnitCalculator.dp2pix(this, -6f)

        viewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // Create the Handler object on the main thread
        cleanupHandler = Handler(Looper.getMainLooper())
        // Built after viewModel is assigned, because the runnable reads viewModel when it fires.
        cleanupRunnable = Runnable { viewModel.cleanupBlacklist() }
        // start the initial runnable task by posting through the handler
        startHandler()


        // Loaded before the timer starts so the first tick compares against the stored time rather
        // than the field's initial Date(0).
        lastNotificationRequestTime = kidsPreferences.getLastNotificationRequestTime()
        // The period is NOTIFICATION_API_TIMER_INTERVAL_MINUTES in milliseconds, 10 * 60 * 1000 =
        // 600000, which is more frequent than the 60-minute request interval checked inside.
        notificationRequestTimer.startTimer(
            fun() {
                Log.d("cr", "messageRequestTimer")
                val currentDate = Date()
                // A request goes out on the first tick when the time equals Date(0), the field's
                // starting value, or once 60 minutes have passed. For example, with a last request
                // at 09:00, a tick at 09:50 does nothing and a tick at 10:00 requests, because the
                // check is >=.
                if (lastNotificationRequestTime == Date(0) ||
                    currentDate >= TimeHelper.incrementDateMinutes(
                        lastNotificationRequestTime,
                        NOTIFICATION_API_REQUEST_INTERVAL_MINUTES
                    )
                ) {
                    // The time is stored before the fetch is made, so a failed or empty response
                    // still waits a full interval before the next request.
                    lastNotificationRequestTime = currentDate
                    kidsPreferences.saveLastNotificationRequestTime(lastNotificationRequestTime)

                    // The response is handled only while the application reports itself in the
                    // foreground; otherwise it is dropped and the saved time still blocks new
                    // requests.
                    kidsApi.fetchNotifications(Date(), Date()) { _, data ->
                        if (LorveTiaKidsApplication.instance.appIsInForeground
                        ) {
                            Log.d("cr", "RESPONSE: ${data}")
                            data?.let {

                                // Walks the array in order; a malformed entry is logged and
                                // skipped by the catch, and the loop moves on to the next index.
                                var i = 0
                                while (i < data.length()) {
                                    try {
                                        val jsonToParse = data.getJSONObject(i)

                                        val notificationItem = Gson().fromJson(
                                            jsonToParse.toString(),
                                            LorveTiaNotificationItem::class.java
                                        )
                                        notificationItem.applyAttributes(jsonToParse)
                                        // The seen check uses the original id, the one that is
                                        // added to the view model and marked as seen below.
                                        if (!kidsPreferences.notificationWasSeen(notificationItem.originalId)) {

                                            // The receive time is the local time of handling, and
                                            // the id is replaced by originalId so the seen marker
                                            // below uses the same key as the seen check.
                                            notificationItem.dateReceived = Date()
                                            notificationItem.id = notificationItem.originalId

                                            viewModel.addNotification(notificationItem)


                                            // The item is marked seen only when show reports true;
                                            // otherwise it stays unseen and can appear again on a
                                            // later request.
                                            if (NotificationDialog.show(
                                                    this,
                                                    notificationItem
                                                )
                                            ) {
                                                kidsPreferences.notificationWasSeen(
                                                    notificationItem.id,
                                                    true
                                                )
                                            }

                                            // Stops after the first unseen notification, so a
                                            // response with three unseen items adds and shows only
                                            // the first one per request.
                                            break
                                        }


                                    } catch (ex: Exception) {
                                        // A parse or dialog failure for one entry skips the break
                                        // as well, so the next entry is tried.
                                        Log.d("cr", "Exception: ${ex.message}")
                                    }
                                    i++
                                }

                            }

                        }
                    }
                }

            }, NOTIFICATION_API_TIMER_INTERVAL_MINUTES.toLong() * 60 * 1000, 4000
        )


        val groupTabPanel = findViewById<ViewGroup>(R.id.tab_container)

        // TabManager calls this lambda whenever a tab becomes active; it is the route from tab
        // state to the shown fragment.
        tabManager = TabManager(groupTabPanel, fun() {
            onTabActivated()
        })



        settingsButton.setOnClickListener {
            startActivity(ParentSectionActivity.buildIntent(this))
        }

        // Any change to the blacklist can hide or reveal playlist tabs and change the favourites
        // count, so both are recomputed.
        viewModel.blacklistLiveData.observe(this) {
            rethinkTabVisibility()
            updateFavCounter()
        }
    }


    override fun onResume() {
        super.onResume()
        isActive = true
        viewModel.refreshBlacklist()

        // Reloaded so that a request time saved while paused is respected before the timer,
        // cancelled in onPause, restarts.
        lastNotificationRequestTime = kidsPreferences.getLastNotificationRequestTime()
        notificationRequestTimer.restartTimer()

        kidsStorage.addOnFavouriteChangedListener(this)

        // tickApiUpdate reloads and returns true when the data set is stale. Otherwise the reload
        // happens here, so both paths fetch playlists and favourites on each resume.
        if (!tickApiUpdate()) {
            reloadPlayLists()
            reloadFavourites()
        }


    }

    /**
     * Each touch pushes the blacklist cleanup another cleanupDelayMs into the future; removing
     * first keeps only one pending post.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        // stop handler
        stopHandler()

        // start handler
        startHandler()

    }

    private fun startHandler() {
        cleanupHandler.postDelayed(cleanupRunnable, cleanupDelayMs)
    }

    private fun stopHandler() {
        cleanupHandler.removeCallbacks(cleanupRunnable)
    }

    private fun onTabActivated() {
        onTabSelected()
    }


    /**
     * Returns true only when it has started the reloads itself. A blank stored time or current
     * time means false, leaving the reload to the caller.
     */
    private fun tickApiUpdate(): Boolean {
        val datasetUpdatedAt: String = kidsPreferences.datasetUpdatedAt()
        if (datasetUpdatedAt.isBlank()) {
            return false
        }
        val currentTime: String = kidsStorage.currentTimeString()
        if (currentTime.isBlank()) {
            return false
        }

        val datasetUpdatedAtAsDate =
            LorveTiaKidsStorageService.TIME_FORMATTER.parseDateTime(datasetUpdatedAt)
        val currentTimeAsDate =
            LorveTiaKidsStorageService.TIME_FORMATTER.parseDateTime(currentTime)

        // With the data set updated at 10:00 and the current time 11:00, 10:00 + 60 min compares
        // equal (0), so the reload runs; at 10:59 the comparison is positive and the method
        // returns false.
        if (datasetUpdatedAtAsDate.plusMinutes(AUTOMATIC_TICK_API_UPDATE_PERIOD_MIN)
                .compareTo(currentTimeAsDate) <= 0
        ) {
            // Datensatz vor 60 oder mehr Minuten aktualisiert
            reloadPlayLists()
            reloadFavourites()
            return true
        }
        return false
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a closing window.
     */
    private fun showNoConnectionDialog(positiveCallback: () -> Unit) {
        if (!isFinishing) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(getText(R.string.error))
            builder.setMessage(getText(R.string.error_connection_failed))
            // The dialog cannot be dismissed by back or outside touch; the user must choose retry
            // or cancel.
            builder.setCancelable(false)
            builder.setPositiveButton(
                R.string.dialog_retry
            ) { _, _ ->
                //confirm
                try {
                    // The retry callback is the reload that failed, so retrying may show this
                    // dialog again; any exception it throws is swallowed.
                    positiveCallback()
                } catch (_: Exception) {
                }
            }
            builder.setNeutralButton(
                R.string.dialog_cancel,
                { _, _ -> /*dismiss*/ },
            )
            builder.show()
        }
    }

    /**
     * Fetches playlists for the current FSK age, stores them off the main thread, then rebuilds
     * all tabs while keeping the selected tab, the open series and the sort direction.
     */
    fun reloadPlayLists() {
        if (!isActive) return

        kidsApi.fetchPlaylists(
            kidsPreferences.currentFskAge(),
            fun(isConnected: Boolean, response: JSONObject?) {
                // A null response with a live connection is ignored silently; only a failed
                // connection offers a retry.
                if (response != null) {
                    threadTask(action = {
                        kidsStorage.updatePlaylists(
                            response,
                            kidsStorage.currentTimeString()
                        )
                        true
                    },
                        complete = { it, _ ->
                            // remember the current tab state before the tabs are recreated
                            var curTabItemTitle = tabManager.currentTabItem?.title
                            var seriesId = tabManager.currentTabItem?.controller
                                ?.series?.id
                            var sortDirection =
                                tabManager.currentTabItem?.controller
                                    ?.currentSortDirection ?: false

                            if (curTabItemTitle == null && seriesId == null) {
                                // no current tab known - restore it from savedInstanceState
                                curTabItemTitle = restoredCurTabItemTitle
                                // Used only on the first load after recreation, when no tab exists
                                // yet; later loads keep the live tab state.
                                seriesId = restoredSeriesId
                                sortDirection = restoredSortDirection
                            }

                            createTabs()
                            tabManager.activateTabItem(curTabItemTitle)

                            if (seriesId != null) {
                                // Looks the saved series up again in the fresh data by id; if it
                                // no longer exists, the tab stays on its series list.
                                kidsStorage.getSeries(true).filter { it.id == seriesId }
                                    .firstOrNull()?.let {
                                        showEpisodesFromSeries(it)
                                    }
                            }
                            tabManager.onNewDataReceived()
                            tabManager.currentTabItem?.controller
                                ?.currentSortDirection = sortDirection
                        })

                } else {
                    if (!isConnected) {
                        showNoConnectionDialog { reloadPlayLists() }
                    }
                }
            })

    }

    /**
     * Sends the ids of the locally stored favourites at the current FSK age with the request, and
     * refreshes the tabs once the response has been stored.
     */
    fun reloadFavourites() {
        if (!isActive) return
        val currentFsk = kidsPreferences.currentFskAge()
        val localFavorites =
            kidsStorage.getFavouriteVideos(currentFsk)
        val localFavoriteIds = localFavorites.map { it.id }.toTypedArray()

        kidsApi.fetchFavourites(localFavoriteIds,
            fun(isConnected: Boolean, response: JSONObject?) {
                if (response != null) {

                    threadTask(action = {
                        kidsStorage.updateFavourites(
                            response,
                            kidsStorage.currentTimeString()
                        )
                        true
                    },
                        complete = { it, _ ->
                            tabManager.onNewDataReceived()
                        })
                } else {
                    if (!isConnected) {
                        showNoConnectionDialog { reloadFavourites() }
                    }
                }
            })
    }

    fun reloadSeriesClips(seriesId: Int) {
        if (!isActive) return
        // fetchSeriesClips returns a Boolean. When it is true, the tabs are refreshed right away,
        // in addition to the refresh that follows a stored response.
        if (kidsApi.fetchSeriesClips(
                kidsPreferences.currentFskAge(),
                seriesId,
                fun(isConnected: Boolean, response: JSONObject?) {
                    if (response != null) {
                        threadTask(action = {
                            kidsStorage.updateSeriesClips(
                                response,
                                kidsStorage.currentTimeString()
                            )
                            true
                        },
                            complete = { it, _ ->
                                tabManager.onNewDataReceived()
                            })
                    } else {
                        if (!isConnected) {
                            showNoConnectionDialog {
                                reloadSeriesClips(seriesId)
                            }
                        }
                    }
                }, false)
        ) {
            tabManager.onNewDataReceived()
        }
    }

    /**
     * Mirrors onResume: stops fetches and the notification timer, and detaches the favourite
     * listener so no callbacks reach a paused screen.
     */
    override fun onPause() {
        super.onPause()
        isActive = false
        notificationRequestTimer.cancelTimer()

        kidsStorage.removeOnFavouriteChangedListener(this)
    }

    private fun onTabSelected() {
        updateTabButtons()
        updateTabFragment()
    }

    private fun updateTabButtons() {

    }


    /**
     * Builds one tab view. The first tab (leftTabId 0) gets no END_OF rule and no margin, and each
     * later tab is placed after its left neighbour with the negative offset.
     */
    private fun createSingleTab(
        playlist: PlaylistItem?,
        leftTabId: Int,
        layout: Int,
        rgb: Int,
        caption: String = ""
    ): View {
        val view = layoutInflater.inflate(layout, null)
        // A fresh id is needed because the next tab anchors to it through RelativeLayout.END_OF.
        view.id = View.generateViewId()
        view.background?.setTint(rgb)

        // Only playlist tabs pass a caption; the favourites tab keeps its layout's content.
        if (!caption.isBlank()) {       //for playlists
            val textView = view.findViewById<View>(R.id.title)
            if (textView is TypefaceTextView) {
                textView.text = caption
            }
        }


        view.setOnClickListener { onTabClicked(it) }
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        if (leftTabId != 0) {
            params.addRule(RelativeLayout.END_OF, leftTabId)
            params.setMargins(horizontalTabOffset, 0, 0, 0)
        }
        // The tag carries the playlist id, or 0 for the favourites tab.
        view.tag = playlist?.id ?: 0
        view.layoutParams = params

        return view
    }

    /**
     * Rebuilds every tab from stored playlists. For example, with playlists A (empty), B (has
     * whitelisted videos) and C (all blacklisted), only B is added at index 0, and the favourites
     * tab goes to index 1 after B.
     */
    fun createTabs() {
        tabManager.clear()

        // create a tab for each non-empty playlist
        var lastViewIdx = 0
        var lastViewId = 0
        for (tabData in kidsStorage.getPlaylists(true)
            .filter { !it.isEmpty }) {
            val hasWhitelisted: Boolean =
                kidsStorage.hasPlaylistWhitelistedVideos(
                    tabData,
                    viewModel::isBlacklisted,
                    kidsPreferences.currentFskAge(),
                    false
                )
            if (hasWhitelisted) {
                val view = createSingleTab(
                    tabData,
                    lastViewId,
                    R.layout.tab_bar_playlist_item,
                    tabData.getColor(defaultColor),
                    tabData.title
                )
                // Each added tab becomes the anchor for the next one, including the favourites
                // tab.
                lastViewId = view.id

                tabManager.addTab(TabControllerMain(tabData), lastViewIdx++, view, tabData.title)
            }
        }

        val view =
            createSingleTab(
                null,
                lastViewId,
                R.layout.tab_bar_favourite,
                favouritesTabColor
            )
        favCountLabel = view.findViewById(R.id.fav_count_label)

        // The favourites tab is always added last, with a null playlist on its controller.
        tabManager.addTab(TabControllerMain(null), lastViewIdx++, view, "Favoriten")

        // Selects a starting tab right after the rebuild; reloadPlayLists then activates the
        // remembered title if one exists.
        tabManager.activateFirstVisibleTabItem()
        tabManager.moveFirstVisibleTabToFront()

        updateFavCounter()

    }

    /**
     * Playlist tabs stay visible only while they hold at least one video that is not blacklisted
     * at the current FSK age; the favourites tab has no playlist item and stays visible.
     */
    fun rethinkTabVisibility() {
        tabManager.rethinkVisibility {
            val playlistItem = it.getPlaylistItem()
            if (playlistItem != null) {
                kidsStorage.hasPlaylistWhitelistedVideos(
                    playlistItem,
                    viewModel::isBlacklisted,
                    kidsPreferences.currentFskAge(),
                    false
                )
            } else {
                true
            }

        }
        tabManager.redraw()
    }

    /**
     * Any tab tap clears the saved current video information; tapping the active tab does nothing
     * else.
     */
    private fun onTabClicked(tabView: View) {
        kidsPreferences.saveCurrentVideoInformation(VideoItemBaseInfo("", 0, 0, 0, false))

        if (tabManager.isCurrentTab(tabView)) {
            // Nothing
        } else {
            tabManager.activateTabItem(tabView)
            // Switching to the favourites tab fetches favourites again so server-side changes show
            // up.
            if (tabManager.currentTabIsFavouriteTab()) {
                reloadFavourites()
            }
        }
    }

    /**
     * Sets the page title to the tab title, or to "tab - series" inside a series (tab "Music" with
     * series "Songs" gives "Music - Songs"), then swaps the controller's fragment into the
     * container.
     */
    private fun updateTabFragment() {
        val fragment = tabManager.currentTabItem?.controller?.currentFragment()
        tabManager.currentTabItem?.let {
            val series = it.controller.series
            if (series != null) {
                LorveTiaKidsApplication.instance
                    .setPageTitle(it.title + " - " + series.name)
            } else {
                LorveTiaKidsApplication.instance.setPageTitle(it.title)
            }
        }

        // The transaction is skipped while finishing, and an exception from commit is swallowed,
        // leaving the previous fragment shown.
        if (fragment != null && !isFinishing) {
            try {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment).commit()
                if (fragment.isFavouriteTab()) {
                    reloadFavourites()

                }
            } catch (_: Exception) {

            }

        } else {
            Log.e("cr", "updateTabFragment not possible")
        }

    }

    /**
     * Calling it with no argument clears the series and returns the tab to its series list; a
     * series with id 0 is shown without fetching clips.
     */
    fun showEpisodesFromSeries(series: SeriesItem? = null) {
        tabManager.currentTabItem?.controller?.series = series
        updateTabFragment()
        series?.id?.takeIf { it != 0 }?.let {
            reloadSeriesClips(it)
        }
    }


    /**
     * Counts favourites at the current FSK age, excluding blacklisted ones.
     */
    private fun updateFavCounter() {
        val count =
            kidsStorage.countFavourites(
                kidsPreferences.currentFskAge(),
                viewModel::isBlacklisted
            )
        favCountLabel?.text = count.toString()
    }

    override fun onFavouriteAdded(id: Int) {
        updateFavCounter()
    }

    override fun onFavouriteRemoved(id: Int) {
        updateFavCounter()
    }


    /**
     * Back first leaves an open series, then steps to the previous tab; it closes the activity
     * only on the first visible tab or when no previous tab can be activated.
     */
    override fun onBackPressed() {
        kidsPreferences.saveCurrentVideoInformation(VideoItemBaseInfo("", 0, 0, 0, false))
        if (tabManager.currentTabItem?.controller?.isInSeriesVideoFragment() == true) {
            showEpisodesFromSeries()
            return
        }

        if (tabManager.currentTabItem == tabManager.getFirstVisibleTabItem() ||
            !tabManager.activatePreviousTabItem()
        ) {
            super.onBackPressed()
            return
        }
        tabManager.currentTabItem?.let {
            onTabClicked(it.view)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        val curTabItemTitle = tabManager.currentTabItem?.title
        val seriesId = tabManager.currentTabItem?.controller?.series?.id
        val sortDirection = tabManager.currentTabItem?.controller?.currentSortDirection

        // A missing series id is stored as 0 and the sort direction defaults to false, so the
        // bundle always holds both keys.
        savedInstanceState.putInt("CurrentTabSeriesId", seriesId ?: 0)
        savedInstanceState.putString("CurrentTabTitle", curTabItemTitle)
        savedInstanceState.putBoolean("CurrentSortDirection", sortDirection ?: false)
    }

    /**
     * These values only take effect in reloadPlayLists, once the tabs are rebuilt from new data.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoredCurTabItemTitle = savedInstanceState.getString("CurrentTabTitle")
        // With default 0, restoredSeriesId is never null after a restore.
        restoredSeriesId = savedInstanceState.getInt("CurrentTabSeriesId", 0)
        restoredSortDirection = savedInstanceState.getBoolean("CurrentSortDirection", false)
    }

    companion object {
        /**
         * Age in minutes after which tickApiUpdate treats the stored data set as stale.
         */
        const val AUTOMATIC_TICK_API_UPDATE_PERIOD_MIN = 60

        /**
         * Minimum time between two notification requests; the timer below fires more often and
         * skips until this has passed.
         */
        const val NOTIFICATION_API_REQUEST_INTERVAL_MINUTES = 60
        const val NOTIFICATION_API_TIMER_INTERVAL_MINUTES = 10
    }

    /**
     * Starts at Date(0) and is overwritten from preferences in onCreate and onResume before the
     * timer can fire.
     */
    private var lastNotificationRequestTime: Date = Date(0)
    /**
     * Started in onCreate, cancelled in onPause and restarted in onResume.
     */
    private val notificationRequestTimer = GeneralPurposeMillisecondsTimer()
}
