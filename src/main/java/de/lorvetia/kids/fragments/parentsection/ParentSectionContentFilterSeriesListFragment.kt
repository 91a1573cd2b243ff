/*
 * Shows the series of one playlist in the parent section as a list, filtered by the current age
 * setting. The playlist id comes from the fragment arguments. Each rebuild creates a fresh
 * adapter, layout manager and tinted divider. Row clicks store the series in the activity-scoped
 * view model and ask it to open the episodes or info screen. Scroll position is saved in onPause
 * and restored in onResume, keyed by playlist title.
 */
package de.lorvetia.kids.fragments.parentsection

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenronia.extensions.isGone

import de.lorvetia.kids.ParentSectionFragmentTypes
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.adapter.ParentSectionContentFilterSeriesAdapter
import de.lorvetia.kids.databinding.FragmentParentSectionContentFilterSeriesListBinding
import de.lorvetia.kids.fragments.ListBaseFragment
import de.lorvetia.kids.model.PlaylistItem

class ParentSectionContentFilterSeriesListFragment : ListBaseFragment() {
    private val viewModel: ParentSectionViewModel by activityViewModels()
    /**
     * Starts true and is set again for each new view, so a recreated view always gets its list
     * rebuilt.
     */
    private var needsRefresh = true
    private lateinit var binding: FragmentParentSectionContentFilterSeriesListBinding
    /**
     * Holds the age the list was last filtered with; it is -1 before the first build.
     */
    private var filterAge = -1

    private fun playlist(): PlaylistItem? {
        return kidsStorage.getPlaylistById(extraPlaylistID())
    }

    companion object {
        private fun buildArguments(playlistID: Int): Bundle {
            val args = Bundle()
            args.putInt(EXTRA_PLAYLISTID, playlistID)
            return args
        }

        /**
         * The id travels in the arguments bundle under EXTRA_PLAYLISTID, so it is still there
         * after the system recreates the fragment.
         */
        fun buildWithArguments(playlistID: Int): ParentSectionContentFilterSeriesListFragment {
            val fragment = ParentSectionContentFilterSeriesListFragment()
            fragment.arguments = buildArguments(playlistID)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        needsRefresh = true
        binding = FragmentParentSectionContentFilterSeriesListBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun getColor(): Int {
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.brandGreen)
        // Falls back to brandGreen when no playlist is stored for the id.
        return playlist()?.getColor(defaultColor) ?: defaultColor
    }

    override fun onPause() {
        super.onPause()

        viewModel.saveRecyclerViewPosition(playlist()?.title, binding.recyclerView)
    }

    override fun onResume() {
        super.onResume()

        refreshIfNeeded()
        // Runs after refreshIfNeeded so an adapter is already attached when the saved position is
        // applied. The key is null when the playlist is missing.
        viewModel.restoreRecyclerViewState(playlist()?.title, binding.recyclerView)
    }

    override fun refreshIfNeeded(force: Boolean) {

        val maxAge: Int = kidsPreferences.currentFskAge()
        // An age change in the preferences forces a rebuild. For example, filterAge 12 and a
        // current age of 6 sets filterAge to 6 and rebuilds.
        if (needsRefresh || maxAge != filterAge) {
            filterAge = maxAge
            needsRefresh = true
        }

        // With force set, the list is rebuilt even when neither the flag nor the age has changed.
        if (needsRefresh || force) {
            refresh()
        }
    }

    private fun refresh() {
        // Returns before clearing needsRefresh, so a call made while detached is retried on the
        // next refreshIfNeeded.
        if (!isAdded) return

        needsRefresh = false

        val color = getColor()
        val playlistId = extraPlaylistID()

        val seriesItems = kidsStorage.getPlaylistSeriesFiltered(playlistId, filterAge, false)
        val adapter = ParentSectionContentFilterSeriesAdapter(
            viewModel, seriesItems, kidsStorage, color,
            { seriesItem -> // episode click listener
                seriesItem.playlistId = playlistId
                viewModel.setSeriesItem(seriesItem)
                viewModel.startFragment(ParentSectionFragmentTypes.SERIES_EPISODES)
            },
            { seriesItem -> // info click listener
                viewModel.setSeriesItem(seriesItem)
                viewModel.startFragment(ParentSectionFragmentTypes.SERIES_INFO)
            })
        binding.recyclerView.adapter = adapter

        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = linearLayoutManager

        val dividerItemDecoration = DividerItemDecoration(requireContext(), linearLayoutManager.orientation)
        val horizontalGradient = GradientDrawable()
        horizontalGradient.shape = GradientDrawable.RECTANGLE
        // The 3×3 size makes the divider 3 pixels thick, and the two equal colours draw a solid
        // line in the playlist colour.
        horizontalGradient.setSize(3, 3)
        horizontalGradient.colors = intArrayOf(
            color,
            color,
        )
        horizontalGradient.gradientType = GradientDrawable.LINEAR_GRADIENT

        dividerItemDecoration.setDrawable(horizontalGradient)

        // One divider only: the one from an earlier refresh goes first.
        while (binding.recyclerView.itemDecorationCount > 0) binding.recyclerView.removeItemDecorationAt(0)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        val emptyView = requireView().findViewById<View>(R.id.empty_state_view)
        // The empty-state view shows only when the filtered list has no items; the safe call skips
        // layouts without that view.
        emptyView?.isGone = adapter.itemCount != 0
    }
}
