/*
 * Shows the series of one playlist as a list, tinted with the playlist's colour and filtered by
 * the current age setting and the view model's blacklist. The inflated view is kept across view
 * recreations, and a needsRefresh flag plus the last age filter let onResume rebuild the adapter
 * only when a new view was inflated, the age changed or a refresh is forced. On the first layout
 * with a real size, a one-time listener pads the list vertically. Clicks on a series are passed on
 * to MainActivity.
 */
package de.lorvetia.kids.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.fenronia.extensions.isGone
import com.fenronia.util.DisplayUnitCalculator

import de.lorvetia.kids.MainActivity
import de.lorvetia.kids.MainViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.adapter.SeriesAdapter
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.util.setBackgroundTint

class SeriesListFragment : ListBaseFragment() {

    /**
     * Cleared only in onDestroy, so a fragment whose view is recreated reuses the same hierarchy
     * and its adapter.
     */
    private var cachedView: View? = null
    private val viewModel: MainViewModel by activityViewModels()

    private lateinit var recyclerView: RecyclerView

    /**
     * Stays -1 until refreshIfNeeded stores the age read from preferences.
     */
    private var filterAge = -1
    /**
     * Cleared only by refresh, so a refresh skipped while detached is retried on the next call.
     */
    private var needsRefresh = true

    companion object {
        private fun buildArguments(playlistID: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(EXTRA_PLAYLISTID, playlistID)
            return bundle
        }

        /**
         * The playlist ID goes into the fragment arguments, which the framework restores when it
         * recreates the fragment.
         */
        fun buildWithArguments(playlistID: Int): SeriesListFragment {
            val fragment = SeriesListFragment()
            fragment.arguments = buildArguments(playlistID)
            return fragment
        }
    }

    private fun playlist(): PlaylistItem? {
        return kidsStorage.getPlaylistById(extraPlaylistID())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A freshly inflated view has no adapter yet, so it must be refreshed; a reused view keeps
        // the pending flag.
        needsRefresh = needsRefresh || this.cachedView == null
        if (this.cachedView == null)
            this.cachedView = inflater.inflate(R.layout.fragment_series, container, false)
        this.cachedView?.apply{
            // Rebound on every call because recyclerView is lateinit and must point into the
            // current view.
            recyclerView = findViewById(R.id.recycler_view)
        }
        return this.cachedView
    }

    override fun onDestroy() {
        super.onDestroy()

        cachedView = null
    }

    /**
     * Falls back to brandGreen when there is no playlist or its getColor returns null; the
     * fallback is also passed to getColor.
     */
    private fun getColor(): Int {
        var color = ContextCompat.getColor(requireContext(), R.color.brandGreen)
        playlist()?.getColor(color)?.let {
            color = it
        }
        return color
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val color = getColor()

        view.findViewById<View>(R.id.top_frame_bar).setBackgroundTint(color)
        view.findViewById<View>(R.id.bottom_frame_bar).setBackgroundTint(color)

        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val listener = this
                val fragment = this@SeriesListFragment

                v?.run {
                    // Layout can report a zero size first; the listener stays attached until a
                    // real size arrives.
                    if (width > 0 && height > 0) {
                        val recyclerHeight = fragment.recyclerView.height
                        val recyclerWidth = fragment.recyclerView.width

                        // vertical padding that centres the series row inside the list
                        val padding = (DisplayUnitCalculator.pix2dp(
                            fragment.requireContext(),
                            recyclerHeight.toFloat()
                        ) - DisplayUnitCalculator.pix2dp(
                            fragment.requireContext(),
                            recyclerWidth.toFloat()
                        ) / 3.4 * 1.2).toFloat() / 2f
                        // Example: a list 600dp high and 340dp wide gives a row of 340 / 3.4 * 1.2
                        // = 120dp, so padding is (600 - 120) / 2 = 240dp top and bottom.
                        val paddingPix = DisplayUnitCalculator.dp2pix(fragment.requireContext(), padding)

                        val itemAdapter = fragment.recyclerView.adapter
                        // The adapter is detached while the padding changes and then set again, so
                        // the items are bound afresh against the new padding.
                        fragment.recyclerView.adapter = null

                        // A list wider than its height allows gives negative padding, which leaves
                        // the existing padding unchanged.
                        if(padding > 0) {
                            fragment.recyclerView.setPadding(
                                fragment.recyclerView.paddingLeft,
                                paddingPix,
                                fragment.recyclerView.paddingRight,
                                paddingPix
                            )
                        }

                        // Removed so the padding is computed only once for this view.
                        v.removeOnLayoutChangeListener(listener)

                        fragment.recyclerView.adapter = itemAdapter
                    }
                }
            }
        })

        recyclerView.scrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    override fun refreshIfNeeded(force: Boolean) {
        val newAge = kidsPreferences.currentFskAge()
        // Example: filterAge is 12 and the preference now says 6, so the new age is stored and
        // refresh runs even without force.
        if(needsRefresh || newAge != filterAge) {
            filterAge = newAge
            needsRefresh = true
        }
        if(needsRefresh || force) {
            refresh()
        }
    }

    private fun refresh() {
        // Returning early keeps needsRefresh set, since requireView and the activity would not be
        // usable here.
        if(!isAdded) {
            return
        }
        
        needsRefresh = false

        kidsStorage.getPlaylistById(extraPlaylistID())
        val series = kidsStorage.getPlaylistSeriesFiltered(extraPlaylistID(), filterAge, false)
        val adapter = SeriesAdapter(
            series.filter { !viewModel.isBlacklisted(it.id, 0) }.toTypedArray(), getColor())
        (activity as? MainActivity)?.rethinkTabVisibility()
        // Each refresh builds a new adapter, so the click listener has to be attached again.
        adapter.onSeriesClickListener = {
            (activity as? MainActivity)?.showEpisodesFromSeries(it)
        }
        recyclerView.adapter = adapter

        // The empty state shows only when no series remain after age filtering and the blacklist.
        requireView().findViewById<View>(R.id.empty_state_view).isGone = adapter.itemCount != 0
    }
}
