/*
 * Shows the videos of one playlist in a RecyclerView, optionally narrowed to a series or to
 * favourites, and opens the player when a video is tapped. The factory stores the playlist id,
 * series id and favourites flag in the fragment arguments. onCreateView inflates the binding and
 * wires the buttons, and onViewCreated tints the bars and sets the title. onResume calls
 * refreshIfNeeded, which compares the current tab and age with the stored filter fields before
 * calling refresh. refresh loads videos from storage, drops blacklisted ones through the
 * activity-scoped view model, and then either shows the empty state or binds a new adapter.
 */
package de.lorvetia.kids.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.fenronia.extensions.hasInternetConnection
import com.fenronia.extensions.isGone

import de.lorvetia.kids.MainActivity
import de.lorvetia.kids.MainViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.VideoActivity
import de.lorvetia.kids.adapter.VideosAdapter
import de.lorvetia.kids.databinding.VideosFragmentBinding
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.SeriesItem
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.model.VideoItemBaseInfo
import de.lorvetia.kids.util.setBackgroundTint

class VideoListFragment : ListBaseFragment() {

    companion object {
        const val EXTRA_SERIES_ID = "EXTRA_SERIES_ID"
        const val EXTRA_ONLY_FAVOURITES = "EXTRA_ONLY_FAVOURITES"

        /**
         * A missing series is stored as id 0, so readers of EXTRA_SERIES_ID get a number either
         * way.
         */
        private fun buildArguments(playlistID: Int, series: SeriesItem?, favourites: Boolean): Bundle {
            val bundle = Bundle()
            if (series != null)
                bundle.putInt(EXTRA_SERIES_ID, series.id)
            else
                bundle.putInt(EXTRA_SERIES_ID, 0)
            bundle.putBoolean(EXTRA_ONLY_FAVOURITES, favourites)
            bundle.putInt(EXTRA_PLAYLISTID, playlistID)
            return bundle
        }

        /**
         * With the defaults, the arguments hold series id 0 and favourites false.
         */
        fun buildWithArguments(playlistID: Int, series: SeriesItem? = null, favourites: Boolean = false): VideoListFragment {
            val fragment = VideoListFragment()
            fragment.arguments = buildArguments(playlistID, series, favourites)
            return fragment
        }
    }

    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var binding: VideosFragmentBinding

    /**
     * These filter fields hold the values of the last refresh check. filterAge starts at -1, so
     * the first comparison with the stored age counts as a change unless that age is also -1.
     */
    private var filterSeriesId: Int = 0
    private var filterFavourites: Boolean = false
    private var filterAge: Int = -1

    /**
     * Starts true and is set again in onCreateView, so a new view loads on its first resume;
     * refresh clears it.
     */
    private var needsRefresh = true

    /**
     * Reads and writes the inherited descending flag. refresh sends it to the sorted query and
     * uses it to choose the sort button's arrow text.
     */
    var currentSortDirection: Boolean
        get() = currentSortDirectionIsDescending
        set(value) {
            currentSortDirectionIsDescending = value
        }

