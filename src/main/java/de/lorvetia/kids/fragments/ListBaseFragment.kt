/*
 * Base for list fragments that read a playlist ID from their arguments, where ID 0 marks the
 * favourites tab.
 */
package de.lorvetia.kids.fragments

import de.lorvetia.kids.LorveTiaKidsFragment
import de.lorvetia.kids.model.SeriesItem

abstract class ListBaseFragment : LorveTiaKidsFragment() {

    companion object {
        const val EXTRA_PLAYLISTID = "EXTRA_PLAYLISTID"
    }

    fun extraPlaylistID(): Int {
        // requireArguments throws if the fragment has no arguments. A missing key gives 0, which
        // isFavouriteTab treats as the favourites tab.
        return requireArguments().getInt(EXTRA_PLAYLISTID, 0)
    }

    fun isFavouriteTab(): Boolean {
        return extraPlaylistID() == 0
    }

    var series : SeriesItem? = null
        set(value) {
            field = value
            // Assigning any series, even the same one, resets sorting to ascending.
            currentSortDirectionIsDescending = false
        }

    abstract fun refreshIfNeeded(force: Boolean = false)

    var currentSortDirectionIsDescending = false

}
