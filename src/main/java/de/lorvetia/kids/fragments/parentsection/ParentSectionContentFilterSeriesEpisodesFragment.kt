/*
 * Shows the episodes of one series in the parent section's content filter, where a parent can play
 * an episode, open its details, or allow or block the whole series. The shared activity view model
 * supplies the series. Each time it emits, the fragment stores the series ids, sets the title and
 * labels, and asks the API for the series clips. Any JSON that comes back is written to storage
 * before the list is rebuilt. The list itself is always read from local storage, filtered by
 * playlist, series and the current age setting, and its scroll position is saved on pause and
 * restored after each bind under one shared key.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenronia.extensions.hasInternetConnection
import com.fenronia.extensions.threadTask

import de.lorvetia.kids.NavigateButtonType
import de.lorvetia.kids.ParentSectionFragmentTypes
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.VideoActivity
import de.lorvetia.kids.adapter.ParentSectionContentFilterVideosAdapter
import de.lorvetia.kids.databinding.FragmentParentSectionContentFilterSeriesEpisodesBinding
import de.lorvetia.kids.fragments.ListBaseFragment
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.model.VideoItemBaseInfo
import de.lorvetia.kids.services.LorveTiaKidsApiService

class ParentSectionContentFilterSeriesEpisodesFragment : ListBaseFragment() {
    private lateinit var binding: FragmentParentSectionContentFilterSeriesEpisodesBinding
    /**
     * Scoped to the activity, so the selected series and the title and navigation state are shared
     * with the other parent-section fragments.
     */
    private val viewModel by activityViewModels<ParentSectionViewModel>()
    private val kidsApi by lazy { kidsServices.get(LorveTiaKidsApiService.SERVICE_NAME) as LorveTiaKidsApiService }
    /**
     * These stay zero until the series observer runs, so a refresh before that queries storage
     * with zero ids.
     */
    private var playlistId: Int = 0
    private var seriesId: Int = 0
    private var needsRefresh = true
    private var seriesName = ""

    /**
     * Looks the playlist up in storage on every call; callers turn a null result into an empty
     * title or the default color.
     */
    private fun playlist(): PlaylistItem? {
        return kidsStorage.getPlaylistById(playlistId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        needsRefresh = true
        binding = FragmentParentSectionContentFilterSeriesEpisodesBinding.inflate(layoutInflater)

        val seriesItem = viewModel.seriesItem
        // Bound to the view lifecycle, so the observer is dropped with the view and receives the
        // current series again when a new view is created.
        seriesItem.observe(viewLifecycleOwner, Observer { series ->
            seriesId = series.id
            seriesName = series.name
            playlistId = series.playlistId
            viewModel.setTitleConfiguration(series.name, false, false, NavigateButtonType.NAVIGATE_BACK)
            binding.horizontalBarVideoColor.setBackgroundColor(getColor())
            binding.additionalItem1.textView.text = getText(R.string.textPlay)
            binding.additionalItem2.textView.text = getText(R.string.textMoreInfos)
            binding.additionalItem3.textView.text = getText(R.string.textAllowed)

            // When fetchSeriesClips returns true, the list is refreshed at once from what storage
            // already holds. Separately, when the callback receives JSON, the clips are stored
            // with the current time and the list is rebuilt. A null JSON leaves storage unchanged.
            if (kidsApi.fetchSeriesClips(kidsPreferences.currentFskAge(),
                    series.id,
                    { _, json ->
                        if (json != null) {
                            threadTask({
                                kidsStorage.updateSeriesClips(
                                    json, kidsStorage.currentTimeString()
                                )
                                true
                            }, { _, _ ->
                                this@ParentSectionContentFilterSeriesEpisodesFragment.refreshIfNeeded(true)
                            })
                        }
                    },
                    false)
            ) {
                refresh()
            }
        })

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The key is the playlist title followed by the series name, so "Animals" and "Farm" give
        // "AnimalsFarm", and with no stored playlist it is just the series name; bindVideosData
        // restores under the same key, so both places must change together.
        viewModel.saveRecyclerViewPosition(
            (playlist()?.title ?: "") + seriesName, binding.recyclerView
        )
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    /**
     * The force flag is not read, so every call rebuilds the list from storage.
     */
    override fun refreshIfNeeded(force: Boolean) {
        refresh()
    }

    private fun refresh() {
        val videos = kidsStorage.getPlaylistVideosFiltered(
            playlistId = playlistId,
            seriesId = seriesId,
            age = kidsPreferences.currentFskAge(),
            favourite = false,
            sortSeriesDescending = currentSortDirectionIsDescending
        )
        // requireView throws when the fragment has no view, and the catch turns such a refresh
        // into a no-op. An empty result only shows the empty-state view and leaves the previous
        // adapter in place.
        try {
            if (videos.isEmpty()) {
                requireView().findViewById<View>(R.id.empty_state_view)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.empty_state_view)?.visibility = View.GONE
                bindVideosData(requireView(), videos)
            }
        } catch (ignore: Exception) {

        }
    }

    private fun getColor(): Int {
        val color = ContextCompat.getColor(requireContext(), R.color.brandGreen)
        // Uses the playlist's color and passes brand green as the fallback argument; with no
        // stored playlist, brand green is returned directly.
        return playlist()?.getColor(color) ?: color
    }


    private fun onPlayClicked(item: VideoItem) {
        // The checks run in order: an outdated video gets a dialog that only OK dismisses, and a
        // missing connection gets a toast. Only when both checks pass is the video info saved and
        // the player started.
        if (kidsStorage.isVideoOutdated(item)) {
            val alert = AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.error))
                .setMessage(resources.getString(R.string.toast_video_unavailable))
                .setCancelable(false).setIcon(R.drawable.star_56p)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                    dialog.cancel()
                }.create()

            alert.window?.setBackgroundDrawableResource(R.drawable.border_dialog_blue)
            alert.show()
            return
        }
        if (!requireActivity().hasInternetConnection()) {
            Toast.makeText(
                context, R.string.activity_needs_internet_connection, Toast.LENGTH_SHORT
            ).show()
            return
        }
        kidsPreferences.saveCurrentVideoInformation(
            VideoItemBaseInfo(
                item.name,
                item.id,
                series?.id ?: 0,
                playlistId,
                item.isFavourite
            )
        )
        val intent = VideoActivity.buildIntent(
            requireContext(), item, playlistId, series != null, item.isFavourite
        )
        startActivity(intent)
    }

    private fun bindVideosData(view: View, videos: Array<VideoItem>) {
        val color = getColor()
        
        fun startVideoInfo(video: VideoItem) {
            viewModel.setVideoItem(video)
            viewModel.startFragment(ParentSectionFragmentTypes.VIDEO_INFO)
        }

        // A new adapter is built on every refresh, which is why the scroll position is restored at
        // the end of this method.
        val adapter = ParentSectionContentFilterVideosAdapter(
            color = color,
            items = videos,
            kidsStorage,
            onShowVideoInfo = { video -> startVideoInfo(video) },
            onPlayVideo = { video -> onPlayClicked(video) })

        with(binding.recyclerView) {

            this.adapter = adapter
            val manager = LinearLayoutManager(requireContext())
            layoutManager = manager
            val decoration = DividerItemDecoration(requireContext(), manager.orientation)
            // A 3 by 3 pixel rectangle with both gradient stops in the same color draws a solid
            // line, and in the vertical list the divider takes that 3-pixel intrinsic height.
            val shape = GradientDrawable()
            shape.apply {
                this.shape = GradientDrawable.RECTANGLE
                setSize(3, 3)
                colors = intArrayOf(color, color)
                gradientType = GradientDrawable.LINEAR_GRADIENT
            }
            decoration.apply {
                setDrawable(shape)
            }
            // One divider only: the one from an earlier refresh goes first.
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(decoration)
        }

        // Checked means the series is not blacklisted, with 0 as the second argument. The state is
        // set before this call attaches its listener, so on the first bind the initial value
        // writes nothing. After that, toggling writes to storage at once: off adds the series to
        // the blacklist and on removes it.
        binding.switchAllowCompleteSeries.isChecked = !kidsStorage.isBlacklisted(seriesId, 0)
        binding.switchAllowCompleteSeries.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                kidsStorage.removeFromBlacklist(seriesId, 0)
            } else {
                kidsStorage.addToBlacklist(seriesId, 0)
            }
        }
        // Runs after the new adapter and layout manager are attached, so the saved position
        // applies to the current items.
        viewModel.restoreRecyclerViewState(
            (playlist()?.title ?: "") + seriesName, binding.recyclerView
        )
    }
}
