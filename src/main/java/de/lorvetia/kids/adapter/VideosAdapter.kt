/*
 * Shows a list of videos as cards in a RecyclerView; on tablets each row holds two cards,
 * otherwise one. Row binding maps the row position to list indices and fills each card through
 * bindItemHolder, reading outdated and favourite state from the storage service. Favourite taps go
 * through onFavClicked, which toggles storage or, inside the favourites tab, only removes the item
 * and drops it from the list. Play taps are passed to onPlayVideoClicked, which does nothing until
 * set.
 */
package de.lorvetia.kids.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.fenronia.extensions.loadImage

import de.lorvetia.kids.R
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.model.helper.TextFormatter
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.util.DeviceTypeDetector
import de.lorvetia.kids.util.setBackgroundTint

import kotlin.math.ceil

class VideosAdapter(
    val color: Int,
    val list: ArrayList<VideoItem>,
    private val kidsStorage: LorveTiaKidsStorageService,
    private val videoInsideFavouriteTab: Boolean = false
) : RecyclerView.Adapter<VideosAdapter.ViewHolder>() {

    /**
     * Called with the tapped card's video; set it before the cards are bound, because each bind
     * captures this property when its click listener runs.
     */
    var onPlayVideoClicked: (video: VideoItem) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.videos_column, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (DeviceTypeDetector.isTablet) {
            if (position < list.size) {
                // Row n shows items 2n and 2n+1; the layout must contain item2 on tablets,
                // otherwise the non-null assertion throws.
                bindItemHolder(holder.item1, position * 2)
                bindItemHolder(holder.item2!!, position * 2 + 1)
            }
        } else {
            if (position < list.size) {
                bindItemHolder(holder.item1, position)
            }
        }
    }

    private fun bindItemHolder(holder: ViewItemHolder, position: Int) {
        // Only the second slot of the last tablet row can pass this check. With 5 videos, row 2
        // binds indices 4 and 5, so the slot for index 5 is hidden.
        if (position >= list.size) {
            holder.view.visibility = View.INVISIBLE
            return
        }
        holder.view.visibility = View.VISIBLE

        // Screen width in dp, used to request a fitting thumbnail size; for example, 1080 px at
        // density 2.625 gives about 411.
        val widthDp = holder.imageView.context.applicationContext.resources.displayMetrics.let {
            it.widthPixels / it.density
        }

        val item = list[position]
        item.thumbnailUrlWithSize(widthDp.toInt())?.let { url ->
            loadImage(holder.imageView.context, Uri.parse(url), holder.imageView)
        }

        // Outdated video => alpha 50%
        if (kidsStorage.isVideoOutdated(item)) {
            // Both branches set alpha because recycled views keep the value from their previous
            // item.
            holder.imageView.alpha = 0.5f
        } else {
            holder.imageView.alpha = 1f
        }

        holder.titleView.text = item.name
        // Episode numbers of 0 or less give an empty subtitle.
        holder.subtitleView.text = subtitleLabel(item.episodeNumber)
        holder.durationView.text = TextFormatter.durationLabel(item.durationInSeconds)
        // An fsk of 0 still shows "ab 0 J."; only negative values give an empty label.
        holder.infoView.text = fskLabel(item.fsk)

        holder.playButton.setOnClickListener {
            onPlayVideoClicked(item)
        }
        holder.favButton.setOnClickListener {
            onFavClicked(item, holder)
        }

        holder.updateFavState(kidsStorage.isFavourite(item.id))

        holder.layout.setBackgroundTint(color)
        holder.playButton.setBackgroundTint(color)
        holder.favButton.setBackgroundTint(color)

        // Progress bar
        holder.progressGuideline.setGuidelinePercent(item.playbackProgressPercent / 100f)
    }

    private fun subtitleLabel(episodeNumber: Int): String {
        return if (episodeNumber > 0) {
            "Folge $episodeNumber"
        } else {
            ""
        }
    }

    private fun fskLabel(fsk: Int): String {
        return if (fsk >= 0) {
            "ab $fsk J."
        } else {
            ""
        }
    }

    private fun onFavClicked(
        item: VideoItem,
        itemHolder: ViewItemHolder,
    ) {
        // In the favourites tab a tap can only remove; tapping an item that is no longer a
        // favourite changes nothing but the icon.
        if (videoInsideFavouriteTab) {
            if (kidsStorage.isFavourite(item.id)) {
                kidsStorage.removeFromFavList(item.id)
                onFavouriteRemoved(item.id)

                // Reset click listeners
                itemHolder.playButton.setOnClickListener(null)
                // Clears both listeners so this card does nothing if tapped before the list is
                // redrawn.
                itemHolder.favButton.setOnClickListener(null)
            }
        } else {
            if (kidsStorage.isFavourite(item.id)) {
                kidsStorage.removeFromFavList(item.id)
            } else {
                kidsStorage.addToFavList(item.id)
            }
        }
        // The icon is set from storage afterwards, not from the assumed toggle result.
        itemHolder.updateFavState(kidsStorage.isFavourite(item.id))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val item1 by lazy { ViewItemHolder(view.findViewById(R.id.item1)) }
        /**
         * Null when the inflated layout has no item2 view.
         */
        val item2 by lazy { view.findViewById<View>(R.id.item2)?.let { ViewItemHolder(it) } }
    }

    class ViewItemHolder(val view: View) {
        val layout by lazy { view.findViewById<RelativeLayout>(R.id.layout) }
        val progressGuideline by lazy { view.findViewById<Guideline>(R.id.progressGuideline) }
        val imageView by lazy { view.findViewById<ImageView>(R.id.image) }
        val titleView by lazy { view.findViewById<TextView>(R.id.text_title) }
        val subtitleView by lazy { view.findViewById<TextView>(R.id.text_subtitle) }
        val durationView by lazy { view.findViewById<TextView>(R.id.text_duration) }
        val infoView by lazy { view.findViewById<TextView>(R.id.text_info) }
        val playButton by lazy { view.findViewById<View>(R.id.play_button) }
        val favButton by lazy { view.findViewById<ImageButton>(R.id.favourite_button_heart) }

        fun updateFavState(isFav: Boolean) {
            val resId = if (isFav) R.drawable.ic_heart_23p_white else R.drawable.ic_heart_o_23p_white
            favButton.setImageResource(resId)
        }
    }

    override fun getItemCount(): Int {
        return if (DeviceTypeDetector.isTablet) {
            // Rounds up so an odd count gets a final half-filled row, e.g. 5 items give 3 rows.
            ceil(list.size / 2.0).toInt()
        } else {
            list.size
        }
    }

    private fun onFavouriteRemoved(id: Int) {
        val pos = getItemPosition(id)
        if (pos < 0) {
            return
        }

        list.removeAt(pos)
        // A full refresh is used because removing one item shifts every later item and, on
        // tablets, regroups the pairs across rows.
        notifyDataSetChanged()
    }

    private fun getItemPosition(id: Int): Int {
        // Find the item with matching id
        for (item in list) {
            if (item.id == id) {
                // Returns the index of the first item with this id, or -1 if none matches.
                return list.indexOf(item)
            }
        }
        return -1
    }

    /**
     * Ids are row positions, so they change when items are removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
