/*
 * Builds the parent-section series and video fragments for the playlist id, or 0 without one. It
 * starts on videos only for a non-series playlist, and on series otherwise, including for a null
 * playlist; isFavouriteTab stays false here.
 */
package de.lorvetia.kids.tab_navigation

import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterSeriesListFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionContentFilterVideoListFragment
import de.lorvetia.kids.model.PlaylistItem

class TabControllerParentContentFilter(playlist: PlaylistItem?) :
    TabControllerCore(playlist) {
    init {
        fragmentSeries =
            ParentSectionContentFilterSeriesListFragment.buildWithArguments(playlist?.id ?: 0)
        fragmentVideos =
            ParentSectionContentFilterVideoListFragment.buildWithArguments(playlist?.id ?: 0)

        fragment = if (playlist != null && !playlist.isSeriesList)
            fragmentVideos else fragmentSeries
    }
}
