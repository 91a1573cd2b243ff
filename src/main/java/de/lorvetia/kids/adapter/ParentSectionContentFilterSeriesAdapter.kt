/*
 * Shows a list of series rows, each with a thumbnail, name, scheduled-episode count,
 * blocked-episode count and an allow switch. Each bind reads the row's allow state from the
 * storage service, and flipping the switch writes it back. Both storage calls pass the series id
 * with 0 as the second argument. The blocked count comes from the view model in a coroutine, so
 * that label fills in after binding ends. The info and episodes buttons only pass the row's item
 * to the callbacks given to the constructor.
 */
package de.lorvetia.kids.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.fenronia.extensions.loadImage
import de.lorvetia.kids.ParentSectionViewModel
import de.lorvetia.kids.R
import de.lorvetia.kids.databinding.ParentSectionContentFilterSeriesListItemBinding
import de.lorvetia.kids.model.SeriesItem
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ParentSectionContentFilterSeriesAdapter (
    val viewModel: ParentSectionViewModel,
    private val items: Array<SeriesItem>,
    private val kidsStorage: LorveTiaKidsStorageService,
    val color: Int,
    val onShowSeriesEpisodes: (SeriesItem) -> Unit,
    val onShowSeriesInfo: (SeriesItem) -> Unit
) : RecyclerView.Adapter<ParentSectionContentFilterSeriesAdapter.SeriesViewHolder>() {

    /**
     * Rows are read from this mutable copy, not from items, so a caller that changes or replaces
     * it must notify the adapter afterwards.
     */
    var list: ArrayList<SeriesItem> = ArrayList(items.toList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder {
        val itemBinding = ParentSectionContentFilterSeriesListItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return SeriesViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) = holder.bind(list[position])

    override fun getItemCount(): Int = list.size

    /**
     * The id equals the position, so an item keeps its id only while its position stays the same.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class SeriesViewHolder(private val itemBinding: ParentSectionContentFilterSeriesListItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Holds the lookup started by this holder's last bind, so the next bind can cancel it
         * before starting its own.
         */
        private var blockedEpisodesJob: Job? = null

        fun bind(item: SeriesItem) {

            val displayMetrics = itemBinding.imageView.context.applicationContext.resources.displayMetrics
            // Screen width in density-independent units, for example 1080 px at density 2.625
            // gives 411, which selects the thumbnail size.
            val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()

            item.thumbnailUrlWithSize(width)?.let {
                loadImage(itemBinding.imageView.context, Uri.parse(it), itemBinding.imageView)
            }

            itemBinding.textVideoTitle.text = item.name

            itemBinding.textVideoSeasons.apply {
                // A count of zero or less hides the label with GONE, so it takes no space in the
                // row.
                if (item.currentScheduledVideoCount > 0) {
                    text = resources.getString(R.string.parent_section_episodes_mask, item.currentScheduledVideoCount)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            itemBinding.textVideoBlockedEpisodes.apply {
                // The blocked-episode count is fetched asynchronously, so the label is filled in
                // only after bind has returned. A recycled row drops the lookup of its old series.
                blockedEpisodesJob?.cancel()
                // The coroutine runs in the view model's scope, not the view's, so it ends only
                // when it finishes, when it is cancelled here, or when the view model is cleared.
                blockedEpisodesJob = viewModel.viewModelScope.launch {
                    val blockedEpisodes = viewModel.getBlockedEpisodes(item.id)
                    if (blockedEpisodes > 0) {
                        text = resources.getString(R.string.parent_section_blocked_episodes_mask, blockedEpisodes)
                        visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the label's space, unlike the seasons label, which uses
                        // GONE.
                        visibility = View.INVISIBLE
                    }
                }
            }

            itemBinding.btnInfo.setColorFilter(color)
            itemBinding.btnInfo.setOnClickListener {
                onShowSeriesInfo(item)
            }

            itemBinding.btnShowSeriesEpisodes.setOnClickListener {
                onShowSeriesEpisodes(item)
            }

            // The listener is removed before the state is set, so that loading the state does not
            // fire a listener from an earlier bind and write to the blacklist.
            itemBinding.switchAllow.setOnCheckedChangeListener(null)
            // The switch is on exactly when the series is not blacklisted.
            itemBinding.switchAllow.isChecked = !kidsStorage.isBlacklisted(item.id, 0)
            itemBinding.switchAllow.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    kidsStorage.removeFromBlacklist(item.id, 0)
                } else {
                    kidsStorage.addToBlacklist(item.id, 0)
                }
            }
        }
    }
}
