/*
 * Builds series and video list fragments for the playlist id, or 0 without a playlist. It starts
 * on videos for the favourite tab or a non-series playlist, otherwise on series, and the fragments
 * are built before isFavouriteTab is asked.
 */
package de.lorvetia.kids.tab_navigation

import de.lorvetia.kids.fragments.SeriesListFragment
import de.lorvetia.kids.fragments.VideoListFragment
import de.lorvetia.kids.model.PlaylistItem

class TabControllerMain(playlist: PlaylistItem?) :
    TabControllerCore(playlist) {
    init {
        fragmentSeries = SeriesListFragment.buildWithArguments(playlist?.id ?: 0)
        fragmentVideos = VideoListFragment.buildWithArguments(playlist?.id ?: 0)

        fragment = if (isFavouriteTab() || (playlist != null && !playlist.isSeriesList))
            fragmentVideos else fragmentSeries
    }

    override fun isFavouriteTab(): Boolean {
        return fragmentVideos?.isFavouriteTab() ?: false
    }
}
