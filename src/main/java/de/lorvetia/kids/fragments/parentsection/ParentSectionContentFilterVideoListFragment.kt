/*
 * Shows, in the parent section, the videos of one playlist (optionally narrowed to a series),
 * filtered by the age setting from preferences. Each onResume runs refreshIfNeeded, which reloads
 * storage data only when a refresh is pending or forced, or the age filter has changed. A reload
 * rebuilds the adapter and divider. List taps go through the activity-scoped view model, either to
 * open the video info screen or to start playback. Scroll position is saved on pause and restored
 * on resume, keyed by playlist title.
 */
package de.lorvetia.kids.fragments.parentsection

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenronia.extensions.hasInternetConnection
import de.lorvetia.kids.ParentSectionFragmentTypes
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.VideoActivity
import de.lorvetia.kids.adapter.ParentSectionContentFilterVideosAdapter
import de.lorvetia.kids.databinding.FragmentParentSectionContentFilterVideosBinding
import de.lorvetia.kids.fragments.ListBaseFragment
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.SeriesItem
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.model.VideoItemBaseInfo

class ParentSectionContentFilterVideoListFragment : ListBaseFragment() {

    private lateinit var binding: FragmentParentSectionContentFilterVideosBinding

    /**
     * Starts at -1 so the first refreshIfNeeded always sees a changed age and loads.
     */
    private var filterAge = -1
    private var filterSeriesId = 0

    /**
     * Looked up from storage on each call, so it returns null when the playlist id from the
     * arguments has no stored playlist.
     */
    private fun playlist(): PlaylistItem? {
        return kidsStorage.getPlaylistById(extraPlaylistID())
    }


    /**
     * Reset to true in onCreateView, so a recreated view always reloads once.
     */
    private var needsRefresh = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        needsRefresh = true

