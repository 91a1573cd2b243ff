/*
 * Tracks which of two list fragments a tab shows: a series list, or a video list used for one
 * series or for a plain playlist. Setting series passes it to the video fragment and switches to
 * videos, except that clearing it on the favourite tab still keeps videos. Back clears a chosen
 * series and reports whether it consumed the press. Subclasses must fill both fragments and the
 * starting fragment.
 */
package de.lorvetia.kids.tab_navigation

import de.lorvetia.kids.fragments.ListBaseFragment
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.SeriesItem

abstract class TabControllerCore(val playlist: PlaylistItem?) {
    var fragmentSeries: ListBaseFragment? = null
    var fragmentVideos: ListBaseFragment? = null
    var fragment: ListBaseFragment? = null

    fun currentFragment(): ListBaseFragment? {
        return fragment
    }

    var series: SeriesItem? = null
        set(value) {
            field = value
            fragmentVideos?.series = value
            fragment = if (value == null && !isFavouriteTab())
                fragmentSeries else fragmentVideos
        }

    open fun isFavouriteTab(): Boolean = false

    open var currentSortDirection: Boolean
        get() = fragmentVideos?.currentSortDirectionIsDescending ?: false
        set(direction) { fragmentVideos?.currentSortDirectionIsDescending = direction }

    fun activate(onActivated: () -> Unit) {
        onActivated()

        this.currentFragment()?.refreshIfNeeded(true)
    }

    fun isInSeriesVideoFragment(): Boolean {
        // True only while a series playlist's tab is showing one series's videos.
        return playlist != null && playlist.isSeriesList && fragment == fragmentVideos
    }

    fun onBackPressed(): Boolean {
        // leaving specific series detail view if one is being shown
        if (series != null) {
            series = null
            return true
        }
        return false
    }

    fun onNewDataReceived() {
        this.fragment?.refreshIfNeeded(true)
    }
}