    private fun getPlayList(): PlaylistItem? {
        return kidsStorage.getPlaylistById(extraPlaylistID())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = super.onCreateView(inflater, container, savedInstanceState).run {
        // A recreated view starts with an empty RecyclerView, so the next refreshIfNeeded must
        // reload.
        needsRefresh = true
        binding = VideosFragmentBinding.inflate(layoutInflater)
        // Must follow the binding assignment, because the handlers use binding.
        setupEventHandlers()
        binding.root
    }

    private fun setupEventHandlers() {
        with(binding) {
            buttonSort.setOnClickListener {
                // The toggle is followed by a reload, but only the sorted query path uses the
                // direction.
                currentSortDirection = !currentSortDirection
                refresh()
            }
            buttonBack.setOnClickListener {
                val activity = activity
                // Back is forwarded only when the host is MainActivity; otherwise the tap does
                // nothing.
                if (activity is MainActivity) activity.onBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val colorGreen = ContextCompat.getColor(context, R.color.brandGreen)
        var color = colorGreen

        // The playlist colour, with green as fallback, is applied first. The favourites check runs
        // after it, so blue wins in that tab.
        val playList = getPlayList()
        if (playList != null) {
            color = playList.getColor(colorGreen)
            if (playList.isSeriesList) {
                binding.buttonBack.visibility = View.VISIBLE
            }
        }
        if (isFavouriteTab()) {
            color = ContextCompat.getColor(context, R.color.brandBlue)
            binding.title.text = "Favoriten"
        } else {
            if (playList != null) {
                binding.title.text = playList.title
            }
        }
        view.findViewById<View>(R.id.top_bar).setBackgroundTint(color)

        view.findViewById<View>(R.id.top_frame_bar).visibility = View.GONE
        view.findViewById<View>(R.id.bottom_frame_bar).setBackgroundTint(color)
        binding.buttonSort.setTextColor(color)
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    /**
     * force bypasses only the final check. For example, if the stored age changes from 6 to 12,
     * filterAge is updated, needsRefresh becomes true and refresh runs without force.
     */
    override fun refreshIfNeeded(force: Boolean) {
        val isFavourite = isFavouriteTab()
        val age = kidsPreferences.currentFskAge()
        if ((needsRefresh) || (filterSeriesId != 0) ||
            (isFavourite != filterFavourites) ||
            (age != filterAge)
        ) {
            filterSeriesId = 0
            filterFavourites = isFavourite
            filterAge = age

            needsRefresh = true
        }
        if (!needsRefresh && !force) return
        refresh()
    }

    internal fun refresh() {
        // The adapter observer and the sort button can call this at any time, so it returns early
        // when the fragment is not attached.
        if (!isAdded) return

        // Cleared before loading, so later refreshIfNeeded calls skip until a filter changes or
        // force is passed.
        needsRefresh = false

        val series = series
        val seriesID = series?.id ?: 0

        // With no series and an existing playlist, the unsorted query is used. Otherwise the
        // sorted query uses currentSortDirection. For example, series id 5 goes to the sorted
        // path, and series null with a found playlist goes to the unsorted one.
        val videos = if (seriesID <= 0 && getPlayList() != null) {
            kidsStorage.getPlaylistVideosFilteredUnsorted(
                extraPlaylistID(), seriesID, filterAge, filterFavourites
            )
        } else {
            kidsStorage.getPlaylistVideosFiltered(
                extraPlaylistID(), seriesID, filterAge, filterFavourites, currentSortDirection
            )
        }
            .filter { !viewModel.isBlacklisted(it.seriesId, it.id) }
            .toCollection(ArrayList())

        // With no videos, the list is emptied and the empty state view shows only in the
        // favourites tab. Other tabs keep it hidden.
        if (videos.isEmpty()) {
            // Removing the adapter clears any rows from an earlier refresh.
            binding.recyclerView.adapter = null
            /* filterFavourites is true only when fragment is shown in the favourite tab */
            requireView().findViewById<View>(R.id.empty_state_view)?.isGone = !filterFavourites
        } else {
            requireView().findViewById<View>(R.id.empty_state_view)?.isGone = true
            bindVideosData(
                requireView(),
                extraPlaylistID(), series, videos, filterFavourites
            )
            with(binding) {
                buttonSort.text =
                    getText(if (currentSortDirection) R.string.sort_arrow_up else R.string.sort_arrow_down)
                // The button shows only for two or more videos of a series outside the favourites
                // tab. INVISIBLE keeps its layout space.
                buttonSort.visibility =
                    if (videos.size > 1 && !isFavouriteTab() && seriesID > 0) View.VISIBLE else View.INVISIBLE
            }
        }

        (activity as? MainActivity)?.rethinkTabVisibility()
    }

    /**
     * Falls back to green when the playlist id does not resolve.
     */
    private fun getColor(): Int {
        var color = ContextCompat.getColor(requireContext(), R.color.brandGreen)
        val playList = getPlayList()
        if (playList != null) {
            color = playList.getColor(color)
        }
        return color
    }

    private fun bindVideosData(
        view: View, playlistId: Int, series: SeriesItem?, videos: ArrayList<VideoItem>,
        isFavouriteTabSelected: Boolean
    ) {
        series?.let {
            val title = view.findViewById<TextView>(R.id.title)
            title.text = it.name
        }
        var color = getColor()
        if (isFavouriteTabSelected) {
            color = ContextCompat.getColor(requireContext(), R.color.brandBlue)
        }

        // Each video gets its saved playback position and progress before the adapter is built, so
        // rows can show them.
        for (video in videos) {
            val (playbackPositionSec, playbackProgressPercent) = kidsPreferences.readPlaybackPositionAndProgress(
                video.crn
            )
            video.playbackPositionSec = playbackPositionSec
            video.playbackProgressPercent = playbackProgressPercent
        }

        // A new adapter is created on each refresh. The click callback captures this refresh's
        // playlist id and tab flag.
        val adapter = VideosAdapter(color, videos, kidsStorage, isFavouriteTabSelected).apply {
            onPlayVideoClicked = {
                onPlayClicked(
                    it,
                    playlistId,
                    isFavouriteTabSelected
                )
            }
        }
        binding.recyclerView.adapter = adapter

        // When an item change is reported and the adapter holds at most one item, the list is
        // reloaded from storage. This can switch the view to the empty state.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                if (adapter.itemCount <= 1) {
                    refresh()
                }
            }
        })


        // scroll to last playing
        val currentVideoInformation = kidsPreferences.getCurrentVideoInformation(false)
        // The last played item is restored only when the saved tab title equals the current title.
        // The first item with a matching id is scrolled to, and return skips the scroll to the
        // top.
        if (binding.title.text.toString() == currentVideoInformation.tabTitle) {
            val videoItemBaseInfoId = currentVideoInformation.id
            for (i in adapter.list.indices) {
                val item = adapter.list[i]
                if (item.id == videoItemBaseInfoId) {
                    binding.recyclerView.scrollToPosition(i)
                    return
                }
            }
        }

        // Otherwise a rebound list starts at the top.
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onPlayClicked(item: VideoItem, playlistId: Int, isFavouriteTabSelected: Boolean) {
        // The outdated check comes first. Its dialog cannot be cancelled by tapping outside it, so
        // only OK closes it.
        if (kidsStorage.isVideoOutdated(item)) {
            val context = requireContext()
            val alert = AlertDialog.Builder(context)
                .setTitle(resources.getString(R.string.error))
                .setMessage(resources.getString(R.string.toast_video_unavailable))
                .setCancelable(false)
                .setIcon(R.drawable.star_56p)
                .setPositiveButton(
                    getString(
                        android.R.string.ok
                    )
                ) { dialog, _ -> dialog.cancel() }
                .create()
            alert.window?.setBackgroundDrawableResource(R.drawable.border_dialog_blue)
            alert.show()
            return
        } else {
            // Connectivity is checked only for videos that are not outdated, and playback stops
            // with a toast when there is none.
            if (!requireActivity().hasInternetConnection()) {
                Toast.makeText(
                    context,
                    R.string.activity_needs_internet_connection,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        /* store last video information */
        kidsPreferences.saveCurrentVideoInformation(
            VideoItemBaseInfo(
                binding.title.text.toString(),
                item.id,
                series?.id ?: 0,
                playlistId,
                isFavouriteTabSelected,
            )
        )

        // The saved information above is written before launch, so a later bind can scroll back to
        // this item. series != null tells the player whether the video came from a series.
        startActivity(
            VideoActivity.buildIntent(
                requireContext(),
                item,
                playlistId,
                series != null,
                isFavouriteTabSelected
            )
        )
    }
}
