/*
 * Feeds a RecyclerView with notification items, one row each showing receive time, title and
 * content on one line, and opens a NotificationDialog when a row is tapped. setData replaces the
 * backing list. onBindViewHolder formats each item and stores its id in the row's tag, and the
 * click listener uses that tag to find the item again.
 */
package de.lorvetia.kids.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.lorvetia.kids.NotificationDialog
import de.lorvetia.kids.R
import de.lorvetia.kids.model.LorveTiaNotificationItem
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.ViewHolder> () {

    private val notifications = mutableListOf<LorveTiaNotificationItem>()

    class ViewHolder (itemView: View) :RecyclerView.ViewHolder(itemView){
        var dateView: TextView = itemView.findViewById(R.id.date)
        var titleView : TextView = itemView.findViewById(R.id.title)
        var contentView : TextView = itemView.findViewById(R.id.content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.fragment_parent_section_notifications_list_item,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = notifications[position]
        // dateReceived is wrapped in a Joda DateTime and printed as day.month.year with 24-hour
        // time and seconds.
        val date = DateTime(item.dateReceived)
        val format = DateTimeFormat.forPattern("dd.MM.YYYY HH:mm:ss").withLocale(Locale.GERMANY)

        holder.itemView.tag = item.id
        holder.dateView.text = format.print(date)

        holder.titleView.text = item.title
        // Newlines become spaces so multi-line content reads as one line in the row.
        holder.contentView.text = item.content.replace('\n',' ')

        holder.itemView.setOnClickListener {
            // The item is looked up by id at click time, so a row whose item has left the list
            // does nothing when tapped.
            val notificationId = it.tag.toString().toIntOrNull()
            val notificationItem = notifications.firstOrNull { n -> n.id  == notificationId } ?: return@setOnClickListener
            val context = it.context
            NotificationDialog.show(context, notificationItem)
        }

    }

    override fun getItemCount() = notifications.size

    /**
     * Replaces the whole list in the array's order, keeping any duplicates.
     */
    fun setData (data: Array<LorveTiaNotificationItem>){
        notifications.clear()
        notifications.addAll(data)
    }

    /**
     * The id is the row position, so it follows the position rather than the notification's own
     * id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
