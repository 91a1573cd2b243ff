/*
 * Shows a list of video rows with a thumbnail, title, duration, an episode and age label, play and
 * info buttons, and an allow switch. A thumbnail is drawn at half opacity when the storage service
 * reports the video as outdated. The switch reads and writes the blacklist entry keyed by the
 * video's series id and its own id. The play and info taps only pass the row's item to the
 * callbacks given to the constructor.
 */
package de.lorvetia.kids.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenronia.extensions.loadImage
import de.lorvetia.kids.databinding.ParentSectionContentFilterVideoItemBinding
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.model.helper.TextFormatter
import de.lorvetia.kids.services.LorveTiaKidsStorageService

class ParentSectionContentFilterVideosAdapter(
    val color: Int,
    items: Array<VideoItem>,
    private val kidsStorage: LorveTiaKidsStorageService,
    private val onShowVideoInfo: (VideoItem) -> Unit,
    private val onPlayVideo: (VideoItem) -> Unit
) : RecyclerView.Adapter<ParentSectionContentFilterVideosAdapter.VideoViewHolder>() {

    /**
     * Rows are read from this mutable copy of items, so a caller that changes or replaces it must
     * notify the adapter.
     */
    var list: ArrayList<VideoItem> = ArrayList(items.toList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemBinding = ParentSectionContentFilterVideoItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return VideoViewHolder(itemBinding)
    }

    /**
     * An episode number of zero or less gives an empty string.
     */
    private fun subtitleLabel(episodeNumber: Int): String {
        return if (episodeNumber > 0) "Folge $episodeNumber" else ""
    }

    private fun fskLabel(fsk: Int): String {
        // Any value of zero or more is shown, so 0 gives "ab 0 J." and 12 gives "ab 12 J.". A
        // negative value gives an empty string.
        return if (fsk >= 0) "ab $fsk J." else ""
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) = holder.bind(list[position])

    override fun getItemCount(): Int = list.size

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class VideoViewHolder(private val itemBinding: ParentSectionContentFilterVideoItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: VideoItem) {

            val displayMetrics = itemBinding.image.context.applicationContext.resources.displayMetrics
            val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()

            item.thumbnailUrlWithSize(width)?.let {
                loadImage(itemBinding.image.context, Uri.parse(it), itemBinding.image)
            }

            // Both branches set alpha so that a recycled row does not keep the fading from its
            // previous item.
            if (kidsStorage.isVideoOutdated(item)) {
                itemBinding.image.alpha = 0.5f
            } else {
                itemBinding.image.alpha = 1.0f
            }

            itemBinding.textVideoTitle.text = item.name
            itemBinding.textVideoDuration.text = TextFormatter.durationLabel(item.durationInSeconds)
            // Episode 3 with fsk 6 gives "Folge 3 - ab 6 J.". Episode 0 with fsk 6 gives "ab 6
            // J.".
            itemBinding.textVideoInfo.text = subtitleLabel(item.episodeNumber) + (if (item.episodeNumber > 0) " - " else "") + fskLabel(item.fsk)

            itemBinding.btnInfo.setColorFilter(color)
            itemBinding.btnPlay.setColorFilter(color)

            // The listeners are set on the surrounding layouts, not on the tinted icons, so a tap
            // anywhere in those layouts counts.
            itemBinding.btnPlayLayout.setOnClickListener { onPlayVideo(item) }
            itemBinding.btnInfoLayout.setOnClickListener { onShowVideoInfo(item) }

            // The listener is cleared first so that setting the stored state does not write to the
            // blacklist through a listener from an earlier bind.
            itemBinding.switchAllow.setOnCheckedChangeListener(null)
            itemBinding.switchAllow.isChecked = !kidsStorage.isBlacklisted(item.seriesId, item.id)
            itemBinding.switchAllow.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    kidsStorage.removeFromBlacklist(item.seriesId, item.id)
                } else {
                    kidsStorage.addToBlacklist(item.seriesId, item.id)
                }
            }
        }
    }
}
