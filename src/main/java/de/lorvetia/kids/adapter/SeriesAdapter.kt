/*
 * Shows an array of series items in a RecyclerView as rows of two cells. getItemCount rounds the
 * item count up to whole rows. onBindViewHolder maps row n to items 2n and 2n+1, and
 * bindItemHolder fills each cell with a thumbnail, the frame color and a click handler. Each
 * cell's views are looked up lazily on first access.
 */
package de.lorvetia.kids.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenronia.extensions.loadImage

import de.lorvetia.kids.R
import de.lorvetia.kids.components.SeriesItemView
import de.lorvetia.kids.model.SeriesItem

import kotlin.math.ceil

class SeriesAdapter(private val items: Array<SeriesItem>,
                    val color: Int): RecyclerView.Adapter<SeriesAdapter.ViewHolder>() {

    /**
     * This is read when a click happens, so setting it after binding still takes effect; while it
     * is null, clicks do nothing.
     */
    var onSeriesClickListener: ((SeriesItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val elementView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.series_column, parent, false)
        return ViewHolder(elementView)
    }


    class ViewItemHolder(val view: View) {
        val image: ImageView by lazy { view.findViewById<ImageView>(R.id.image) }
        val itemView: SeriesItemView by lazy { view.findViewById<SeriesItemView>(R.id.layout) }
    }

    private fun bindItemHolder(holder: ViewItemHolder, position: Int){
        // With an odd count the last row's second cell has no item. For example, 5 items bind
        // index 5 in row 2, which is hidden here while still keeping its space.
        if(position >= items.size) {
            holder.view.visibility = View.INVISIBLE
            return
        }

        val displayMetrics = holder.view.context.applicationContext.resources.displayMetrics
        // Each cell spans half the screen, so 1080 px at density 3 gives 180 dp.
        val widthDp = (displayMetrics.widthPixels / displayMetrics.density / 2).toInt()

        val item = items[position]
        val uri = item.thumbnailUrlWithSize(widthDp)
        uri?.let {
            loadImage(holder.image.context, Uri.parse(it), holder.image)
        }
        // Holders are recycled, so a cell hidden in a last row must be shown again when it is
        // reused.
        holder.view.visibility = View.VISIBLE
        holder.view.isClickable = true
        holder.view.setOnClickListener {
            onSeriesClickListener?.invoke(item)
        }
        holder.itemView.setFrameColor(color)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - each row shows two items
        bindItemHolder(holder.item1, position * 2)
        bindItemHolder(holder.item2, position * 2 + 1)
    }

    // Return the number of rows, two items each (invoked by the layout manager)
    override fun getItemCount(): Int {
        // For example, 5 items give ceil(2.5) = 3 rows.
        return ceil(items.size / 2.0).toInt()
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Provide a reference to the two item views of one row
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val item1: ViewItemHolder by lazy { ViewItemHolder(view.findViewById(R.id.item1)) }
        val item2: ViewItemHolder by lazy { ViewItemHolder(view.findViewById(R.id.item2)) }
    }
}