        binding = FragmentParentSectionContentFilterVideosBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        viewModel.saveRecyclerViewPosition(
            playlist()?.title,
            binding.recyclerView
        )
    }

    /**
     * Refresh runs before the restore, so the saved position is applied to the fresh adapter.
     */
    override fun onResume() {
        super.onResume()

        refreshIfNeeded()

        viewModel.restoreRecyclerViewState(
            playlist()?.title,
            binding.recyclerView
        )
    }

    /**
     * Example: filterAge is 12 and preferences now return 16. filterChanged is true, filterAge
     * becomes 16 and refresh runs. If the age and flags are unchanged, nothing reloads unless
     * force is set.
     */
    override fun refreshIfNeeded(force: Boolean) {
        isFavouriteTab()

        val fskAge = kidsPreferences.currentFskAge()
        val filterChanged =
            filterSeriesId != 0 || fskAge != filterAge

        if (needsRefresh || filterChanged) {
            filterSeriesId = 0
            filterAge = fskAge
            needsRefresh = true
        }

        if (needsRefresh || force) {
            refresh()
        }
    }

    private fun refresh() {
        if (!isAdded) return

        // Cleared first, so a refresh that yields no videos still counts as done.
        needsRefresh = false

        val videoItems: Array<VideoItem>

        val id = series?.id ?: 0
        // With no series and a known playlist, the playlist's own order is kept. Otherwise the
        // query sorts by the current direction.
        if (id <= 0 && null != playlist()) {
            videoItems = kidsStorage.getPlaylistVideosFilteredUnsorted(
                extraPlaylistID(), id,
                filterAge, false
            )
        } else {
            videoItems = kidsStorage.getPlaylistVideosFiltered(
                extraPlaylistID(), id,
                filterAge, false,
                currentSortDirectionIsDescending
            )
        }


        // An empty result empties the list, so no video the filter excludes stays on screen.
        if (videoItems.isNotEmpty()) {
            bindVideosData(requireView(), extraPlaylistID(), series, videoItems)
        } else {
            binding.recyclerView.adapter = null
        }
    }


    /**
     * Falls back to the brand green when there is no playlist, and passes it as the default to the
     * playlist's own colour lookup.
     */
    private fun getColor(): Int {
        val brandGreen = ContextCompat.getColor(requireContext(), R.color.brandGreen)
        return playlist()?.getColor(brandGreen) ?: brandGreen
    }

    private fun onPlayClicked(item: VideoItem, playlistId: Int) {
        // Outdated videos are stopped here, before the connection check, so they show a dialog
        // rather than the connection toast.
        if (kidsStorage.isVideoOutdated(item)) {
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(
                    resources.getString(
                        R.string.error
                    )
                )
                .setMessage(
                    resources.getString(
                        R.string.toast_video_unavailable
                    )
                )
                .setCancelable(false)
                .setIcon(R.drawable.star_56p)
                .setPositiveButton(
                    getString(android.R.string.ok)
                ) { dialogInterface, _ -> dialogInterface.cancel() }
                .create()
            dialog.window?.setBackgroundDrawableResource(R.drawable.border_dialog_blue)
            dialog.show()
            return
        }

        if (!requireActivity().hasInternetConnection()) {

            Toast.makeText(
                context,
                R.string.activity_needs_internet_connection,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val baseInfo = VideoItemBaseInfo(
            item.name, item.id,
            series?.id ?: 0,
            playlistId,
            item.isFavourite
        )
        // Saved before the activity starts, so the video information is already stored when
        // playback begins.
        kidsPreferences.saveCurrentVideoInformation(baseInfo)

        val intent = VideoActivity.buildIntent(
            requireContext(),
            item,
            playlistId,
            isSeries = series != null,
            isFavorite = item.isFavourite
        )
        startActivity(intent)
    }


    /**
     * Builds a new adapter on every call, so rows always reflect the latest filtered array.
     */
    private fun bindVideosData(
        view: View,
        playlistId: Int,
        series: SeriesItem?,
        videos: Array<VideoItem>
    ) {
        val color = getColor()

        val adapter = ParentSectionContentFilterVideosAdapter(
            // color
            color,
            // list
            videos,
            // storage
            kidsStorage,
            // open video info fragment
            { videoItem ->
                viewModel.setVideoItem(videoItem)
                // The view model receives the item first, so the video info screen has an item to
                // show when it starts.
                viewModel.startFragment(ParentSectionFragmentTypes.VIDEO_INFO)

            },
            // play video
            { videoItem ->
                onPlayClicked(videoItem, playlistId)
            }
        )

        with(binding.recyclerView) {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(requireContext())

            val divider =
                DividerItemDecoration(requireContext(), (layoutManager as LinearLayoutManager).orientation)
            // Two equal gradient colours give a solid 3 by 3 line in the playlist colour.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setSize(3, 3)
            shape.colors =
                intArrayOf(color, color)
            shape.gradientType = GradientDrawable.LINEAR_GRADIENT
            divider.setDrawable(shape)

            // One divider only: the one from an earlier refresh goes first.
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(
                divider
            )
        }
    }

    companion object {

        private fun buildArguments(
            playlistID: Int, series: SeriesItem?,
            favourites: Boolean
        ): Bundle {
            val args = Bundle()

            // A missing series is stored as id 0.
            if (null != series) args.putInt(EXTRA_SERIES_ID, series.id)
            else args.putInt(EXTRA_SERIES_ID, 0)

            args.putBoolean(EXTRA_ONLY_FAVOURITES, favourites)
            args.putInt(EXTRA_PLAYLISTID, playlistID)
            return args
        }

        private const val EXTRA_SERIES_ID = "EXTRA_SERIES_ID"
        private const val EXTRA_ONLY_FAVOURITES = "EXTRA_ONLY_FAVOURITES"

        /**
         * Both series and favourites are optional. Without them, the list holds the whole
         * playlist, and the favourites flag is false.
         */
        fun buildWithArguments(
            playlistID: Int,
            series: SeriesItem? = null, favourites: Boolean = false
        ): ParentSectionContentFilterVideoListFragment {
            val fragment = ParentSectionContentFilterVideoListFragment()
            fragment.arguments = buildArguments(playlistID, series, favourites)
            return fragment
        }
    }

    /**
     * Scoped to the activity, so other parent-section screens share the selected item, the
     * fragment switching and the saved scroll positions.
     */
    private val viewModel: ParentSectionViewModel by activityViewModels()
}
